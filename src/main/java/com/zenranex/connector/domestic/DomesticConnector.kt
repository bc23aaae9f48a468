/*
 * Shared base for domestic channel connectors. onCreate sets up the backend host and HTTP client,
 * and the connector then sends login, order and consume requests and receives their results as the
 * HTTP listener. A successful login stores the userId and sessionId; order and consume requests
 * send an empty userId until then. Subclass overrides that call super first see the updated
 * values.
 */
package com.zenranex.connector.domestic

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.zenranex.connector.base.BaseConnector
import com.zenranex.connector.domestic.http.DomesticHttpClient
import com.zenranex.connector.domestic.http.HttpListener
import com.zenranex.connector.domestic.http.request.BaseConsumeReq
import com.zenranex.connector.domestic.http.request.BaseLoginReq
import com.zenranex.connector.domestic.http.request.BaseOrderReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import com.zenranex.core.DataStoreHelper
import com.zenranex.core.utils.createProgressDialog
import com.zenranex.core.utils.getMetaData

open class DomesticConnector(private val activity: Activity) : BaseConnector(activity),
    HttpListener {
    /**
     * Created on first use, which is in onCreate when it is passed to the HTTP client.
     */
    protected val gson: Gson by lazy { Gson() }
    protected var baseUrl: String = ""
    protected val rate = 100
    protected var userId: String = ""
    protected var sessionId: String = ""
    /**
     * First shown by connectorLogin and dismissed after every login response, whether it succeeded
     * or not.
     */
    private val progressDialog: AlertDialog by lazy { activity.createProgressDialog() }
    /**
     * Set in onCreate; connectorLogin, connectorCreateOrder or connectorConsumeOrder called before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var domesticHttpClient: DomesticHttpClient
    private lateinit var dataStoreHelper: DataStoreHelper

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The connector_url meta-data, when set, takes the place of both hosts.
        // debug selects the test host; the order notify URL built in subclasses follows the same
        // baseUrl.
        baseUrl = activity.getMetaData("connector_url").ifEmpty { if (debug) "https://testsdk.connector.example" else "https://sdk.connector.example" }
        // Every request goes to the single entrance path under baseUrl, and this connector
        // receives the responses.
        domesticHttpClient =
            DomesticHttpClient(
                gson,
                "$baseUrl/client/entrance",
                version,
                channel,
                channelId,
                gameId,
                gameKey,
                this,
            )
        dataStoreHelper = DataStoreHelper(activity)
    }

    fun showUserAgreement() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("用户协议和隐私政策")
        // Tapping an entry opens a web view for that title, with the list fetched again to look up
        // the tapped position.
        builder.setItems(
            getAgreementTitleList(),
        ) { _, position ->
            activity.startWebViewActivity(
                channel,
                gameId,
                getAgreementTitleList()[position],
                channelId,
            )
        }
        builder.create().show()
    }

    fun connectorLogin(
        uid: String,
        appId: String,
        session: String,
        baseLoginReq: BaseLoginReq,
    ) {
        domesticHttpClient.login(
            uid,
            appId,
            session,
            baseLoginReq,
        )
        progressDialog.show()
    }

    protected fun connectorCreateOrder(
        map: Map<String, String>,
        baseOrderReq: BaseOrderReq,
    ) {
        domesticHttpClient.createOrder(
            userId,
            map,
            baseOrderReq,
        )
    }

    protected fun connectorConsumeOrder(
        orderId: String,
        productId: String,
        baseConsumeReq: BaseConsumeReq,
    ) {
        domesticHttpClient.consumeOrder(userId, orderId, productId, baseConsumeReq)
    }

    override fun onLoginResponse(response: LoginResponse) {
        // Code "1" marks success; any other code shows the server message and keeps the previous
        // userId and sessionId.
        if (response.code == "1") {
            userId = response.uid
            sessionId = response.session
        } else {
            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT)
                .show()
        }
        progressDialog.dismiss()
    }

    override fun onCreateOrderResponse(
        json: String,
        response: BaseOrderRps,
    ) {
    }

    /**
     * Integer division truncates: price "1999" with ratio 100 gives 19. A non-numeric price throws
     * NumberFormatException, and a ratio of 0 throws ArithmeticException.
     */
    protected fun calculatePrice(
        price: String,
        ratio: Int,
    ): Int = price.toInt() / ratio

    override fun onConsumeResponse(
        json: String,
        response: BaseOrderRps,
    ) {
    }
}
