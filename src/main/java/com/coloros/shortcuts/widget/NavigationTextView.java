/*
 * Text view for one bottom navigation item that sets its own text size and padding before every
 * measure. The size is a default dimension adjusted for the system font scale through
 * COUIChangeTextUtil with level 2. In portrait, a label narrower than the minimum item width gets
 * padding of half the difference on one side, which side following the alignStart attribute and
 * the layout direction. In landscape only the size is adjusted, and padding from an earlier
 * portrait measure stays as it was.
 */
package com.coloros.shortcuts.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.StyleableResources;
import com.garberex.appcompat.util.COUIChangeTextUtil;

/**
 * 底部导航栏的子项 TextView
 *
 */
public class NavigationTextView extends AppCompatTextView {
    // Item 的最小宽度
    private int minItemWidth;

    // 对齐方式标记
    // {true} for align start | {false} for align end
    private boolean mAlignStart;

    // Item 默认的文字大小
    private int mDefaultTextSize;

    public NavigationTextView(Context context) {
        this(context, null);
    }

    public NavigationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources res = getResources();
        minItemWidth = res.getDimensionPixelSize(R.dimen.color_bottom_navigation_item_min_width);
        mDefaultTextSize = res.getDimensionPixelSize(R.dimen.color_navigation_item_default_text_size);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableResources.NavigationTextView);
        // Index 0 is the first attribute in the NavigationTextView styleable; when it is absent
        // the item aligns to the start.
        mAlignStart = ta.getBoolean(0, true);
        // Returns the TypedArray for reuse, so it must come after the value has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the measured size already reflects the new text size and
        // padding.
        adjustTextSizeAndPadding();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void adjustTextSizeAndPadding() {
        float fontScale = getResources().getConfiguration().fontScale;
        float fontSize = COUIChangeTextUtil.getSuitableFontSize(mDefaultTextSize, fontScale, 2);
        // The int cast drops the fractional part, so a suitable size of 13.7 px is set as 13 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize);

        // Padding is changed only in portrait; other orientations keep whatever padding was last
        // set.
        if (isPortrait()) {
            int textWidth = (int) getPaint().measureText(getText().toString());
            // Example: with minItemWidth 100 and a 60 px label the offset is (100 - 60) / 2 = 20;
            // a label of 100 px or wider gets 0.
            int paddingOffset = textWidth >= minItemWidth ? 0 : (minItemWidth - textWidth) / 2;
            if (mAlignStart) {
                setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    // In RTL the start edge is on the right, so the offset goes on the right;
                    // setPadding also zeroes the other three sides, replacing any padding from the
                    // layout.
                    setPadding(0, 0, paddingOffset, 0);
                } else {
                    setPadding(paddingOffset, 0, 0, 0);
                }
            } else {
                // End alignment puts the offset on the end edge, which is the right edge in LTR
                // and the left edge in RTL.
                setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    setPadding(paddingOffset, 0, 0, 0);
                } else {
                    setPadding(0, 0, paddingOffset, 0);
                }
            }
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
