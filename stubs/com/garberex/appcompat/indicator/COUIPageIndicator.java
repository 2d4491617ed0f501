// Stand-in for the COUI widget kit's COUIPageIndicator: a row of dots, one per page, the current one
// drawn in the accent colour; it follows a pager through the onPage* calls.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garberex.appcompat.theme.KitColors;

public class COUIPageIndicator extends View {

    private int mDotsCount;
    private int mCurrentPosition;
    private float mOffset;
    private final float mDotSize;
    private final float mDotSpacing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDotColor;
    private int mTraceDotColor;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDotSize = 6 * density;
        mDotSpacing = 8 * density;
        mTraceDotColor = KitColors.accent(context, Color.DKGRAY);
        mDotColor = Color.argb(0x4D, 0, 0, 0);
    }

    public void setDotsCount(int count) {
        mDotsCount = Math.max(0, count);
        if (mCurrentPosition >= mDotsCount) {
            mCurrentPosition = Math.max(0, mDotsCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getDotsCount() {
        return mDotsCount;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        mOffset = 0f;
        invalidate();
    }

    public void setDotColor(int color) {
        mDotColor = color;
        invalidate();
    }

    public void setTraceDotColor(int color) {
        mTraceDotColor = color;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        mCurrentPosition = position;
        mOffset = 0f;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mDotsCount * mDotSize + Math.max(0, mDotsCount - 1) * mDotSpacing)
                + getPaddingLeft() + getPaddingRight();
        int h = (int) mDotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDotsCount <= 0) {
            return;
        }
        float total = mDotsCount * mDotSize + (mDotsCount - 1) * mDotSpacing;
        float left = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        float r = mDotSize / 2f;
        mPaint.setColor(mDotColor);
        for (int i = 0; i < mDotsCount; i++) {
            canvas.drawCircle(left + r + i * (mDotSize + mDotSpacing), cy, r, mPaint);
        }
        mPaint.setColor(mTraceDotColor);
        float x = left + r + (mCurrentPosition + mOffset) * (mDotSize + mDotSpacing);
        canvas.drawCircle(x, cy, r, mPaint);
    }
}
