// Stand-in for the COUI widget kit's COUIPercentWidthRecyclerView: a COUIRecyclerView whose rows,
// on wide windows, keep to a centred share of the width (the kit's grid columns); on phone-wide
// windows (under 600dp) it is a plain list.
package com.garberex.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.COUIRecyclerView;

public class COUIPercentWidthRecyclerView extends COUIRecyclerView {

    private boolean mPercentIndentEnabled = true;
    private int mAppliedPad;

    public COUIPercentWidthRecyclerView(Context context) {
        super(context);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPercentIndentEnabled(boolean enabled) {
        mPercentIndentEnabled = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int pad = PercentWidth.sidePadding(this, MeasureSpec.getSize(widthSpec), mPercentIndentEnabled);
        if (pad != mAppliedPad) {
            setPaddingRelative(getPaddingStart() - mAppliedPad + pad, getPaddingTop(),
                    getPaddingEnd() - mAppliedPad + pad, getPaddingBottom());
            mAppliedPad = pad;
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
