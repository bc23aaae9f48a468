package com.zenranex.core.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.zenranex.core.R

/**
 * All connector lines go to one tag at debug level. BaseConnector puts "Connector " in front of
 * its own lines.
 */
fun zenranexLog(message: String) {
    Log.d("Zenranex", message)
}

/**
 * Reads a meta-data value of the application's manifest entry; a missing key gives "". A value
 * that looks like a number arrives as a number, so it is turned back into text.
 */
fun Context.getMetaData(key: String): String =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        .metaData?.get(key)?.toString().orEmpty()

/**
 * A spinner that the user cannot dismiss; whoever shows it closes it.
 */
fun Activity.createProgressDialog(): AlertDialog =
    AlertDialog.Builder(this, R.style.Style_ZenranexDialog)
        .setView(R.layout.zenranex_dialog_progress)
        .setCancelable(false)
        .create()
