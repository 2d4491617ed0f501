// Stand-in for the OEM compat SDK's legacynfc.LegacyNfcController (before Android U): the platform NfcAdapter of the
// running application; isNfcOn and isNfcOff switch NFC on or off and answer whether the switch was taken.
package legacynfc;

import android.app.ActivityThread;
import android.content.Context;
import android.nfc.NfcAdapter;

public class LegacyNfcController {

    public static NfcAdapter getNfcAdapter(Context context) {
        return NfcAdapter.getDefaultAdapter(context);
    }

    public static boolean isNfcOn() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ActivityThread.currentApplication());
        return adapter != null && adapter.enable();
    }

    public static boolean isNfcOff() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ActivityThread.currentApplication());
        return adapter != null && adapter.disable();
    }
}
