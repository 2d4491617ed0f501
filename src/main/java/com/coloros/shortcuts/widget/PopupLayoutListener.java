package com.coloros.shortcuts.widget;

import android.view.ViewTreeObserver;

/**
 * Layout listener of SeekBarWithProgress: after each layout pass the bar's window position is read
 * again and its popup is placed over the thumb.
 */
final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SeekBarWithProgress seekBar;

    PopupLayoutListener(SeekBarWithProgress seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onGlobalLayout() {
        // A bar not yet attached to a window has no position to place the popup at.
        if (seekBar.getWindowToken() == null) {
            return;
        }
        seekBar.updateWindowLocation();
        seekBar.updatePopup();
    }
}
