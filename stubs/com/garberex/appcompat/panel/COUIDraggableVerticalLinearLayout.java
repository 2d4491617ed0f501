// Stand-in for the COUI widget kit's COUIDraggableVerticalLinearLayout: the top of a panel, a vertical
// LinearLayout holding the drag handle (dragView) and a divider line below the panel's title bar.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class COUIDraggableVerticalLinearLayout extends LinearLayout {

    private final ImageView mDragView;
    private final View mDivider;

    public COUIDraggableVerticalLinearLayout(Context context) {
        this(context, null);
    }

    public COUIDraggableVerticalLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIDraggableVerticalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mDragView = new ImageView(context);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(0x33000000);
        handle.setCornerRadius(2 * density);
        handle.setSize((int) (32 * density), (int) (4 * density));
        mDragView.setImageDrawable(handle);
        LayoutParams dragLp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density));
        dragLp.gravity = Gravity.CENTER_HORIZONTAL;
        mDragView.setScaleType(ImageView.ScaleType.CENTER);
        addView(mDragView, dragLp);
        mDivider = new View(context);
        mDivider.setBackgroundColor(0x1F000000);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.33f * density))));
    }

    public ImageView getDragView() {
        return mDragView;
    }

    public void setDividerVisibility(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Adds the panel's title bar between the drag handle and the divider. */
    void addTitleBar(View titleBar) {
        addView(titleBar, indexOfChild(mDivider),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
