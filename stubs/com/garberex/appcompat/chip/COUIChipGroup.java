// Stand-in for the COUI widget kit's COUIChipGroup: a Material ChipGroup.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.chip.ChipGroup;

public class COUIChipGroup extends ChipGroup {

    public COUIChipGroup(Context context) {
        super(context);
    }

    public COUIChipGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The chip at index among the group's children. */
    public android.view.View getChipAt(int index) {
        return getChildAt(index);
    }
}
