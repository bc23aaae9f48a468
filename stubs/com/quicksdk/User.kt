// Stand-in for the host SDK's signed-in user holder; the host sets the user info.
package com.quicksdk

import com.quicksdk.entity.UserInfo

class User {
    var userInfo: UserInfo? = null

    companion object {
        private val instance = User()

        @JvmStatic
        fun getInstance() = instance
    }
}
