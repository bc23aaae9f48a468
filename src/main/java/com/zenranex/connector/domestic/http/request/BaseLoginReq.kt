package com.zenranex.connector.domestic.http.request

/**
 * Login request of a channel; its fields are sent beside the ones DomesticHttpClient adds.
 */
open class BaseLoginReq
