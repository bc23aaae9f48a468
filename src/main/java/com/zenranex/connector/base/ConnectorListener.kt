package com.zenranex.connector.base

/**
 * Results a connector reports to the game side; openId carries channel extras and may be null.
 */
interface ConnectorListener {
    fun onInitSuccess(message: String)

    /**
     * userId and session come from the channel's login. openId is null when the channel has no
     * extras.
     */
    fun onLoginSuccess(message: String, userId: String, session: String, openId: Map<String, String>?)

    /**
     * A failure carries no userId or session, only the message and the optional extras.
     */
    fun onLoginFailed(message: String, openId: Map<String, String>?)

    fun onSwitchAccountSuccess(message: String, userId: String, session: String, openId: Map<String, String>?)

    fun onLogoutSuccess()

    fun onPaySuccess(message: String)

    fun onPayFailed(message: String)
}
