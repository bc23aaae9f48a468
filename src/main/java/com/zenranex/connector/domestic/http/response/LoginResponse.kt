package com.zenranex.connector.domestic.http.response

/**
 * Login reply of the backend; code "1" means the uid and session were accepted.
 */
data class LoginResponse(
    val code: String,
    val uid: String,
    val session: String,
    val message: String,
)
