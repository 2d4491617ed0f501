// Stand-in for the oldest widget kit's ColorRotateView: an arrow image that turns half a circle each
// time startRotateAnimation runs (expanded, then folded again).
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ColorRotateView extends AppCompatImageView {

    private static final long DURATION = 250L;
    private boolean mExpanded;

    public ColorRotateView(Context context) {
        super(context);
    }

    public ColorRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRotateAnimation() {
        mExpanded = !mExpanded;
        animate().rotation(mExpanded ? 180f : 0f).setDuration(DURATION).start();
    }

    public boolean isExpanded() {
        return mExpanded;
    }
}
