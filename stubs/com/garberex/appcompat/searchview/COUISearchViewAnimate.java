// Stand-in for the COUI widget kit's COUISearchViewAnimate: a search box with two states, NORMAL (a
// search icon and hint to tap: animated_hint_layout, animated_search_icon, animated_hint) and EDIT (a
// COUISearchView open for the query, with the keyboard). It is a LinearLayout; state changes go to the
// listeners added.
package com.garberex.appcompat.searchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class COUISearchViewAnimate extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;

    public interface OnStateChangeListener {
        void onStateChange(int oldState, int newState);
    }

    private final COUISearchView mSearchView;
    private final LinearLayout mHintLayout;
    private final TextView mHintView;
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private int mSearchState = STATE_NORMAL;
    private boolean mIconCanAnimate = true;

    public COUISearchViewAnimate(Context context) {
        this(context, null);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUISearchViewAnimate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearchView = new COUISearchView(context);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setVisibility(GONE);
        addView(mSearchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mHintLayout = new LinearLayout(context);
        mHintLayout.setId(com.coloros.shortcuts.R.id.animated_hint_layout);
        mHintLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setId(com.coloros.shortcuts.R.id.animated_search_icon);
        icon.setImageResource(androidx.appcompat.R.drawable.abc_ic_search_api_material);
        mHintLayout.addView(icon);
        mHintView = new TextView(context);
        mHintView.setId(com.coloros.shortcuts.R.id.animated_hint);
        mHintView.setText(mSearchView.getQueryHint());
        mHintLayout.addView(mHintView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(mHintLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mHintLayout.setOnClickListener(v -> changeStateWithAnimation(STATE_EDIT));
        mHintView.setOnClickListener(v -> changeStateWithAnimation(STATE_EDIT));
    }

    public COUISearchView getSearchView() {
        return mSearchView;
    }

    public int getSearchState() {
        return mSearchState;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The flag is stored, but nothing in this stub reads it, so the search icon is never animated,
     * unlike the widget kit, where this setting decides whether the icon animates when the state
     * changes.
     */
    public void setIconCanAnimate(boolean canAnimate) {
        mIconCanAnimate = canAnimate;
    }

    public void setCloseBtnImageDrawable(Drawable drawable) {
        ImageView close = mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (close != null) {
            close.setImageDrawable(drawable);
        }
    }

    public void setQueryHint(CharSequence hint) {
        mSearchView.setQueryHint(hint);
        mHintView.setText(hint);
    }

    /**
     * In this stub the state switch happens at once, with no animation, by the same path as
     * changeStateImmediately, whereas the widget kit animates the change between the hint and the
     * open search view.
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
        if (state == STATE_NORMAL) {
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
            openSoftInput(false);
            mSearchView.setVisibility(GONE);
            mHintLayout.setVisibility(VISIBLE);
        } else {
            mHintLayout.setVisibility(GONE);
            mSearchView.setVisibility(VISIBLE);
            openSoftInput(true);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onStateChange(old, state);
        }
    }

    /** Shows (true) or hides (false) the keyboard for the query field. */
    public void openSoftInput(boolean show) {
        View field = mSearchView.getSearchAutoComplete();
        if (field == null) {
            field = mSearchView;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            field.requestFocus();
            imm.showSoftInput(field, 0);
        } else {
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }
}
