// Stand-in for the COUI widget kit's COUIPressFeedbackHelper: shrinks a view a little while it is
// pressed and restores it on release (a card shrinks less than a button).
package com.garberex.appcompat.pressfeedback;

import android.view.View;

import com.garberex.appcompat.animation.COUIMoveEaseInterpolator;

public class COUIPressFeedbackHelper {

    public static final int CARD_PRESS_FEEDBACK = 0;
    public static final int FILL_BUTTON_PRESS_FEEDBACK = 1;
    private static final long DURATION = 200L;

    private final View mView;
    private final float mPressScale;

    public COUIPressFeedbackHelper(View view, int type) {
        mView = view;
        mPressScale = type == CARD_PRESS_FEEDBACK ? 0.97f : 0.92f;
    }

    public void executeFeedbackAnimator(boolean pressed) {
        float scale = pressed ? mPressScale : 1f;
        mView.animate().cancel();
        mView.animate().scaleX(scale).scaleY(scale).setDuration(DURATION)
                .setInterpolator(new COUIMoveEaseInterpolator()).start();
    }
}
