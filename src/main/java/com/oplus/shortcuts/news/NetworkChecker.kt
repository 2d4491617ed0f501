/*
 * Forwards network availability checks to NetworkMonitor, so callers here only need a Context.
 */
package com.oplus.shortcuts.news

import android.content.Context
import com.oplus.networklib.NetworkMonitor

object NetworkChecker {

    fun isNetworkAvailable(context: Context): Boolean{
        return NetworkMonitor.isNetworkAvailable(context)
    }
}
