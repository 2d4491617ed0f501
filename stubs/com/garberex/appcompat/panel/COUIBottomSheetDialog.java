// Stand-in for the COUI widget kit's COUIBottomSheetDialog: Material's BottomSheetDialog with the kit's
// panel looks: its content sits under a drag handle (dragableLinearLayout) that can be hidden, with a
// tint for the panel background, the navigation bar colour, and dragging that can be turned off.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {

    private Integer mPanelBackgroundTintColor;
    private Integer mNavColor;
    private boolean mDragViewHidden;
    private boolean mDraggable = true;
    private COUIDraggableVerticalLinearLayout mDragableLinearLayout;
    private boolean mWrapContent = true;
    private boolean mFollowWindowChange = true;
    private boolean mInWindowFloatingMode;
    private View mContentView;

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

    public COUIDraggableVerticalLinearLayout getDragableLinearLayout() {
        if (mDragableLinearLayout == null) {
            mDragableLinearLayout = new COUIDraggableVerticalLinearLayout(getContext());
            mDragableLinearLayout.setDividerVisibility(false);
            if (mDragViewHidden) {
                mDragableLinearLayout.getDragView().setVisibility(View.GONE);
            }
        }
        return mDragableLinearLayout;
    }

    /** A panel host passes false: its pages bring their own drag handle. */
    void setWrapContentUnderDragView(boolean wrap) {
        mWrapContent = wrap;
    }

    private View wrapUnderDragView(View content) {
        if (!mWrapContent) {
            return content;
        }
        COUIDraggableVerticalLinearLayout drag = getDragableLinearLayout();
        if (drag.getParent() instanceof ViewGroup) {
            ((ViewGroup) drag.getParent()).removeView(drag);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(drag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(wrapUnderDragView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        mContentView = view;
        super.setContentView(wrapUnderDragView(view));
    }

    /** The view last given to setContentView, without the drag handle around it. */
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(getLayoutInflater().inflate(layoutResId, null));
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
    /** Hides the drag handle: the dialog's own, or those of the panel pages it shows. */
    public void hideDragView() {
        mDragViewHidden = true;
        if (mDragableLinearLayout != null) {
            mDragableLinearLayout.getDragView().setVisibility(View.GONE);
        }
        hideDragViews(getPanelView());
    }

    private static void hideDragViews(View view) {
        if (view instanceof COUIDraggableVerticalLinearLayout) {
            ((COUIDraggableVerticalLinearLayout) view).getDragView().setVisibility(View.GONE);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hideDragViews(group.getChildAt(i));
            }
        }
    }

    public boolean isDragViewHidden() {
        return mDragViewHidden;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
        getBehavior().setDraggable(draggable);
    }

    /** Whether the sheet follows changes of the window's size (on by default). */
    public void setFollowWindowChange(boolean follow) {
        mFollowWindowChange = follow;
    }

    public boolean isFollowWindowChange() {
        return mFollowWindowChange;
    }

    /** In a floating window the sheet opens fully expanded, with no half-open state. */
    public void setIsInWindowFloatingMode(boolean floating) {
        mInWindowFloatingMode = floating;
        getBehavior().setSkipCollapsed(floating);
        if (floating) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setPeekHeight(int peekHeight) {
        getBehavior().setPeekHeight(peekHeight);
    }

    public void expand() {
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
