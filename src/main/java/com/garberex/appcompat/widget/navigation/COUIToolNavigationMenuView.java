/*
 * Lays tool navigation items out in a row sized to their content rather than to the parent. Each
 * measure first reapplies an equal start and end margin to this view. It then splits the given
 * width evenly among the children, caps each child at half that width, and reports the sum as its
 * own width. The margin comes from a dimension resource chosen by the item layout type, and it is
 * refreshed on configuration changes. Height comes only from setItemHeight.
 */
package com.garberex.appcompat.widget.navigation;

import a.a.a.a_2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class COUIToolNavigationMenuView extends COUINavigationMenuView {
    /**
     * The start and end margin of this view: the edge padding dimension for layout type 0, and the
     * default padding dimension for any other type.
     */
    private int mDefaultPadding;
    private int mItemHeight;
    /**
     * Per-child width buffer filled during measure, with five slots.
     */
    private int[] mTempChildWidths;

    public COUIToolNavigationMenuView(Context context) {
        this(context, null);
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        updateDefaultPadding();
        this.mTempChildWidths = new int[5];
    }

    public COUIToolNavigationMenuView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        updateDefaultPadding();
        this.mTempChildWidths = new int[5];
    }

    private void updateDefaultPadding() {
        this.mDefaultPadding =
                getResources().getDimensionPixelSize(a_2.f.coui_tool_navigation_edge_item_padding);
        if (getItemLayoutType() != 0) {
            this.mDefaultPadding =
                    getResources().getDimensionPixelSize(a_2.f.coui_tool_navigation_edge_item_default_padding);
        }
    }

    @Override // com.garberex.appcompat.widget.navigation.COUINavigationMenuView
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dimension is read again because its resource value can differ under the new
        // configuration, and it is then pushed into the margins.
        updateDefaultPadding();
        setMargin();
    }

    @Override // com.garberex.appcompat.widget.navigation.COUINavigationMenuView
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMargin casts the layout params to MarginLayoutParams, so the parent must supply that
        // kind of params before this view is measured.
        setMargin();
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // Every child gets exactly mItemHeight, which stays 0 until setItemHeight is called.
        int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(this.mItemHeight,
                View.MeasureSpec.EXACTLY);
        // Share the width evenly; the remainder goes one pixel at a time to the first children
        int evenWidth = size / (childCount == 0 ? 1 : childCount);
        // For example, width 305 with 3 children gives evenWidth 101 and remainder 2, so the
        // widths become 102, 102 and 101.
        int remainder = size - (childCount * evenWidth);
        for (int i = 0; i < childCount; i++) {
            this.mTempChildWidths[i] = evenWidth;
            if (remainder > 0) {
                int[] iArr = this.mTempChildWidths;
                iArr[i] = iArr[i] + 1;
                remainder--;
            }
        }
        int totalWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // With a single child in 300 px, the cap at size / 2 gives it 150, not 300. The
            // measured width is copied into the child's layout params.
            childAt.measure(View.MeasureSpec.makeMeasureSpec(Math.min(size / 2, this.mTempChildWidths[i]),
                    View.MeasureSpec.EXACTLY), itemHeightSpec);
            childAt.getLayoutParams().width = childAt.getMeasuredWidth();
            totalWidth += childAt.getMeasuredWidth();
        }
        // The width is the children's total whatever widthMeasureSpec asked for, and the height is
        // mItemHeight.
        setMeasuredDimension(
                View.resolveSizeAndState(totalWidth, View.MeasureSpec.makeMeasureSpec(totalWidth,
                        View.MeasureSpec.EXACTLY), 0),
                View.resolveSizeAndState(this.mItemHeight, itemHeightSpec,
                        0));
    }

    @Override
    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
    }

    private boolean isRtlMode() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override // com.garberex.appcompat.widget.navigation.COUINavigationMenuView
    public void setItemLayoutType(int type) {
        super.setItemLayoutType(type);
        // Only a nonzero type changes the margin here. Going back to type 0 keeps the old value
        // until the next configuration change.
        if (getItemLayoutType() != 0) {
            this.mDefaultPadding =
                    getResources().getDimensionPixelSize(a_2.f.coui_tool_navigation_edge_item_default_padding);
        }
    }

    public void setMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) getLayoutParams();
        marginLayoutParams.setMarginStart(this.mDefaultPadding);
        marginLayoutParams.setMarginEnd(this.mDefaultPadding);
        setLayoutParams(marginLayoutParams);
    }

    private void setPaddingAndMeasure(View view, int position, int paddingStart,
                                      int paddingEnd, int measureSpec) {
        // Start and end are swapped in RTL because setPadding takes left and right. The stored
        // width then grows by both paddings before measuring.
        view.setPadding(isRtlMode() ? paddingEnd : paddingStart, 0, isRtlMode() ? paddingStart : paddingEnd, 0);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(this.mTempChildWidths[position] + paddingStart + paddingEnd,
                        View.MeasureSpec.EXACTLY),
                measureSpec);
    }
}
