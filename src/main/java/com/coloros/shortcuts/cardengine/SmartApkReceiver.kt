package com.coloros.shortcuts.cardengine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.LogUtils2

class SmartApkReceiver : BroadcastReceiver() {
    private var listener: OnPackageRemovedListener? = null

    fun setListener(message: OnPackageRemovedListener) {
        listener = message
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // Only reacts when the package named in the data equals this package name exactly and the action is a
        // removal; every other broadcast is ignored.
        if (intent.data?.schemeSpecificPart == "com.oplus.smartengine") {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                LogUtils2.logDebug(TAG, "com.oplus.smartengine is ${Intent.ACTION_PACKAGE_REMOVED}")
                // Always reports true; with no listener set the event is dropped.
                listener?.onPackageRemoved(true)
            }
        }
    }

    interface OnPackageRemovedListener {
        fun onPackageRemoved(removed: Boolean)
    }

    companion object {
        private const val TAG = "SmartApkReceiver"
    }
}
