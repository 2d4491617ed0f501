// Stand-in for the COUI widget kit's COUIPercentWidthFrameLayout: a FrameLayout whose content, on
// wide windows, keeps to a centred share of the width (see PercentWidth); a plain FrameLayout on
// phone-wide windows.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class COUIPercentWidthFrameLayout extends FrameLayout {

    private boolean mPercentIndentEnabled = true;
    private int mAppliedPad;

    public COUIPercentWidthFrameLayout(Context context) {
        super(context);
    }

    public COUIPercentWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPercentWidthFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercentIndentEnabled(boolean enabled) {
        mPercentIndentEnabled = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = PercentWidth.sidePadding(this, MeasureSpec.getSize(widthMeasureSpec), mPercentIndentEnabled);
        if (pad != mAppliedPad) {
            setPaddingRelative(getPaddingStart() - mAppliedPad + pad, getPaddingTop(),
                    getPaddingEnd() - mAppliedPad + pad, getPaddingBottom());
            mAppliedPad = pad;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
