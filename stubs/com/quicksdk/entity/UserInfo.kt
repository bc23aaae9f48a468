// Stand-in for the host SDK's user info: the signed-in user's name and uid.
package com.quicksdk.entity

class UserInfo {
    var userName: String? = null
    var UID: String? = null
}
