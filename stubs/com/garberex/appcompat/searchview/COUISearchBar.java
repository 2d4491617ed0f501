// Stand-in for the COUI widget kit's COUISearchBar: a search bar with two states, NORMAL and EDIT
// (the field focused, with the keyboard), a text field and a functional button (cancel) at the end.
// It is a LinearLayout; state changes go to the listeners added.
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class COUISearchBar extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;

    public interface OnStateChangeListener {
        void onStateChange(int oldState, int newState);
    }

    private final EditText mSearchEditText;
    private final Button mFunctionalButton;
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private int mSearchState = STATE_NORMAL;

    public COUISearchBar(Context context) {
        this(context, null);
    }

    public COUISearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUISearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearchEditText = new EditText(context);
        mSearchEditText.setSingleLine(true);
        addView(mSearchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mFunctionalButton = new Button(context);
        mFunctionalButton.setText(android.R.string.cancel);
        mFunctionalButton.setVisibility(GONE);
        addView(mFunctionalButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSearchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mSearchState == STATE_NORMAL) {
                changeStateImmediately(STATE_EDIT);
            }
        });
    }

    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    public Button getFunctionalButton() {
        return mFunctionalButton;
    }

    public int getSearchState() {
        return mSearchState;
    }

    public void setSearchHint(CharSequence hint) {
        mSearchEditText.setHint(hint);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * In this stub the state switch happens at once, with no animation, by the same path as
     * changeStateImmediately, whereas the widget kit animates the change between the NORMAL and
     * EDIT states.
     */
    public void changeStateWithAnimation(int state) {
        changeState(state);
    }

    public void changeStateImmediately(int state) {
        changeState(state);
    }

    private void changeState(int state) {
        if (state == mSearchState) {
            return;
        }
        int old = mSearchState;
        mSearchState = state;
        mFunctionalButton.setVisibility(state == STATE_EDIT ? VISIBLE : GONE);
        if (state == STATE_NORMAL) {
            mSearchEditText.setText("");
            mSearchEditText.clearFocus();
            openSoftInput(false);
        } else {
            mSearchEditText.requestFocus();
        }
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onStateChange(old, state);
        }
    }

    /** Shows (true) or hides (false) the keyboard for the field. */
    public void openSoftInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            mSearchEditText.requestFocus();
            imm.showSoftInput(mSearchEditText, 0);
        } else {
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        }
    }
}
