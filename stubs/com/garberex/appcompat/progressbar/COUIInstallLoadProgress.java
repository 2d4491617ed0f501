// Stand-in for the COUI widget kit's COUIInstallLoadProgress: a rounded download button that shows a
// text and, once toggled into its loading state, fills from the start side with the progress (0-100).
package com.garberex.appcompat.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.garberex.appcompat.theme.KitColors;

public class COUIInstallLoadProgress extends AppCompatTextView {

    public static final int DEFAULT_DOWNLOAD = 0;
    public static final int DOWNLOADING = 1;

    private int mState = DEFAULT_DOWNLOAD;
    private int mProgress;
    private int mMax = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mColor;

    public COUIInstallLoadProgress(Context context) {
        this(context, null);
    }

    public COUIInstallLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIInstallLoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mColor = KitColors.accent(context, Color.BLUE);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void toggle() {
        mState = mState == DEFAULT_DOWNLOAD ? DOWNLOADING : DEFAULT_DOWNLOAD;
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(mColor);
        mPaint.setAlpha(mState == DOWNLOADING ? 0x33 : 0xFF);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        if (mState == DOWNLOADING && mProgress > 0) {
            mPaint.setAlpha(0xFF);
            canvas.save();
            float w = getWidth() * mProgress / (float) mMax;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                canvas.clipRect(getWidth() - w, 0, getWidth(), getHeight());
            } else {
                canvas.clipRect(0, 0, w, getHeight());
            }
            canvas.drawRoundRect(mRect, r, r, mPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
