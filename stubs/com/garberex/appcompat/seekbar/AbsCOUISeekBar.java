// Part of the stand-in for the COUI widget kit's seek bars (COUISeekBar, COUIAbsorbSeekBar): a
// horizontal track with a round thumb, dragged or tapped to a value between min and max. Subclasses
// tell their listener about changes.
package com.garberex.appcompat.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garberex.appcompat.theme.KitColors;

public abstract class AbsCOUISeekBar extends View {

    private int mMin = 0;
    private int mMax = 100;
    private int mProgress;
    private boolean mTracking;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTrackHeight;
    private final float mThumbRadius;
    private int mProgressColor;
    private int mBackgroundColor;

    public AbsCOUISeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTrackHeight = 4 * density;
        mThumbRadius = 10 * density;
        mProgressColor = KitColors.accent(context, Color.BLUE);
        mBackgroundColor = Color.argb(0x33, 0, 0, 0);
        setFocusable(true);
    }

    protected abstract void onProgressChanged(int progress, boolean fromUser);

    protected abstract void onStartTrackingTouch();

    protected abstract void onStopTrackingTouch();

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgressInternal(progress, false);
    }

    /**
     * In this stub the animate flag is ignored, so the value jumps straight to the clamped
     * progress just as with setProgress(int), whereas the kit's seek bar can animate the thumb to
     * the new value.
     */
    public void setProgress(int progress, boolean animate) {
        setProgressInternal(progress, false);
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        mMax = Math.max(mMin, max);
        if (mProgress > mMax) {
            setProgressInternal(mMax, false);
        }
        invalidate();
    }

    public int getMin() {
        return mMin;
    }

    public void setMin(int min) {
        mMin = Math.min(min, mMax);
        if (mProgress < mMin) {
            setProgressInternal(mMin, false);
        }
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setSeekBarBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    /** The x of the thumb's centre, in this view's coordinates. */
    public float getThumbCenter() {
        float start = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        float fraction = mMax == mMin ? 0f : (mProgress - mMin) / (float) (mMax - mMin);
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            fraction = 1f - fraction;
        }
        return start + fraction * Math.max(0f, width);
    }

    protected void setProgressInternal(int progress, boolean fromUser) {
        int p = Math.max(mMin, Math.min(progress, mMax));
        if (p == mProgress) {
            return;
        }
        mProgress = p;
        invalidate();
        onProgressChanged(p, fromUser);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = getPaddingLeft() + mThumbRadius;
        float right = getWidth() - getPaddingRight() - mThumbRadius;
        float thumb = getThumbCenter();
        float half = mTrackHeight / 2f;
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, mPaint);
        mPaint.setColor(isEnabled() ? mProgressColor : Color.GRAY);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        canvas.drawRoundRect(rtl ? thumb : left, cy - half, rtl ? right : thumb, cy + half, half, half, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumb, cy, mThumbRadius, mPaint);
        mPaint.setColor(isEnabled() ? mProgressColor : Color.GRAY);
        canvas.drawCircle(thumb, cy, mThumbRadius * 0.6f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mTracking = true;
                onStartTrackingTouch();
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTracking) {
                    trackTouch(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTracking) {
                    trackTouch(event.getX());
                    mTracking = false;
                    onStopTrackingTouch();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void trackTouch(float x) {
        float left = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        float fraction = width <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - left) / width));
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            fraction = 1f - fraction;
        }
        setProgressInternal(Math.round(mMin + fraction * (mMax - mMin)), true);
    }
}
