/*
 * A seek bar that floats a small, non-touchable PopupWindow showing the progress text above the
 * thumb. An optional offset lets callers work in a range that does not start at zero. initView
 * builds the popup and hooks up a ProgressChangeListener, a global layout listener and a spring
 * listener, each constructed with this view. setProgress, getProgress and setProgressText
 * translate between caller values and the zero-based values the base class stores. updatePopup
 * places the popup using the window position cached by updateWindowLocation, and detaching removes
 * the layout listener and dismisses the popup.
 */
package com.coloros.shortcuts.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvofen.support.util.ColorChangeTextUtil;
import com.calvofen.support.util.ColorContextUtil;
import com.calvofen.support.util.ColorDarkModeUtil;
import com.calvofen.support.widget.seekbar.ColorAbsorbSeekBar;
import com.coloros.shortcuts.R;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class SeekBarWithProgress extends ColorAbsorbSeekBar {

    private int popupY;
    private int mPopupHeight;
    private int mPopupWidth;

    /**
     * 对SeekBar的操作监听
     */
    public interface OnProgressListener {

        /**
         * 进度变化回调
         *
         * @param progress 当前进度
         */
        void onProgress(int progress);
    }

    /**
     * The bar's top-left corner in window coordinates, cached by updateWindowLocation; updatePopup
     * uses these values as they are, so they stay stale until that method runs again.
     */
    private int windowTop;
    private int windowLeft;
    private PopupWindow popupWindow;
    private OnProgressListener progressListener;
    final Spring mSpring = SpringSystem.create().createSpring();
    /**
     * Origami tension 40 and friction 7, applied to mSpring in initView.
     */
    private SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(40, 7);
    TextView popupText;
    AnimatorSet animatorSet = new AnimatorSet();
    int textSizeSmall;
    int textSizeLarge;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new PopupLayoutListener(this);

    private String progressFormat = "%d";

    public SeekBarWithProgress(Context context) {
        this(context, null);
    }

    public SeekBarWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    final void updatePopup() {
        // A bar that is not visible dismisses the popup instead of repositioning it.
        if (getVisibility() != View.VISIBLE) {
            popupWindow.dismiss();
            return;
        }
        // The popup's bottom edge sits on the bar's top edge.
        popupY = windowTop - mPopupHeight;

        // Centered on the thumb, then kept inside the bar's right edge and the window's left edge.
        // For example, with thumb 300, windowLeft 20, width 60 and bar width 300, x is 290, then
        // clamped to 260.
        int popupX = (int) (getThumbCenter() + windowLeft) - mPopupWidth / 2;
        if (popupX + mPopupWidth > getWidth() + windowLeft) {
            popupX = getWidth() + windowLeft - mPopupWidth;
        } else if (popupX < 0) {
            popupX = 0;
        }
        // A popup that is already showing is moved in place; otherwise it is first shown against
        // the root view at absolute coordinates.
        if (popupWindow.isShowing()) {
            popupWindow.update(popupX, popupY,
                    mPopupWidth,
                    mPopupHeight);
        } else {
            popupWindow.showAtLocation(getRootView(),
                    Gravity.NO_GRAVITY,
                    popupX, popupY);
        }
    }

    private void initView() {
        setOnSeekBarChangeListener(new ProgressChangeListener(this));

        float fontScale = getResources().getConfiguration().fontScale;
        textSizeSmall = getResources().getDimensionPixelOffset(R.dimen.sp_14);
        // Each size is read in pixels and then adjusted by the library helper for the current font
        // scale; the popup text starts at the small size.
        textSizeSmall = (int) ColorChangeTextUtil.getSuitableFontSize(textSizeSmall, fontScale, 4);
        textSizeLarge = getResources().getDimensionPixelOffset(R.dimen.sp_22);
        textSizeLarge = (int) ColorChangeTextUtil.getSuitableFontSize(textSizeLarge, fontScale, 4);

        View popupView = View.inflate(getContext(), R.layout.seekbar_popup, null);
        popupText = popupView.findViewById(R.id.seekbar_popup_text);
        popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        popupText.setTextColor(ColorContextUtil.getAttrColor(getContext(), R.attr.colorTintControlNormal, 0));
        ColorDarkModeUtil.setForceDarkAllow(popupText, false);
        // The popup is neither focusable nor touchable, so it never takes focus or touches from
        // the bar beneath it.
        popupWindow = new PopupWindow(SeekBarWithProgress.this);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        mPopupWidth = getResources().getDimensionPixelOffset(R.dimen.progress_window_width);
        popupWindow.setWidth(mPopupWidth);
        mPopupHeight = getResources().getDimensionPixelOffset(R.dimen.progress_window_height);
        popupWindow.setHeight(mPopupHeight);
        popupWindow.setContentView(popupView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Registered here and registered again on attach.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        mSpring.setSpringConfig(springConfig);
        mSpring.addListener(new PopupSpringListener(this));
    }

    final void setProgressText(int progress) {
        popupText.setText(String.format(progressFormat, progress));
        if (progressListener != null) {
            // The listener receives the caller-side value, which is the stored progress plus the
            // offset.
            progressListener.onProgress(progress + progressOffset);
        }

    }

    int progressOffset = 0;

    @Override
    public int getProgress() {
        // Returns the caller-side value: the stored progress plus the offset.
        return super.getProgress() + progressOffset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the listener first leaves exactly one registration when the view is attached
        // after construction or after a detach.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置Progress变更的监听器
     * @param listener 监听器
     */
    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void setProgress(int progress) {
        // Values below the offset are raised to it, so the stored progress is never negative. With
        // offset 10, setProgress(5) stores 0, the popup text shows 0 and the listener receives 10.
        if (progress < progressOffset) {
            progress = progressOffset;
        }
        super.setProgress(progress - progressOffset);
        setProgressText(progress - progressOffset);
    }

    /**
     * 设置pop显示的内容的格式
     * @param format 内置进度占位符
     */
    public void setProgressFormatStr(String format) {
        this.progressFormat = format;
    }

    public void updateWindowLocation() {
        // Window coordinates, not screen coordinates; this must run before updatePopup for the
        // popup to follow a bar that has moved.
        int[] location = new int[2];
        this.getLocationInWindow(location);
        windowLeft = location[0];
        windowTop = location[1];
    }

    /**
     * 设置Progress的偏移量和Progress的最大值
     * @param offset 偏移量
     * @param max    最大值
     */
    public void setProgressOffsetAndMax(int offset, int max) {
        // The base class holds max minus offset: offset 10 and max 100 give a stored range of 0 to
        // 90, which getProgress reads back as 10 to 100.
        progressOffset = offset;
        setMax(max - offset);
    }
}
