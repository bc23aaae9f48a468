package com.zenranex.core

import android.app.Activity

/**
 * Local store of the connector; the connector only builds it.
 */
class DataStoreHelper(activity: Activity)
