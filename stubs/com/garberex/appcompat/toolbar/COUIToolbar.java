// Stand-in for the COUI widget kit's COUIToolbar: AndroidX's Toolbar whose title is shown by its own
// text view (couiTitleTextView), at the start or, in title-centre style, centred. The centred title takes the
// title style's own colour until a colour is set in that style; the start title keeps the colour last set.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

public class COUIToolbar extends Toolbar {

    private TextView mCouiTitleTextView;
    private CharSequence mTitle;
    private boolean mIsTitleCenterStyle;
    private int mTitleMarginStart;
    private ColorStateList mTitleTextColor;

    public COUIToolbar(Context context) {
        this(context, null);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView ensureTitleView() {
        if (mCouiTitleTextView == null) {
            mCouiTitleTextView = new AppCompatTextView(getContext());
            mCouiTitleTextView.setSingleLine();
            mCouiTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            applyTitleStyle();
            addView(mCouiTitleTextView, titleLayoutParams());
        }
        return mCouiTitleTextView;
    }

    private void applyTitleStyle() {
        TextViewCompat.setTextAppearance(mCouiTitleTextView,
                androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
    }

    private LayoutParams titleLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                mIsTitleCenterStyle ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));
        lp.setMarginStart(mTitleMarginStart);
        return lp;
    }

    public TextView getCouiTitleTextView() {
        return ensureTitleView();
    }

    public void setIsTitleCenterStyle(boolean center) {
        mIsTitleCenterStyle = center;
        if (mCouiTitleTextView != null) {
            mCouiTitleTextView.setLayoutParams(titleLayoutParams());
            if (center) {
                applyTitleStyle();
            } else if (mTitleTextColor != null) {
                mCouiTitleTextView.setTextColor(mTitleTextColor);
            }
        }
    }

    public boolean getIsTitleCenterStyle() {
        return mIsTitleCenterStyle;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        TextView view = ensureTitleView();
        view.setText(title);
        view.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    @Override
    public CharSequence getTitle() {
        return mTitle;
    }

    @Override
    public void setTitleTextColor(int color) {
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setTitleTextColor(ColorStateList color) {
        mTitleTextColor = color;
        ensureTitleView().setTextColor(color);
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        // The context argument is not used: the appearance resolves through the title view's own
        // context, while AndroidX's Toolbar applies it with the context it is given.
        TextViewCompat.setTextAppearance(ensureTitleView(), resId);
    }

    @Override
    public void setTitleMarginStart(int margin) {
        super.setTitleMarginStart(margin);
        mTitleMarginStart = margin;
        if (mCouiTitleTextView != null) {
            mCouiTitleTextView.setLayoutParams(titleLayoutParams());
        }
    }
}
