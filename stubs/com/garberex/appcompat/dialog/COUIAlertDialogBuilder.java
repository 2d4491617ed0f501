// Stand-in for the COUI widget kit's COUIAlertDialogBuilder: AndroidX's AlertDialog.Builder with the
// kit's window settings (gravity, animation style, window type, background blur) applied to the
// dialog it creates. Its setters return the builder itself so that kit calls chain after them.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {

    private int mWindowGravity = -1;
    private int mWindowAnimStyle = -1;
    private int mWindowType = -1;
    private boolean mBlurBackground;
    private View mAnchorView;
    private AlertDialog mDialog;
    private boolean mPositiveIsDefault;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public COUIAlertDialogBuilder setWindowGravity(int gravity) {
        mWindowGravity = gravity;
        return this;
    }

    public COUIAlertDialogBuilder setWindowAnimStyle(int animStyle) {
        mWindowAnimStyle = animStyle;
        return this;
    }

    public COUIAlertDialogBuilder setWindowType(int type) {
        mWindowType = type;
        return this;
    }

    public COUIAlertDialogBuilder setBlurBackgroundDrawable(boolean blur) {
        mBlurBackground = blur;
        return this;
    }

    public COUIAlertDialogBuilder setAnchorView(View anchorView) {
        mAnchorView = anchorView;
        return this;
    }

    public View getAnchorView() {
        return mAnchorView;
    }

    @Override
    public AlertDialog create() {
        mDialog = super.create();
        applyWindow(mDialog.getWindow());
        if (mPositiveIsDefault) {
            mDialog.setOnShowListener(d -> {
                android.widget.Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positive != null) {
                    positive.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                }
            });
        }
        return mDialog;
    }

    /** Applies the window settings again once the dialog shows (its window is laid out then). */
    public void updateViewAfterShown() {
        if (mDialog != null) {
            applyWindow(mDialog.getWindow());
        }
    }

    private void applyWindow(Window window) {
        if (window == null) {
            return;
        }
        if (mWindowGravity != -1) {
            window.setGravity(mWindowGravity);
        }
        if (mWindowAnimStyle != -1) {
            window.setWindowAnimations(mWindowAnimStyle);
        }
        if (mWindowType != -1) {
            window.setType(mWindowType);
        }
        if (mBlurBackground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            window.getAttributes().setBlurBehindRadius(
                    (int) (window.getContext().getResources().getDisplayMetrics().density * 24));
        }
    }

    @Override
    public COUIAlertDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    /** isDefault marks the positive button as the dialog's default (emphasised) one. */
    public COUIAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener,
            boolean isDefault) {
        mPositiveIsDefault = isDefault;
        return setPositiveButton(text, listener);
    }

    public COUIAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener,
            boolean isDefault) {
        mPositiveIsDefault = isDefault;
        return setPositiveButton(textId, listener);
    }

    @Override
    public COUIAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setView(int layoutResId) {
        super.setView(layoutResId);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        super.setOnKeyListener(listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        super.setItems(itemsId, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public COUIAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener) {
        super.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }
}
