// Stand-in for the UI kit's vibrate effect ids (kept under the obfuscated package the callers import):
// the haptic effects the kit's VibrateHelper plays.
package w6;

public class VibrateEffects {

    public static final int ITEM_RELEASE = 0;
}
