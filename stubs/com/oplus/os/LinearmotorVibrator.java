// Stand-in for the OEM framework's com.oplus.os.LinearmotorVibrator (the linear-motor system
// service): keeps the last effect it was asked to play.
package com.oplus.os;

public class LinearmotorVibrator {

    private WaveformEffect mLastEffect;

    public void vibrate(WaveformEffect effect) {
        mLastEffect = effect;
    }
}
