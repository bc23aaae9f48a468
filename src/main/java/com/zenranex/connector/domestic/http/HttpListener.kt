package com.zenranex.connector.domestic.http

import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse

/**
 * Backend replies, delivered on the main thread; json is the raw reply for channel fields.
 */
interface HttpListener {
    /**
     * A failed call still arrives here, with code "-1" and the error as its message.
     */
    fun onLoginResponse(response: LoginResponse)

    fun onCreateOrderResponse(json: String, response: BaseOrderRps)

    fun onConsumeResponse(json: String, response: BaseOrderRps)
}
