// Stand-in for the COUI widget kit's COUIAbsorbSeekBar: a seek bar (track and thumb, see
// AbsCOUISeekBar) with its own change listener.
package com.garberex.appcompat.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.seekbar.AbsCOUISeekBar;

public class COUIAbsorbSeekBar extends AbsCOUISeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(COUIAbsorbSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(COUIAbsorbSeekBar seekBar);

        void onStopTrackingTouch(COUIAbsorbSeekBar seekBar);
    }

    private OnSeekBarChangeListener mListener;

    public COUIAbsorbSeekBar(Context context) {
        this(context, null);
    }

    public COUIAbsorbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIAbsorbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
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
