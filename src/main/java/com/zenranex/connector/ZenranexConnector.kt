/*
 * Connects the vivo union SDK to the domestic backend connector. A vivo account login is verified
 * against the backend, orders are created on the backend and then paid through vivo, and
 * unfinished vivo orders are settled after login. onCreate must run before init, because init
 * passes the appId that onCreate reads to the SDK. pay stores the game parameters, which are read
 * back when the backend's order response arrives. loginVerified decides when missed orders are
 * delivered.
 */
package com.zenranex.connector

import android.app.Activity
import android.os.Bundle
import com.zenranex.connector.base.ConnectorListener
import com.zenranex.connector.domestic.DomesticConnector
import com.zenranex.connector.domestic.http.request.BaseLoginReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import com.zenranex.core.GameMap
import com.zenranex.core.utils.getMetaData
import com.vivo.unionsdk.open.OrderResultInfo
import com.vivo.unionsdk.open.VivoAccountCallback
import com.vivo.unionsdk.open.VivoConfigInfo
import com.vivo.unionsdk.open.VivoExitCallback
import com.vivo.unionsdk.open.VivoPayInfo
import com.vivo.unionsdk.open.VivoRoleInfo
import com.vivo.unionsdk.open.VivoUnionSDK
import kotlin.system.exitProcess

class ZenranexConnector(
    private val activity: Activity,
    private val ldListener: ConnectorListener
) : DomesticConnector(activity) {
    /**
     * Read from the app_id meta-data in onCreate, and empty until then.
     */
    private var appId: String = ""
    private var orderId: String = ""
    /**
     * Kept from the latest pay call so that onCreateOrderResponse can fill the vivo pay info; a
     * second pay before the response replaces it.
     */
    private var payParams: Map<String, String>? = null
    private var orderResultInfos: List<OrderResultInfo>? = null
    /**
     * True only between a successful backend login response and the next vivo account login.
     */
    private var loginVerified = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        appId = activity.getMetaData("app_id")
    }

    override fun init() {
        super.init()
        val vivoConfigInfo =
            VivoConfigInfo().apply {
                setPassPrivacy(true)
            }
        VivoUnionSDK.initSdk(activity, appId, debug, vivoConfigInfo)
        // Orders the SDK reports as unfinished are stored until the backend login succeeds and
        // then delivered in replacementOrder; a list that comes after that is delivered at once.
        VivoUnionSDK.registerMissOrderEventHandler(activity) { infos ->
            orderResultInfos = infos
            if (loginVerified) replacementOrder()
        }
        VivoUnionSDK.registerAccountCallback(
            activity,
            object : VivoAccountCallback {
                override fun onVivoAccountLogout(code: Int) {
                    connectorLog("$channel onVivoAccountLogout code $code")
                }

                override fun onVivoAccountLoginCancel() {
                    connectorLog("$channel onVivoAccountLoginCancel")
                }

                override fun onVivoAccountLogin(
                    account: String,
                    openid: String,
                    authToken: String,
                ) {
                    connectorLog("$channel onVivoAccountLogin openid $openid")
                    // Cleared before the query so that a missed-order list returned for this
                    // account waits for its backend login instead of being delivered under the
                    // previous one.
                    loginVerified = false
                    VivoUnionSDK.queryMissOrderResult(openid)
                    // The vivo openid serves as the backend uid and the authToken as the session.
                    connectorLogin(openid, appId, authToken, BaseLoginReq())
                }
            },
        )
        // Init success is reported right after the SDK calls and registrations, without waiting on
        // any callback.
        ldListener.onInitSuccess(channelId)
    }

    override fun login() {
        super.login()
        VivoUnionSDK.login(activity)
    }

    override fun pay(params: Map<String, String>) {
        super.pay(params)
        payParams = params
        // A missing product name or description becomes an empty string in the request.
        connectorCreateOrder(
            params,
            VivoOrderReq(
                params[GameMap.PRODUCT_NAME].orEmpty(),
                params[GameMap.PRODUCT_DESC].orEmpty(),
            ),
        )
    }

    override fun onLoginResponse(response: LoginResponse) {
        super.onLoginResponse(response)
        // super has already stored userId and sessionId and dismissed the dialog, so
        // onLoginSuccess gets the new values; any other code leaves missed orders stored for a
        // later login.
        if (response.code == "1") {
            loginVerified = true
            replacementOrder()
            ldListener.onLoginSuccess(channelId, userId, sessionId, null)
        }
    }

    override fun onCreateOrderResponse(
        json: String,
        response: BaseOrderRps,
    ) {
        super.onCreateOrderResponse(json, response)
        // The raw JSON is parsed again as VivoOrderRps so that vivoSignature can be read alongside
        // the base fields.
        val vivoOrderRps = gson.fromJson(json, VivoOrderRps::class.java)
        if (vivoOrderRps.code == "1") {
            orderId = vivoOrderRps.order
            val vivoPayInfo =
                VivoPayInfo.Builder()
                    .setAppId(appId)
                    .setCpOrderNo(orderId)
                    .setNotifyUrl(baseUrl + "/push/vivo/$gameId")
                    .setOrderAmount(payParams?.get(GameMap.PRODUCT_PRICE))
                    .setProductDesc(payParams?.get(GameMap.PRODUCT_DESC))
                    .setProductName(payParams?.get(GameMap.PRODUCT_NAME))
                    .setVivoSignature(vivoOrderRps.vivoSignature)
                    .setExtUid(userId)
                    .build()
            VivoUnionSDK.payV2(activity, vivoPayInfo) { code, msg ->
                connectorLog("$channel onVivoPayResult code $code")
                // Only code 0 counts as paid; any other code is reported as failed, with the same
                // order number either way.
                if (code == 0) {
                    ldListener.onPaySuccess(vivoOrderRps.order)
                } else {
                    ldListener.onPayFailed(vivoOrderRps.order)
                }
            }
        } else {
            // The backend returned no order, so the failure carries an empty string.
            ldListener.onPayFailed("")
        }
    }

    /**
     * Each missed order is reported to the game as paid, and then all their trans numbers are
     * confirmed to vivo in one call, and the list is cleared so a later login does not report them
     * again. With no stored list, nothing happens.
     */
    private fun replacementOrder() {
        orderResultInfos?.run {
            val transNos: MutableList<String> = mutableListOf()
            forEach {
                transNos.add(it.transNo)
                ldListener.onPaySuccess(it.cpOrderNumber)
            }
            // complete扶正订单，入参是一个列表
            VivoUnionSDK.reportOrderComplete(transNos, true)
        }
        orderResultInfos = null
    }

    override fun enterGame(params: Map<String, String>) {
        super.enterGame(params)
        // Missing role or server keys are passed as null.
        VivoUnionSDK.reportRoleInfo(
            VivoRoleInfo(
                params[GameMap.ROLE_ID],
                params[GameMap.ROLE_LEVEL],
                params[GameMap.ROLE_NAME],
                params[GameMap.SERVER_ID],
                params[GameMap.SERVER_NAME],
            ),
        )
    }

    override fun exit() {
        super.exit()
        VivoUnionSDK.exit(
            activity,
            object : VivoExitCallback {
                override fun onExitConfirm() {
                    connectorLog("$channel onExitConfirm")
                    // Confirming ends the whole process with status 0; cancelling only logs and
                    // leaves the game running.
                    exitProcess(0)
                }

                override fun onExitCancel() {
                    connectorLog("$channel onExitCancel")
                }
            },
        )
    }
}
