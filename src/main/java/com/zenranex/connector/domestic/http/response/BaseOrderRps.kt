package com.zenranex.connector.domestic.http.response

/**
 * Order and consume reply of the backend; code "1" means the order was accepted.
 */
open class BaseOrderRps {
    /**
     * These stay "" when the reply lacks the field.
     */
    val code: String = ""
    val order: String = ""
}
