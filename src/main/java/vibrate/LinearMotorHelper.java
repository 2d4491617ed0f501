/*
 * Wraps the system linear motor vibrator service, choosing between two vibrator classes by
 * OsVersion.isOplus(). The constructor looks the service up under serviceName and casts it to the
 * class for the current branch. vibrate then plays the effect held by a Waveform, reading the
 * field that belongs to the same branch.
 */
package vibrate;

import android.content.Context;

import com.oplus.os.LinearmotorVibrator;

import compat.OsVersion;

public class LinearMotorHelper {
    public static String serviceName;
    private LinearmotorVibrator oplusVibrator;
    private com.oppo.os.LinearmotorVibrator oppoVibrator;

    static {
        // Both branches assign the same service name, so only the class the service is cast to
        // differs.
        if (OsVersion.isOplus()) {
            serviceName = "linearmotor";
        } else {
            serviceName = "linearmotor";
        }
    }

    public LinearMotorHelper(Context context) {
        if (OsVersion.isOplus()) {
            this.oplusVibrator = (LinearmotorVibrator) context.getSystemService(serviceName);
        } else {
            this.oppoVibrator = (com.oppo.os.LinearmotorVibrator) context.getSystemService(serviceName);
        }
    }

    public void vibrate(Waveform waveform) {
        if (OsVersion.isOplus()) {
            LinearmotorVibrator linearmotorVibrator = this.oplusVibrator;
            // If the service lookup returned null, vibrate does nothing.
            if (linearmotorVibrator != null) {
                linearmotorVibrator.vibrate(waveform.effect);
            }
        } else {
            com.oppo.os.LinearmotorVibrator oppoLinearmotorVibrator = this.oppoVibrator;
            if (oppoLinearmotorVibrator != null) {
                oppoLinearmotorVibrator.vibrate(waveform.oppoEffect);
            }
        }
    }
}
