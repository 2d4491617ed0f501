// Stand-in for the COUI widget kit's COUICardListSelectedItemLayout: a list item laid out as a
// LinearLayout on a rounded card background (corners by its position in the group, see
// COUICardListHelper), which fades in a press highlight while touched.
package com.garberex.appcompat.cardlist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class COUICardListSelectedItemLayout extends LinearLayout {

    private static final long ANIM_DURATION = 150L;
    private static final int PRESS_ALPHA = 0x1A;

    private int mPositionInGroup = COUICardListHelper.NONE;
    private final ColorDrawable mPressDrawable = new ColorDrawable(Color.BLACK);
    private ValueAnimator mAnimator;

    public COUICardListSelectedItemLayout(Context context) {
        this(context, null);
    }

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPressDrawable.setAlpha(0);
        setForeground(mPressDrawable);
    }

    public void setPositionInGroup(int positionInGroup) {
        mPositionInGroup = positionInGroup;
        if (positionInGroup != COUICardListHelper.NONE) {
            float r = getResources().getDimension(com.coloros.shortcuts.R.dimen.coui_preference_card_radius);
            setBackground(COUICardListHelper.createCardBackground(getContext(), positionInGroup, r));
        }
    }

    public int getPositionInGroup() {
        return mPositionInGroup;
    }

    public void startAppearAnimation(boolean animate) {
        animatePress(PRESS_ALPHA, animate);
    }

    public void startDisAppearAnimationOrNot(boolean animate) {
        animatePress(0, animate);
    }

    private void animatePress(int toAlpha, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            mPressDrawable.setAlpha(toAlpha);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mPressDrawable.getAlpha(), toAlpha);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(a -> mPressDrawable.setAlpha((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }
}
