// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.nfc.NfcAdapter: wraps the platform
// NfcAdapter of the given context.
package com.oplus.wrapper.nfc;

import android.content.Context;

public class NfcAdapter {

    private final android.nfc.NfcAdapter mNfcAdapter;

    public NfcAdapter(Context context) {
        mNfcAdapter = android.nfc.NfcAdapter.getDefaultAdapter(context);
    }

    public android.nfc.NfcAdapter getNfcAdapter() {
        return mNfcAdapter;
    }
}
