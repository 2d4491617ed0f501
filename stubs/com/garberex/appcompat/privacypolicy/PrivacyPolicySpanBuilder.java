// Stand-in for the COUI widget kit's PrivacyPolicySpanBuilder: the styled text of a privacy policy
// page, a SpannableStringBuilder over the full text, made for the text view that will show it.
package com.garberex.appcompat.privacypolicy;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class PrivacyPolicySpanBuilder extends SpannableStringBuilder {

    private final TextView mTextView;

    public PrivacyPolicySpanBuilder(TextView textView, CharSequence text) {
        super(text == null ? "" : text);
        mTextView = textView;
    }

    public TextView getTextView() {
        return mTextView;
    }
}
