// Stand-in for the COUI widget kit's COUISecurityAlertDialogBuilder: an alert for privacy and security
// choices. Beside the message it can show a statement text with a tappable link, and a check box; the
// selection listener hears which button was pressed and whether the box was checked.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class COUISecurityAlertDialogBuilder extends COUIAlertDialogBuilder {

    public interface OnSelectedListener {
        void onSelected(int whichButton, boolean isCheck);
    }

    public interface OnLinkTextClickListener {
        void onLinkTextClick();
    }

    private boolean mHasCheckBox;
    private boolean mChecked;
    private boolean mShowStatementText;
    private int mStatementResId;
    private int mLinkResId;
    private CharSequence mCheckBoxText;
    private OnSelectedListener mOnSelectedListener;
    private OnLinkTextClickListener mOnLinkTextClickListener;
    private CheckBox mCheckBox;

    public COUISecurityAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUISecurityAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUISecurityAlertDialogBuilder setHasCheckBox(boolean hasCheckBox) {
        mHasCheckBox = hasCheckBox;
        return this;
    }

    public COUISecurityAlertDialogBuilder setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    public COUISecurityAlertDialogBuilder setCheckBoxString(CharSequence text) {
        mCheckBoxText = text;
        return this;
    }

    public COUISecurityAlertDialogBuilder setShowStatementText(boolean show) {
        mShowStatementText = show;
        return this;
    }

    /** The statement text (statementResId, with a %s for the link) and the link text. */
    public COUISecurityAlertDialogBuilder setStatementLinkString(int statementResId, int linkResId) {
        mStatementResId = statementResId;
        mLinkResId = linkResId;
        return this;
    }

    public COUISecurityAlertDialogBuilder setOnLinkTextClickListener(OnLinkTextClickListener listener) {
        mOnLinkTextClickListener = listener;
        return this;
    }

    public COUISecurityAlertDialogBuilder setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
        return this;
    }

    public COUISecurityAlertDialogBuilder setPositiveString(int textId) {
        super.setPositiveButton(textId, (dialog, which) -> dispatchSelected(which));
        return this;
    }

    public COUISecurityAlertDialogBuilder setNegativeString(int textId) {
        super.setNegativeButton(textId, (dialog, which) -> dispatchSelected(which));
        return this;
    }

    private void dispatchSelected(int which) {
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(which, mCheckBox != null && mCheckBox.isChecked());
        }
    }

    @Override
    public AlertDialog create() {
        if (mHasCheckBox || mShowStatementText) {
            Context context = getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (context.getResources().getDisplayMetrics().density * 24);
            layout.setPadding(pad, 0, pad, 0);
            if (mShowStatementText && mStatementResId != 0) {
                layout.addView(makeStatementView(context));
            }
            if (mHasCheckBox) {
                mCheckBox = new CheckBox(context);
                mCheckBox.setChecked(mChecked);
                if (mCheckBoxText != null) {
                    mCheckBox.setText(mCheckBoxText);
                }
                layout.addView(mCheckBox);
            }
            setView(layout);
        }
        return super.create();
    }

    private View makeStatementView(Context context) {
        String link = mLinkResId != 0 ? context.getString(mLinkResId) : "";
        String statement = context.getString(mStatementResId);
        String full = statement.contains("%s") ? String.format(statement, link) : statement + link;
        SpannableString text = new SpannableString(full);
        int start = full.lastIndexOf(link);
        if (!link.isEmpty() && start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnLinkTextClickListener != null) {
                        mOnLinkTextClickListener.onLinkTextClick();
                    }
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView view = new TextView(context);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
