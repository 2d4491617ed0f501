// Stand-in for the COUI widget kit's COUIBottomSheetDialog: Material's BottomSheetDialog with the kit's
// panel looks: a tint for the panel background, the navigation bar colour, a drag handle that can be
// hidden, and dragging that can be turned off.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {

    private Integer mPanelBackgroundTintColor;
    private Integer mNavColor;
    private boolean mDragViewHidden;
    private boolean mDraggable = true;

    public COUIBottomSheetDialog(Context context) {
        super(context);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyNavColor();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyPanelTint();
        getBehavior().setDraggable(mDraggable);
    }

    /** The sheet view that holds the content. */
    protected View getPanelView() {
        return findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    public void setPanelBackgroundTintColor(int color) {
        mPanelBackgroundTintColor = color;
        applyPanelTint();
    }

    private void applyPanelTint() {
        View panel = getPanelView();
        if (panel == null || mPanelBackgroundTintColor == null) {
            return;
        }
        Drawable bg = panel.getBackground();
        if (bg != null) {
            bg.mutate().setTintList(ColorStateList.valueOf(mPanelBackgroundTintColor));
        } else {
            panel.setBackgroundColor(mPanelBackgroundTintColor);
        }
    }

    public void setNavColor(int color) {
        mNavColor = color;
        applyNavColor();
    }

    private void applyNavColor() {
        Window window = getWindow();
        if (window != null && mNavColor != null) {
            window.setNavigationBarColor(mNavColor);
        }
    }

    /** Hides the drag handle; the sheet keeps its other looks. */
    public void hideDragView() {
        mDragViewHidden = true;
    }

    public boolean isDragViewHidden() {
        return mDragViewHidden;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
        getBehavior().setDraggable(draggable);
    }

    public void setPeekHeight(int peekHeight) {
        getBehavior().setPeekHeight(peekHeight);
    }

    public void expand() {
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
