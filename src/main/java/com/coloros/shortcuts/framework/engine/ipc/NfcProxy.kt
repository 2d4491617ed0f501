/*
 * Checks whether an NFC adapter exists and handles on/off requests. The adapter comes from the
 * wrapper on Android U or later and from LegacyNfcController before that. onCall returns null when
 * params or the adapter are missing; otherwise it returns a result Bundle. computeNfcState decides
 * 1 or 0 from the adapter's current state plus a version-specific on/off helper, and an exception
 * also gives 0.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import com.oplus.wrapper.nfc.NfcAdapter
import legacynfc.LegacyNfcController
import nfc.NfcStateReader

/**
 * NFC
 */
class NfcProxy : IpcProxy {

    companion object {
        private const val TAG = "NFCProxy"
    }

    override fun isSupported(context: Context): Boolean {
        val nfcAdapter = if (ShortcutVersionUtils.isAndroidUOrLater()) {
            NfcAdapter(context).nfcAdapter
        } else {
            LegacyNfcController.getNfcAdapter(context)
        }
        // Support means only that an adapter is available. The value is recomputed on every call,
        // not cached.
        return (nfcAdapter != null).also {
            logDebug(TAG, "isSupported $it")
        }
    }

    override fun onCall(context: Context, params: Bundle?): Bundle? {
        if (null == params) {
            logError(TAG, "onCall param is invalid")
            return null
        }
        val enable = "enable" == params.getString("key_param")
        logDebug(TAG, "onCall enable $enable")

        val adapter = if (ShortcutVersionUtils.isAndroidUOrLater()) {
            NfcAdapter(context).nfcAdapter
        } else {
            LegacyNfcController.getNfcAdapter(context)
        }
        if (null == adapter) {
            return null
        }
        var result = 0
        runCatching {
            result = if (computeNfcState(enable, adapter.isEnabled)) 1 else 0
        }.onFailure {
            logError(TAG, "onCall error ${it.message}")
        }
        return Bundle().apply { putInt("result", result) }
    }

    /**
     * The || short-circuits on the adapter's current state. With enable=true and isEnabled=true,
     * the result is true and isNfcOn is never called. With enable=false and isEnabled=true, the
     * result is whatever isNfcOff returns.
     */
    private fun computeNfcState(enable: Boolean, isEnabled: Boolean) =
        if (enable) {
            isEnabled || (if (ShortcutVersionUtils.isAndroidUOrLater()) {
                NfcStateReader.isNfcOn()
            } else {
                LegacyNfcController.isNfcOn()
            })
        } else {
            !isEnabled || (if (ShortcutVersionUtils.isAndroidUOrLater()) {
                NfcStateReader.isNfcOff()
            } else {
                LegacyNfcController.isNfcOff()
            })
        }
}
