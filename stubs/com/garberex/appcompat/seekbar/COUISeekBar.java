// Stand-in for the COUI widget kit's COUISeekBar: a seek bar (track and thumb, see AbsCOUISeekBar)
// with its own change listener and a content description for its value.
package com.garberex.appcompat.seekbar;

import android.content.Context;
import android.util.AttributeSet;

public class COUISeekBar extends AbsCOUISeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(COUISeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(COUISeekBar seekBar);

        void onStopTrackingTouch(COUISeekBar seekBar);
    }

    private OnSeekBarChangeListener mListener;
    private String mProgressContentDescription;

    public COUISeekBar(Context context) {
        this(context, null);
    }

    public COUISeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUISeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setProgressContentDescription(String description) {
        mProgressContentDescription = description;
        setContentDescription(description);
    }

    public String getProgressContentDescription() {
        return mProgressContentDescription;
    }

    /** Keeps the accessibility label in step with the value. */
    public void ensureLabelsAdded() {
        if (mProgressContentDescription == null) {
            setContentDescription(String.valueOf(getProgress()));
        }
    }

    @Override
    protected void onProgressChanged(int progress, boolean fromUser) {
        if (mListener != null) {
            mListener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onStartTrackingTouch() {
        if (mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
    }

    @Override
    protected void onStopTrackingTouch() {
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
    }
}
