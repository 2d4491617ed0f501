/*
 * Hosts the fragment created in onCreate inside a bottom drawer whose card grows and shrinks with
 * the soft keyboard and whose look follows the drag position. Drawer callbacks record the current
 * slide offset in mSlideOffset, and that value drives the corner radius, the drag handle styling,
 * fast-dismiss and keyboard-driven resizing. Card size limits are stored as ratios of the drawer's
 * measured height. They are computed in a runnable posted from onCreate, so they stay 0 until the
 * first layout has run. A global layout listener watches the visible window height and calls
 * adjustBottomHeight when the keyboard appears or disappears.
 */
package com.coloros.shortcuts.modules.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.databinding.ViewDataBinding;
import androidx.widget.ColorDrawerLayout;

import color.support.v7.widget.cardview.ColorCardView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.modules.autoinstruction.type.timesetting.TimeSettingFragment;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ScreenUtils;

import d.c.a.p;

import java.util.Objects;

/**
 * Base class for modal activities shown in a bottom drawer.
 */
public abstract class BaseDragActivity<T extends BaseViewModel, S extends ViewDataBinding>
        extends BaseViewModelActivity<T, S> implements ColorDrawerLayout.DrawerListener,
        Toolbar.OnMenuItemClickListener {
    private static final String TAG = "BaseDragActivity";

    /**
     * Created and attached in onCreate; showDrawer, onDrawerSlide and onMenuItemClick all call
     * into it, so none of them may run before onCreate.
     */
    private TimeSettingFragment mTimeSettingFragment;

    private ColorDrawerLayout mDrawerLayout;
    private ColorCardView mBottomCard;
    private GlobalLayoutListener mScreenListener;

    private View mDragView;
    /**
     * Status bar height minus drag view height; onDrawerSlide applies a share of it as the drag
     * view's top padding.
     */
    private int mPaddingOffset;
    private float mFastDismissRatio;
    private int mMaxBottomHeight;
    private float mMaxBottomRatio;
    /**
     * This and the two ratios above are fractions of the drawer's measured height. With a drawer
     * of 2000 px and a card minimum height of 600 px, mMinBottomRatio is 0.3.
     */
    private float mMinBottomRatio;

    private int mCornerRadius;
    /**
     * Starts at 0, so the first onDrawerSlide with any value applies the styling.
     */
    private float mCurrentRange;

    private InputMethodManager mInputMethodManager;
    /**
     * Set by hideKeyboard and cleared when the layout listener sees the keyboard appear; while
     * set, adjustBottomHeight resizes the card without animating.
     */
    private boolean mKeyboardHidden;

    /**
     * True after the last adjustBottomHeight call clamped the card to its maximum or reset it to
     * its minimum.
     */
    boolean mHeightAdjusted;
    /**
     * Updated only by onDrawerSlide; 0 means closed and 1.0 means fully open.
     */
    private float mSlideOffset;

    private void animateDrawerToOffset(float slideOffset) {
        Interpolator interpolator = PathInterpolatorCompat.create(
                0.3f, 0f, 0f, 1f);
        // Starts from the last reported offset, so the animation continues from wherever the
        // drawer currently sits.
        ValueAnimator animator = ValueAnimator.ofFloat(mSlideOffset, slideOffset);
        animator.setDuration(400L);
        animator.setInterpolator(interpolator);

        // Signed change handed to the listener; animating from 0.3 to 0.0 gives -0.3.
        final float offsetChange = slideOffset - mSlideOffset;
        animator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            if (value != null) {
                mDrawerLayout.setDrawerAtOffset(Gravity.BOTTOM,
                        (Float) value, false);
            }
        });

        animator.addListener(new DragAnimatorListener(this, offsetChange));
        animator.start();
    }

    /**
     * Get the difference between the decor view height and the display height
     *
     * @return Inset height
     */
    private int getBottomInsetHeight() {
        // Uses the measured height, so the result is only meaningful after layout. A 2400 px decor
        // view on a display reporting 2260 px yields 140.
        final View rootView = getWindow().getDecorView();
        int decorViewHeight = rootView.getMeasuredHeight();

        final Display display = getWindowManager().getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);

        return decorViewHeight - point.y;
    }

    private void hideKeyboard() {
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mKeyboardHidden = true;
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * In landscape or multi-window mode, showDrawer unlocks the drawer but does not move it.
     */
    private boolean isLandscapeOrMultiWindow() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || isInMultiWindowMode();
    }

    public void showDrawer() {
        // Unlocked
        mDrawerLayout.setDrawerLockMode(0);

        mTimeSettingFragment.onShow();

        if (!isLandscapeOrMultiWindow()) {
            // Opens to the card's minimum-height fraction. If this runs before the posted runnable
            // in onCreate, the ratio is still 0.
            mDrawerLayout.setDrawerAtOffset(Gravity.BOTTOM, mMinBottomRatio, true);

            // Request focus for back event
            mDragView.requestFocus();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mScreenListener is created in onCreate, which runs before the window is attached, so it
        // is not null here.
        mDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(mScreenListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDragView = findViewById(R.id.drag_view);
        mDrawerLayout = findViewById(R.id.rootView);
        mDrawerLayout.addDrawerListener(this);

        mBottomCard = findViewById(R.id.bottom);
        mCornerRadius = getResources().getDimensionPixelOffset(R.dimen.modal_view_bottom_cornerRadius);

        int dismissAreaHeight = getResources().getDimensionPixelOffset(R.dimen.modal_view_dismiss_area_height);
        mDrawerLayout.setBottomDrawerActionOffset(dismissAreaHeight);

        // Posted so the measured heights are available. For example, a 200 px action offset, a 600
        // px card and a 2000 px drawer give a fast-dismiss ratio of (200 + 600) / 2000 = 0.4.
        mDrawerLayout.post(() -> {
            mMaxBottomHeight = getResources().getDimensionPixelOffset(R.dimen.modal_view_max_bottom_height)
                    - getBottomInsetHeight();
            float actionOffset = (float) mDrawerLayout.getBottomDrawerActionOffset();
            mFastDismissRatio = (actionOffset + (float) mBottomCard.getMinimumHeight())
                    / (float) mDrawerLayout.getMeasuredHeight();
            mMaxBottomRatio = (float) mMaxBottomHeight / (float) mDrawerLayout.getMeasuredHeight();
            mMinBottomRatio = (float) mBottomCard.getMinimumHeight() / (float) mDrawerLayout.getMeasuredHeight();
            // Can be negative when the drag view is taller than the status bar.
            mPaddingOffset = ScreenUtils.getStatusBarHeight(this) - mDragView.getMeasuredHeight();

            // Update toolbar layout for initialize
            mTimeSettingFragment.updateToolbarOffset(0, mDragView.getMeasuredHeight());
        });

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mScreenListener = new GlobalLayoutListener();
        mTimeSettingFragment = new TimeSettingFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, mTimeSettingFragment)
                .commit();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDrawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mScreenListener);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        LogUtils.d(TAG, "onDrawerClosed");
        // Locked closed
        mDrawerLayout.setDrawerLockMode(1);

        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        LogUtils.d(TAG, "onDrawOpened");
        // Locked open
        mDrawerLayout.setDrawerLockMode(2);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        LogUtils.d(TAG, "slideOffset#" + slideOffset);
        mSlideOffset = slideOffset;

        // At any offset below mFastDismissRatio the range is 1, giving full corners, alpha 0.1 and
        // no extra padding.
        float range = slideOffset >= mFastDismissRatio
                ? (float) p.a(slideOffset, mFastDismissRatio, 1.0, 1.0, 0.0) : 1;

        // Views are touched only when the range actually changes. A range of 0.5 with a 24 px
        // corner radius gives a 12 px radius, alpha 0.05 and half of mPaddingOffset as padding.
        if (range != mCurrentRange) {
            mCurrentRange = range;
            mBottomCard.setRadius((int)(mCurrentRange * mCornerRadius));
            mDragView.setAlpha(mCurrentRange * 0.1f);
            mDragView.setPadding(0, (int) ((1.0f - mCurrentRange) * mPaddingOffset), 0, 0);
            mTimeSettingFragment.updateToolbarOffset(mCurrentRange, mDragView.getMeasuredHeight());
            mBottomCard.invalidate();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        LogUtils.d(TAG, "onDrawerStateChanged, state#" + newState);
        // 1: dragging, 2: settling
        if (newState == 1) {
            // Fast dismiss is enabled at any offset except fully open (1.0).
            mDrawerLayout.enableFastDismiss(mSlideOffset != 1.0f);
            hideKeyboard();
            mBottomCard.clearFocus();
        } else if (newState == 2) {
            mDrawerLayout.enableFastDismiss(mSlideOffset != 1.0f);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The drawer layout sees the key first; the activity handles it only if the drawer does
        // not consume it.
        return mDrawerLayout.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDrawerLayout.onKeyUp(keyCode, event)) {
            // A back key consumed by the drawer closes it only when the drawer is locked open,
            // which onDrawerOpened sets.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && mDrawerLayout.getDrawerLockMode(Gravity.BOTTOM) == 2) {
                mDrawerLayout.closeDrawer(Gravity.BOTTOM);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        mTimeSettingFragment.onMenuItemClick(menuItem);

        // Close keyboard first
        hideKeyboard();

        // Close drawer
        animateDrawerToOffset(0.0f);
        return true;
    }

    public void setDragRect(@NonNull Rect rect) {
        // Changes the caller's rect in place, extending it downward by the drag view height before
        // handing it to the drawer.
        rect.bottom += mDragView.getMeasuredHeight();
        mDrawerLayout.setDragRect(rect);
    }

    private void adjustBottomHeight(boolean adjustUp, int dHeight) {
        // Reset first, so the flag describes only this call.
        mHeightAdjusted = false;

        // Do nothing in close state
        if (mSlideOffset == 0) {
            return;
        }

        float endOffset;
        if (adjustUp) {
            // Growth is capped at mMaxBottomHeight. A 600 px card with an 800 px keyboard and a
            // 1200 px cap is set to 1200 px. With a 500 px keyboard it becomes 1100 px, giving
            // 1100 / 2000 = 0.55 for a 2000 px drawer.
            if (mBottomCard.getMinimumHeight() + dHeight > mMaxBottomHeight) {
                mBottomCard.setMinimumHeight(mMaxBottomHeight);
                endOffset = mMaxBottomRatio;
                mHeightAdjusted = true;
            } else {
                mBottomCard.setMinimumHeight(mBottomCard.getMinimumHeight() + dHeight);
                endOffset = (float) mBottomCard.getMinimumHeight() / mDrawerLayout.getMeasuredHeight();
            }
        } else {
            // Shrinking ignores dHeight and returns the card to the minimum recorded in onCreate.
            mBottomCard.setMinimumHeight((int)(mMinBottomRatio * mDrawerLayout.getMeasuredHeight()));
            endOffset = mMinBottomRatio;
            mHeightAdjusted = true;
        }

        // Do not scroll to specified position if keyboard has been hidden
        if (!mKeyboardHidden && mSlideOffset != 1.0f) {
            animateDrawerToOffset(endOffset);
        }
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        int mLastVisibleHeight;
        /**
         * mScreenHeight is still 0 when this initializer runs, so the display height is read once
         * and cached.
         */
        int mScreenHeight = getScreenHeight();

        private int getScreenHeight() {
            if (mScreenHeight > 0) {
                return mScreenHeight;
            }

            final WindowManager manager = (WindowManager) Objects.requireNonNull(getSystemService(Context.WINDOW_SERVICE));
            mScreenHeight = manager.getDefaultDisplay().getHeight();
            return mScreenHeight;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();

            // The first layout only records a baseline.
            if (mLastVisibleHeight == 0) {
                mLastVisibleHeight = visibleHeight;
                return;
            }

            if (mLastVisibleHeight == visibleHeight) {
                return;
            }

            // Only changes larger than a fifth of the screen count as the keyboard. On a 2400 px
            // screen the threshold is 480, so a drop from 2300 to 1500 (800 px) counts as shown.
            // Smaller changes leave the baseline untouched, so later comparisons are still made
            // against the old height.
            if (mLastVisibleHeight - visibleHeight > mScreenHeight / 5) {
                // Keyboard has been shown.
                mKeyboardHidden = false;
                adjustBottomHeight(true, mLastVisibleHeight - visibleHeight);
                mLastVisibleHeight = visibleHeight;
            } else if (visibleHeight - mLastVisibleHeight > mScreenHeight / 5) {
                // Keyboard has been hidden.
                adjustBottomHeight(false, visibleHeight - mLastVisibleHeight);
                mLastVisibleHeight = visibleHeight;
            }
        }
    }
}
