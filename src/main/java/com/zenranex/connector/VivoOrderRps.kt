/*
 * Adds vivo's signature to the shared order-creation response fields.
 */
package com.zenranex.connector

import com.zenranex.connector.domestic.http.response.BaseOrderRps

data class VivoOrderRps(
    val vivoSignature: String,
) : BaseOrderRps()
