// Stand-in for the COUI widget kit's SimpleButtonGroupCtrl: keeps the buttons of a bottom button
// group the same width (that of the widest), again on each configuration change until released.
package com.garberex.appcompat.button;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SimpleButtonGroupCtrl {

    private final List<Button> mButtons = new ArrayList<>();
    private final View.OnLayoutChangeListener mLayoutListener =
            (v, l, t, r, b, ol, ot, or, ob) -> equalize();

    public void registerButton(Button button) {
        if (button != null && !mButtons.contains(button)) {
            mButtons.add(button);
            button.addOnLayoutChangeListener(mLayoutListener);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Button button : mButtons) {
            button.setMinWidth(0);
            button.requestLayout();
        }
    }

    public void release() {
        for (Button button : mButtons) {
            button.removeOnLayoutChangeListener(mLayoutListener);
        }
        mButtons.clear();
    }

    private void equalize() {
        int max = 0;
        for (Button button : mButtons) {
            if (button.getVisibility() == View.VISIBLE) {
                max = Math.max(max, button.getWidth());
            }
        }
        for (Button button : mButtons) {
            if (button.getVisibility() == View.VISIBLE && button.getWidth() < max) {
                button.setMinWidth(max);
            }
        }
    }
}
