package com.coloros.shortcuts.widget;

import com.calvofen.support.widget.seekbar.ColorAbsorbSeekBar;

/**
 * Change listener of SeekBarWithProgress: shows the new value in the popup and moves the popup with
 * the thumb. While the thumb is held the spring grows the popup text; on release it shrinks back.
 */
final class ProgressChangeListener implements ColorAbsorbSeekBar.OnSeekBarChangeListener {

    private final SeekBarWithProgress seekBar;

    ProgressChangeListener(SeekBarWithProgress seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(ColorAbsorbSeekBar bar, int progress, boolean fromUser) {
        // progress is the underlying value; setProgressText adds the offset for the listener.
        seekBar.setProgressText(progress);
        seekBar.updatePopup();
    }

    @Override
    public void onStartTrackingTouch(ColorAbsorbSeekBar bar) {
        seekBar.mSpring.setEndValue(1);
    }

    @Override
    public void onStopTrackingTouch(ColorAbsorbSeekBar bar) {
        seekBar.mSpring.setEndValue(0);
    }
}
