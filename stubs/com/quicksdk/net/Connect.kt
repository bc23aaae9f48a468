// Stand-in for the host SDK's report connection: a(...) logs each check result under the tag
// Connect instead of sending it.
package com.quicksdk.net

import android.content.Context
import android.util.Log

class Connect {
    fun a(context: Context?, check: String, result: String, detail: String?) {
        Log.i("Connect", "check=$check result=$result detail=$detail")
    }

    companion object {
        private val instance = Connect()

        @JvmStatic
        fun getInstance() = instance
    }
}
