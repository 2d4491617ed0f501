// Stand-in for the OEM framework's com.oplus.os.WaveformEffect: a linear-motor vibration effect,
// holding the effect type it was built with.
package com.oplus.os;

public class WaveformEffect {

    private final int mEffectType;

    private WaveformEffect(int effectType) {
        mEffectType = effectType;
    }

    public static class Builder {
        private int mEffectType;

        public Builder setEffectType(int type) {
            mEffectType = type;
            return this;
        }

        public WaveformEffect build() {
            return new WaveformEffect(mEffectType);
        }
    }
}
