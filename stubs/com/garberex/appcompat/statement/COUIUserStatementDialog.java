// Stand-in for the COUI widget kit's COUIUserStatementDialog: the user-statement bottom sheet (a
// COUIBottomSheetDialog) shown before first use: title, app name, an optional custom view, the
// statement and protocol texts (links in them are tappable), a wide agree button and an exit button,
// whose clicks go to the button click listener.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;

public class COUIUserStatementDialog extends COUIBottomSheetDialog {

    public interface OnButtonClickListener {
        void onBottomButtonClick();

        void onExitButtonClick();
    }

    private CharSequence mTitleText;
    private CharSequence mAppName;
    private CharSequence mStatement;
    private CharSequence mProtocolText;
    private CharSequence mBottomButtonText;
    private CharSequence mExitButtonText;
    private View mCustomView;
    private OnButtonClickListener mOnButtonClickListener;

    public COUIUserStatementDialog(Context context) {
        super(context);
    }

    public COUIUserStatementDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTitleText(CharSequence title) {
        mTitleText = title;
    }

    public void setTitleText(int titleId) {
        mTitleText = getContext().getText(titleId);
    }

    public void setAppName(CharSequence appName) {
        mAppName = appName;
    }

    public void setStatement(CharSequence statement) {
        mStatement = statement;
    }

    public void setProtocolText(CharSequence protocolText) {
        mProtocolText = protocolText;
    }

    public void setBottomButtonText(CharSequence text) {
        mBottomButtonText = text;
    }

    public void setExitButtonText(CharSequence text) {
        mExitButtonText = text;
    }

    public void setCustomView(View view) {
        mCustomView = view;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int pad = (int) (context.getResources().getDisplayMetrics().density * 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        addText(root, mTitleText, 20f, Gravity.CENTER);
        addText(root, mAppName, 14f, Gravity.CENTER);
        if (mCustomView != null) {
            if (mCustomView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
            }
            root.addView(mCustomView);
        }
        COUIMaxHeightScrollView scroll = new COUIMaxHeightScrollView(context);
        scroll.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 3);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        addText(texts, mStatement, 14f, Gravity.START);
        addText(texts, mProtocolText, 14f, Gravity.START);
        scroll.addView(texts);
        root.addView(scroll);
        COUIButton bottom = new COUIButton(context);
        bottom.setText(mBottomButtonText);
        bottom.setOnClickListener(v -> {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onBottomButtonClick();
            }
        });
        root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView exit = addText(root, mExitButtonText, 16f, Gravity.CENTER);
        if (exit != null) {
            exit.setPadding(0, pad / 2, 0, 0);
            exit.setOnClickListener(v -> {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onExitButtonClick();
                }
            });
        }
        setContentView(root);
        super.onCreate(savedInstanceState);
    }

    private static TextView addText(LinearLayout parent, CharSequence text, float sizeSp, int gravity) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(gravity);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
