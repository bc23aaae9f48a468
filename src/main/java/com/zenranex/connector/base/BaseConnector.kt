/*
 * Gives every connector call a default that only writes a log line naming the channel. onCreate
 * must run first, because it fills debug, channel, channelId, gameId and gameKey from the manifest
 * meta-data. Until then each field stays false or empty, so earlier calls log an empty channel. A
 * subclass that overrides onCreate keeps these fields only if it calls super.onCreate. Every
 * default goes through connectorLog, which adds the prefix "Connector " before passing the line to
 * zenranexLog.
 */
package com.zenranex.connector.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenranex.core.utils.getMetaData
import com.zenranex.core.utils.zenranexLog

/**
 * Base of every channel connector: reads the connector settings from the manifest meta-data in
 * onCreate and logs each call the game makes; channels override what they handle.
 */
open class BaseConnector(private val activity: Activity) {
    protected var debug = false
    /**
     * version is fixed here and not read from the manifest.
     */
    protected val version = "1.0.0"
    protected var channel = ""
    protected var channelId = ""
    protected var gameId = ""
    protected var gameKey = ""

    open fun onCreate(bundle: Bundle?) {
        // getMetaData gives "" for a missing key, and toBoolean is true only for "true" in any
        // letter case, so a missing or other value leaves debug false.
        debug = activity.getMetaData("connector_debug").toBoolean()
        channel = activity.getMetaData("connector_channel")
        channelId = activity.getMetaData("connector_channel_id")
        gameId = activity.getMetaData("connector_game_id")
        gameKey = activity.getMetaData("connector_game_key")
        connectorLog("$channel onCreate channelId $channelId gameId $gameId debug $debug")
    }

    open fun init() = connectorLog("$channel init")

    open fun login() = connectorLog("$channel login")

    open fun wxLogin() = connectorLog("$channel wxLogin")

    open fun logout() = connectorLog("$channel logout")

    open fun switchAccount() = connectorLog("$channel switchAccount")

    /**
     * The params map is logged through its toString, for example {productId=gem_60,
     * productCount=1}, so every value in it ends up in the log.
     */
    open fun pay(params: Map<String, String>) = connectorLog("$channel pay $params")

    open fun exit() = connectorLog("$channel exit")

    open fun createRole(params: Map<String, String>) = connectorLog("$channel createRole $params")

    open fun enterGame(params: Map<String, String>) = connectorLog("$channel enterGame $params")

    open fun recordRoleInf(params: Map<String, String>) = connectorLog("$channel recordRoleInf $params")

    open fun enterPlatform() = connectorLog("$channel enterPlatform")

    open fun otherFun(params: Map<String, String>) = connectorLog("$channel otherFun $params")

    /**
     * Only the two codes are logged; data is not read.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        connectorLog("$channel onActivityResult $requestCode $resultCode")

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        connectorLog("$channel onRequestPermissionsResult $requestCode")

    open fun onSaveInstanceState(outState: Bundle) = connectorLog("$channel onSaveInstanceState")

    open fun onNewIntent(intent: Intent?) = connectorLog("$channel onNewIntent")

    open fun onStart() = connectorLog("$channel onStart")

    open fun onRestart() = connectorLog("$channel onRestart")

    open fun onResume() = connectorLog("$channel onResume")

    open fun onPause() = connectorLog("$channel onPause")

    open fun onStop() = connectorLog("$channel onStop")

    open fun onDestroy() = connectorLog("$channel onDestroy")

    protected fun connectorLog(message: String) = zenranexLog("Connector $message")
}
