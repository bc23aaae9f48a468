// Stand-in for the host SDK's splash screen, which a game's splash activity extends.
package com.quicksdk

import android.app.Activity

open class QuickSdkSplashActivity : Activity()
