// Stand-in for the COUI widget kit's COUIPreferenceCategory: AndroidX's PreferenceCategory, with the
// kit's top margin type kept for its layout, and click listeners for the title row and for its widget
// (end) area, where a text can be shown at the end of the title row, beside the kit's arrow icon
// (id icon_in_composition).
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

public class COUIPreferenceCategory extends PreferenceCategory {

    private int mMarginTopType;
    private View.OnClickListener mItemViewLayoutClickListener;
    private View.OnClickListener mWidgetLayoutClickListener;
    private CharSequence mTextInRight;

    public COUIPreferenceCategory(Context context) {
        super(context);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarginTopType(int type) {
        mMarginTopType = type;
        notifyChanged();
    }

    public int getMarginTopType() {
        return mMarginTopType;
    }

    public void setItemViewLayoutClickListener(View.OnClickListener listener) {
        mItemViewLayoutClickListener = listener;
        notifyChanged();
    }

    public void setWidgetLayoutClickListener(View.OnClickListener listener) {
        mWidgetLayoutClickListener = listener;
        notifyChanged();
    }

    public void setTextInRight(CharSequence text) {
        mTextInRight = text;
        notifyChanged();
    }

    @Override
    public boolean addPreference(@Nullable Preference preference) {
        return super.addPreference(preference);
    }

    @Override
    public void onBindViewHolder(@Nullable PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(mItemViewLayoutClickListener);
        holder.itemView.setClickable(mItemViewLayoutClickListener != null);
        View widget = holder.findViewById(android.R.id.widget_frame);
        if (widget != null) {
            widget.setOnClickListener(mWidgetLayoutClickListener);
            widget.setClickable(mWidgetLayoutClickListener != null);
            if (mTextInRight != null && widget instanceof ViewGroup) {
                bindTextInRight((ViewGroup) widget);
            }
        }
    }

    private void bindTextInRight(ViewGroup frame) {
        TextView text = frame.findViewWithTag("text_in_right");
        if (text == null) {
            text = new TextView(getContext());
            text.setTag("text_in_right");
            frame.addView(text);
            ImageView arrow = new ImageView(getContext());
            arrow.setId(getContext().getResources().getIdentifier("icon_in_composition", "id",
                    getContext().getPackageName()));
            frame.addView(arrow);
        }
        text.setText(mTextInRight);
        frame.setVisibility(View.VISIBLE);
    }
}
