package com.coloros.shortcuts.widget;

import android.util.TypedValue;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Spring listener of SeekBarWithProgress: the spring value 0..1 sizes the popup text between the
 * small and the large text size.
 */
final class PopupSpringListener extends SimpleSpringListener {

    private final SeekBarWithProgress seekBar;

    PopupSpringListener(SeekBarWithProgress seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float value = (float) spring.getCurrentValue();
        float size = seekBar.textSizeSmall + (seekBar.textSizeLarge - seekBar.textSizeSmall) * value;
        seekBar.popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
