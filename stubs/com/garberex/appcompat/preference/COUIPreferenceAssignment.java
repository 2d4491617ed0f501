// Part of the stand-in for the COUI widget kit's preferences: shows a preference's assignment (its
// short value text) in the row's widget frame, as a text at the end of the row.
package com.garberex.appcompat.preference;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

final class COUIPreferenceAssignment {

    private static final Object TAG = new Object();

    private COUIPreferenceAssignment() {
    }

    static void bind(PreferenceViewHolder holder, CharSequence assignment) {
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) frame;
        TextView text = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getTag() == TAG) {
                text = (TextView) group.getChildAt(i);
            }
        }
        if (TextUtils.isEmpty(assignment)) {
            if (text != null) {
                group.removeView(text);
            }
            return;
        }
        if (text == null) {
            text = new TextView(group.getContext());
            text.setTag(TAG);
            group.addView(text);
        }
        text.setText(assignment);
        group.setVisibility(View.VISIBLE);
    }
}
