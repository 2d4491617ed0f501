// Stand-in for the OEM sysapi SDK's nfc.NfcStateReader (Android U and later): isNfcOn and isNfcOff switch NFC on or off
// through the platform NfcAdapter of the running application and answer whether the switch was taken.
package nfc;

import android.app.ActivityThread;
import android.nfc.NfcAdapter;

public class NfcStateReader {

    public static boolean isNfcOn() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ActivityThread.currentApplication());
        return adapter != null && adapter.enable();
    }

    public static boolean isNfcOff() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ActivityThread.currentApplication());
        return adapter != null && adapter.disable();
    }
}
