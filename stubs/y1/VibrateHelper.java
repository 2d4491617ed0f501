// Stand-in for the UI kit's haptic helper (kept under the obfuscated package the callers import):
// plays the named effect on the device vibrator as a short predefined click.
package y1;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import w6.VibrateEffects;

public class VibrateHelper {

    public static void vibrate(Context context, int effect) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        int predefined = effect == VibrateEffects.ITEM_RELEASE ? VibrationEffect.EFFECT_TICK : VibrationEffect.EFFECT_CLICK;
        vibrator.vibrate(VibrationEffect.createPredefined(predefined));
    }
}
