// Stand-in for the host SDK's app settings, which the host sets before init.
package com.quicksdk.utility

class AppConfig {
    var productCode: String? = null
    var productKey: String? = null
    var isLandScape = false

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
