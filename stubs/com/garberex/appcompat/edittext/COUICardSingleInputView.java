// Stand-in for the COUI widget kit's COUICardSingleInputView: a single-line input on a card. It
// inflates the layout that getLayoutResId names (a subclass may give its own), takes the first text
// COUIEditText in it as its edit text (or adds one when there is none), then lets
// updatePaddingByHasTitleOrNot set the field up.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class COUICardSingleInputView extends LinearLayout {

    private COUIEditText mEditText;

    public COUICardSingleInputView(Context context) {
        this(context, null);
    }

    public COUICardSingleInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUICardSingleInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int layout = getLayoutResId();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        mEditText = findEditText(this);
        if (mEditText == null) {
            mEditText = new COUIEditText(context);
            addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updatePaddingByHasTitleOrNot();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void updatePaddingByHasTitleOrNot() {
    }

    public COUIEditText getEditText() {
        return mEditText;
    }

    private static COUIEditText findEditText(View view) {
        if (view instanceof COUIEditText) {
            return (COUIEditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                COUIEditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
