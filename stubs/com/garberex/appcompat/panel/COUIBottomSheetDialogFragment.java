// Stand-in for the COUI widget kit's COUIBottomSheetDialogFragment: Material's BottomSheetDialogFragment
// showing a panel of pages (COUIPanelFragment) in a COUIBottomSheetDialog. The main page is given
// before showing; replacePanelFragment moves to another page (kept on the back stack) and
// backToFirstPanel returns to the main one. It opens half open unless told to open expanded or at the
// largest height.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String PANEL_BACK_STACK = "coui_panel";

    private COUIPanelFragment mMainPanelFragment;
    private final int mContainerId = com.coloros.shortcuts.R.id.coui_panel_container;
    private boolean mIsShowOnFirstPanel = true;
    private boolean mFirstShowCollapsed = true;
    private boolean mIsShowInMaxHeight;
    private int mHeight;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext(), getTheme());
        dialog.setWrapContentUnderDragView(false);
        dialog.setOnKeyListener((DialogInterface d, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && getChildFragmentManager().getBackStackEntryCount() > 0) {
                backToFirstPanel();
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(mContainerId);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && mMainPanelFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(mContainerId, mMainPanelFragment)
                    .commitNow();
        }
    }

    /** false: the panel opens fully expanded rather than half open. */
    public void setFirstShowCollapsed(boolean collapsed) {
        mFirstShowCollapsed = collapsed;
    }

    /** A fixed height in pixels for the panel; 0 leaves its own. */
    public void setHeight(int height) {
        mHeight = height;
    }

    /** Runs each time the panel is dismissed. */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /** true: the panel takes the largest height the window allows. */
    public void setIsShowInMaxHeight(boolean maxHeight) {
        mIsShowInMaxHeight = maxHeight;
    }

    @Override
    public void onStart() {
        super.onStart();
        COUIBottomSheetDialog dialog = getBottomSheetDialog();
        if (dialog != null) {
            View sheet = dialog.getPanelView();
            if ((mIsShowInMaxHeight || mHeight > 0) && sheet != null) {
                ViewGroup.LayoutParams lp = sheet.getLayoutParams();
                lp.height = mHeight > 0 ? mHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                sheet.setLayoutParams(lp);
            }
            if (!mFirstShowCollapsed || mIsShowInMaxHeight) {
                dialog.getBehavior().setSkipCollapsed(true);
                dialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        Fragment current = getChildFragmentManager().findFragmentById(mContainerId);
        if (current instanceof COUIPanelFragment) {
            ((COUIPanelFragment) current).onShow(mIsShowOnFirstPanel);
        }
    }

    public void setMainPanelFragment(COUIPanelFragment fragment) {
        mMainPanelFragment = fragment;
    }

    public COUIPanelFragment getMainPanelFragment() {
        return mMainPanelFragment;
    }

    public void replacePanelFragment(COUIPanelFragment fragment) {
        if (fragment == null || !isAdded()) {
            return;
        }
        mIsShowOnFirstPanel = false;
        getChildFragmentManager().beginTransaction()
                .replace(mContainerId, fragment)
                .addToBackStack(PANEL_BACK_STACK)
                .commit();
        getChildFragmentManager().executePendingTransactions();
        fragment.onShow(false);
    }

    public void backToFirstPanel() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(PANEL_BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        mIsShowOnFirstPanel = true;
        if (mMainPanelFragment != null && mMainPanelFragment.isAdded()) {
            mMainPanelFragment.onShow(true);
        }
    }

    /** The panel dialog, once created. */
    public COUIBottomSheetDialog getBottomSheetDialog() {
        Dialog dialog = getDialog();
        return dialog instanceof COUIBottomSheetDialog ? (COUIBottomSheetDialog) dialog : null;
    }
}
