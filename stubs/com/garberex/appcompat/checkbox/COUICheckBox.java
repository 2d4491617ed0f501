// Stand-in for the COUI widget kit's COUICheckBox: a check box with three states (SELECT_NONE,
// SELECT_PART, SELECT_ALL); a click turns it to SELECT_ALL, or back to SELECT_NONE when all were
// selected, and the state listener hears each change.
package com.garberex.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class COUICheckBox extends AppCompatCheckBox {

    public static final int SELECT_NONE = 0;
    public static final int SELECT_PART = 1;
    public static final int SELECT_ALL = 2;

    public interface OnStateChangeListener {
        void onStateChanged(COUICheckBox checkBox, int state);
    }

    private int mState = SELECT_NONE;
    private OnStateChangeListener mOnStateChangeListener;
    private boolean mBroadcasting;

    public COUICheckBox(Context context) {
        super(context);
    }

    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        super.setChecked(state == SELECT_ALL);
        refreshDrawableState();
        if (mBroadcasting) {
            return;
        }
        mBroadcasting = true;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChanged(this, mState);
        }
        mBroadcasting = false;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setState(checked ? SELECT_ALL : SELECT_NONE);
    }

    @Override
    public void toggle() {
        setState(mState == SELECT_ALL ? SELECT_NONE : SELECT_ALL);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }
}
