/*
 * Adds a product name and description to the shared order-creation request.
 */
package com.zenranex.connector

import com.zenranex.connector.domestic.http.request.BaseOrderReq

data class VivoOrderReq(
    val productName: String,
    val productDesc: String,
) : BaseOrderReq()
