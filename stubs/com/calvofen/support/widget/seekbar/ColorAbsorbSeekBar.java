// Stand-in for the oldest widget kit's ColorAbsorbSeekBar: a seek bar (track and thumb) with its own
// change listener, as the COUI kit's COUIAbsorbSeekBar.
package com.calvofen.support.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.seekbar.AbsCOUISeekBar;

public class ColorAbsorbSeekBar extends AbsCOUISeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(ColorAbsorbSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(ColorAbsorbSeekBar seekBar);

        void onStopTrackingTouch(ColorAbsorbSeekBar seekBar);
    }

    private OnSeekBarChangeListener mListener;

    public ColorAbsorbSeekBar(Context context) {
        this(context, null);
    }

    public ColorAbsorbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorAbsorbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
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
