// Stand-in for the OEM compat SDK's tethering.TetheringManager: starts and stops tethering through the platform
// ConnectivityManager of the running application and reports the start to the listener.
package tethering;

import android.app.ActivityThread;
import android.net.ConnectivityManager;

public class TetheringManager {

    public interface TetheringListener {

        void onTetheringStarted();

        void onTetheringFailed();
    }

    private static ConnectivityManager connectivityManager() {
        return ActivityThread.currentApplication().getSystemService(ConnectivityManager.class);
    }

    @SuppressWarnings("deprecation")
    public static void startTethering(int type, boolean showProvisioningUi, final TetheringListener listener) {
        connectivityManager().startTethering(type, showProvisioningUi, new ConnectivityManager.OnStartTetheringCallback() {
            @Override
            public void onTetheringStarted() {
                listener.onTetheringStarted();
            }

            @Override
            public void onTetheringFailed() {
                listener.onTetheringFailed();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static void stopTethering(int type) {
        connectivityManager().stopTethering(type);
    }
}
