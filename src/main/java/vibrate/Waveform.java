/*
 * Wraps a platform waveform effect for the linear motor, holding either effect or oppoEffect
 * depending on OsVersion.isOplus(). WaveformBuilder creates the matching platform builder and
 * forwards setEffectType to it. build wraps the built effect through one of the private
 * constructors, so the other field stays null. The static block fills the EFFECT_TYPE constants
 * with the same numbers on both branches.
 */
package vibrate;

import com.oplus.os.WaveformEffect;

import compat.OsVersion;

public class Waveform {
    public static int EFFECT_TYPE_0;
    public static int EFFECT_TYPE_1;
    public static int EFFECT_TYPE_2;
    public static int EFFECT_TYPE_4;
    public static int EFFECT_TYPE_5;
    public static int EFFECT_TYPE_6;
    public static int EFFECT_TYPE_7;
    public static int EFFECT_TYPE_8;
    public static int EFFECT_TYPE_49;
    public static int EFFECT_TYPE_64;
    public static int EFFECT_TYPE_67;
    /**
     * Package-private so LinearMotorHelper can read the effect for the active branch.
     */
    WaveformEffect effect;
    com.oppo.os.WaveformEffect oppoEffect;

    static {
        if (OsVersion.isOplus()) {
            EFFECT_TYPE_2 = 2;
            EFFECT_TYPE_1 = 1;
            EFFECT_TYPE_0 = 0;
            EFFECT_TYPE_64 = 64;
            EFFECT_TYPE_4 = 4;
            EFFECT_TYPE_5 = 5;
            EFFECT_TYPE_6 = 6;
            EFFECT_TYPE_7 = 7;
            EFFECT_TYPE_8 = 8;
            EFFECT_TYPE_67 = 67;
            EFFECT_TYPE_49 = 49;
        } else {
        EFFECT_TYPE_2 = 2;
        EFFECT_TYPE_1 = 1;
        EFFECT_TYPE_0 = 0;
        EFFECT_TYPE_64 = 64;
        EFFECT_TYPE_4 = 4;
        EFFECT_TYPE_5 = 5;
        EFFECT_TYPE_6 = 6;
        EFFECT_TYPE_7 = 7;
        EFFECT_TYPE_8 = 8;
        EFFECT_TYPE_67 = 67;
        EFFECT_TYPE_49 = 49;
        }
    }

    private Waveform(WaveformEffect waveformEffect) {
        this.effect = waveformEffect;
    }

    private Waveform(com.oppo.os.WaveformEffect waveformEffect) {
        this.oppoEffect = waveformEffect;
    }

    public static class WaveformBuilder {
        public WaveformEffect.Builder builder;
        public com.oppo.os.WaveformEffect.Builder oppoBuilder;

        /**
         * Only the builder for the current branch is created and the other stays null, so
         * setEffectType and build rely on the branch check giving the same answer each time.
         */
        public WaveformBuilder() {
            if (OsVersion.isOplus()) {
                this.builder = new WaveformEffect.Builder();
            } else {
                this.oppoBuilder = new com.oppo.os.WaveformEffect.Builder();
            }
        }

        public Waveform build() {
            if (OsVersion.isOplus()) {
                return new Waveform(this.builder.build());
            }
            return new Waveform(this.oppoBuilder.build());
        }

        /**
         * Returns this so calls can chain, for example new
         * WaveformBuilder().setEffectType(EFFECT_TYPE_1).build().
         */
        public WaveformBuilder setEffectType(int type) {
            if (OsVersion.isOplus()) {
                this.builder.setEffectType(type);
                return this;
            }
            this.oppoBuilder.setEffectType(type);
            return this;
        }
    }
}
