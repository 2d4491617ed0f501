// Stand-in for the COUI widget kit's COUIAlertDialog: AndroidX's AlertDialog whose content is built by
// a COUIAlertController; its Builder collects the settings (AlertController.AlertParams) and applies
// them to the dialog it creates.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * Works like AndroidX's AlertDialog, with a COUIAlertController building the content; it differs
 * from AndroidX only in onCreate and in its Builder, as noted below.
 */
public class COUIAlertDialog extends AlertDialog {

    private final COUIAlertController mAlert;

    protected COUIAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        mAlert = new COUIAlertController(getContext(), this, getWindow());
    }

    public AlertController getAlertController() {
        return mAlert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike AndroidX's AlertDialog, which calls super.onCreate before installing the content,
        // this skips super.onCreate, so AppCompatDialog's own onCreate never runs.
        mAlert.installContent();
    }

    @Override
    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return mAlert.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    @Override
    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    @Override
    public void setView(View view) {
        mAlert.setView(view);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {
        mAlert.setButton(whichButton, text, null, msg, null);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        mAlert.setButton(whichButton, text, listener, null, null);
    }

    @Override
    public void setIcon(int resId) {
        mAlert.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        mAlert.setIcon(icon);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mAlert.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mAlert.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Unlike AndroidX's Builder, this keeps its own AlertParams, so create() applies only what the
     * methods overridden here set; inherited ones such as setMultiChoiceItems or
     * setPositiveButtonIcon write to AndroidX's private params, which this create() ignores.
     */
    public static class Builder extends AlertDialog.Builder {
        private final AlertController.AlertParams P;
        private final int mTheme;

        public Builder(Context context) {
            // Passes theme 0, where AndroidX's Builder(Context) resolves the context's
            // alertDialogTheme instead.
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            mTheme = themeResId;
            // With theme 0 the params hold the bare context; AndroidX's Builder always wraps it in
            // a ContextThemeWrapper of the resolved dialog theme.
            P = new AlertController.AlertParams(themeResId != 0 ? new ContextThemeWrapper(context, themeResId) : context);
        }

        @Override
        public Context getContext() {
            return P.mContext;
        }

        @Override
        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        @Override
        public Builder setCustomTitle(View customTitleView) {
            P.mCustomTitleView = customTitleView;
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        @Override
        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        @Override
        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        @Override
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        @Override
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        @Override
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            return this;
        }

        @Override
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        @Override
        public Builder setView(View view) {
            P.mView = view;
            P.mViewLayoutResId = 0;
            P.mViewSpacingSpecified = false;
            return this;
        }

        @Override
        public Builder setView(int layoutResId) {
            P.mView = null;
            P.mViewLayoutResId = layoutResId;
            P.mViewSpacingSpecified = false;
            return this;
        }

        @Override
        public COUIAlertDialog create() {
            COUIAlertDialog dialog = new COUIAlertDialog(P.mContext, mTheme);
            P.apply(dialog.mAlert);
            dialog.setCancelable(P.mCancelable);
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        @Override
        public COUIAlertDialog show() {
            COUIAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
