package com.zenranex.connector.domestic.http.request

/**
 * Order request of a channel; its fields are sent beside the pay params DomesticHttpClient adds.
 */
open class BaseOrderReq
