// Stand-in for the oldest widget kit's ColorRotatingSpinnerDialog: a small dialog with a spinning
// progress circle and a title, AndroidX's AlertDialog.
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class ColorRotatingSpinnerDialog extends AlertDialog {

    private CharSequence mTitle;
    private TextView mTitleView;

    public ColorRotatingSpinnerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int pad = (int) (context.getResources().getDisplayMetrics().density * 24);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(mTitle);
        layout.addView(mTitleView);
        setView(layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }
}
