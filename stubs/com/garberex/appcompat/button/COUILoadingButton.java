// Stand-in for the COUI widget kit's COUILoadingButton: a COUIButton that can switch to a loading
// state (text replaced by its loading text, an ellipsis unless set, not clickable) and back to its normal state.
package com.garberex.appcompat.button;

import android.content.Context;
import android.util.AttributeSet;

public class COUILoadingButton extends COUIButton {

    private boolean mLoading;
    private CharSequence mSavedText;
    private CharSequence mLoadingText = "\u2026";

    public COUILoadingButton(Context context) {
        super(context);
    }

    public COUILoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUILoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void switchToLoadingState() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mSavedText = getText();
        setText(mLoadingText);
        setClickable(false);
    }

    public void resetButtonState() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        setText(mSavedText);
        setClickable(true);
    }

    public void setLoadingText(CharSequence loadingText) {
        mLoadingText = loadingText;
    }

    public boolean isLoading() {
        return mLoading;
    }
}
