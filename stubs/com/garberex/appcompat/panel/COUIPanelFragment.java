// Stand-in for the COUI widget kit's COUIPanelFragment: one page of a bottom-sheet panel
// (COUIBottomSheetDialogFragment). Its view is a drag handle and a COUIToolbar on top
// (draggableLinearLayout) and a content container below (getContentResId) into which a subclass puts
// its content in initView; onShow runs each time the page is shown.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garberex.appcompat.toolbar.COUIToolbar;

public class COUIPanelFragment extends Fragment {

    private COUIDraggableVerticalLinearLayout mDraggableLinearLayout;
    private COUIToolbar mToolbar;
    private FrameLayout mContentView;
    private final int mContentResId = com.coloros.shortcuts.R.id.coui_panel_content;
    private DialogInterface.OnKeyListener mDialogOnKeyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mDraggableLinearLayout = new COUIDraggableVerticalLinearLayout(inflater.getContext());
        mToolbar = new COUIToolbar(inflater.getContext());
        mToolbar.setVisibility(View.GONE);
        mDraggableLinearLayout.addTitleBar(mToolbar);
        root.addView(mDraggableLinearLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = new FrameLayout(inflater.getContext());
        mContentView.setId(mContentResId);
        root.addView(mContentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        applyDialogOnKeyListener();
    }

    /** Sets the key listener of the bottom-sheet dialog that shows this page. */
    public void setDialogOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        mDialogOnKeyListener = keyListener;
        applyDialogOnKeyListener();
    }

    private void applyDialogOnKeyListener() {
        Fragment parent = getParentFragment();
        Dialog dialog = parent instanceof DialogFragment ? ((DialogFragment) parent).getDialog() : null;
        if (dialog != null && mDialogOnKeyListener != null) {
            dialog.setOnKeyListener(mDialogOnKeyListener);
        }
    }

    /** Sets up the page's content; the base page has none. */
    public void initView(View panelView) {
    }

    /** Runs each time the page is shown (again); the argument is the kit's orientation/first-show flag. */
    public void onShow(Boolean isShowOnFirstPanel) {
    }

    public COUIToolbar getToolbar() {
        return mToolbar;
    }

    /** Makes toolbar the panel's title bar in place of the one it has. */
    public void setToolbar(COUIToolbar toolbar) {
        if (toolbar == null || toolbar == mToolbar) {
            return;
        }
        ViewGroup parent = mToolbar == null ? null : (ViewGroup) mToolbar.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mToolbar);
            parent.removeView(mToolbar);
            if (toolbar.getParent() instanceof ViewGroup) {
                ((ViewGroup) toolbar.getParent()).removeView(toolbar);
            }
            parent.addView(toolbar, index);
        }
        mToolbar = toolbar;
    }

    public TextView getTitleView() {
        return mToolbar == null ? null : mToolbar.getCouiTitleTextView();
    }

    public COUIDraggableVerticalLinearLayout getDraggableLinearLayout() {
        return mDraggableLinearLayout;
    }

    public int getContentResId() {
        return mContentResId;
    }

    public FrameLayout getContentView() {
        return mContentView;
    }
}
