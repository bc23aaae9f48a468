package com.zenranex.connector.domestic.http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.zenranex.connector.domestic.http.request.BaseConsumeReq
import com.zenranex.connector.domestic.http.request.BaseLoginReq
import com.zenranex.connector.domestic.http.request.BaseOrderReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlin.concurrent.thread

/**
 * Client of the connector backend: every call is one JSON POST to url, made on a worker thread,
 * whose reply reaches the listener on the main thread.
 */
class DomesticHttpClient(
    private val gson: Gson,
    private val url: String,
    private val version: String,
    private val channel: String,
    private val channelId: String,
    private val gameId: String,
    private val gameKey: String,
    private val listener: HttpListener,
) {
    /**
     * Replies are posted here so listeners run on the main thread, as HttpListener expects.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun login(uid: String, appId: String, session: String, baseLoginReq: BaseLoginReq) =
        post(baseLoginReq, mapOf("action" to "login", "uid" to uid, "appId" to appId, "session" to session)) {
            listener.onLoginResponse(gson.fromJson(it, LoginResponse::class.java))
        }

    /**
     * With Kotlin's map plus, the right side wins. "action" and "userId" therefore replace any pay
     * param of the same name.
     */
    fun createOrder(userId: String, params: Map<String, String>, baseOrderReq: BaseOrderReq) =
        post(baseOrderReq, params + mapOf("action" to "order", "userId" to userId)) {
            listener.onCreateOrderResponse(it, gson.fromJson(it, BaseOrderRps::class.java))
        }

    fun consumeOrder(userId: String, orderId: String, productId: String, baseConsumeReq: BaseConsumeReq) =
        post(baseConsumeReq, mapOf("action" to "consume", "userId" to userId, "orderId" to orderId, "productId" to productId)) {
            listener.onConsumeResponse(it, gson.fromJson(it, BaseOrderRps::class.java))
        }

    /**
     * Sends the channel request's fields with the call's and the connector's own, signed in the
     * "sign" header as the MD5 of the body followed by the game key. A failed call answers code
     * "-1" with the error as its message.
     */
    private fun post(request: Any, fields: Map<String, String>, onReply: (String) -> Unit) {
        // The request must serialize to a JSON object, not a primitive or an array, or
        // asJsonObject throws.
        val body = gson.toJsonTree(request).asJsonObject
        // addProperty replaces existing keys, and common comes last. So the common fields win over
        // call fields, and both win over request fields of the same name.
        val common = mapOf("version" to version, "channel" to channel, "channelId" to channelId, "gameId" to gameId)
        (fields + common).forEach { (key, value) -> body.addProperty(key, value) }
        // The body is fixed before the thread starts, and that same string is both signed and
        // sent.
        val text = body.toString()
        thread {
            val reply =
                try {
                    (URL(url).openConnection() as HttpURLConnection).run {
                        requestMethod = "POST"
                        doOutput = true
                        setRequestProperty("Content-Type", "application/json; charset=utf-8")
                        // For example, body {"a":"1"} with key k is signed as the MD5 of
                        // {"a":"1"}k.
                        setRequestProperty("sign", md5(text + gameKey))
                        // Kotlin's toByteArray is UTF-8, matching the charset in the header.
                        outputStream.use { it.write(text.toByteArray()) }
                        // A 4xx or 5xx status makes inputStream throw IOException, so that case
                        // also ends as code "-1".
                        inputStream.bufferedReader().use { it.readText() }
                    }
                } catch (e: IOException) {
                    // Gson builds this reply, so quotes in the error text stay escaped.
                    gson.toJson(mapOf("code" to "-1", "message" to e.toString()))
                }
            mainHandler.post { onReply(reply) }
        }
    }

    /**
     * %02x keeps leading zeros: byte 0x0a gives "0a" and byte -1 gives "ff". The result is always
     * 32 lowercase hex characters.
     */
    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
