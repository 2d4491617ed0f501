// Stand-in for the COUI widget kit's COUISnackBar: a short message at the bottom of a screen with an
// optional action, shown for a duration in milliseconds above the screen's bottom bars; runs on Material's Snackbar.
package com.garberex.appcompat.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class COUISnackBar {

    private final Snackbar mSnackbar;

    protected COUISnackBar(Snackbar snackbar) {
        mSnackbar = snackbar;
    }

    public static COUISnackBar make(View view, String text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(duration);
        // Floats above the screen's bottom bars (Material's bottom navigation is raised 8dp), which
        // would otherwise cover it at the bottom of the same parent.
        snackbar.getView().setElevation(16 * view.getResources().getDisplayMetrics().density);
        return new COUISnackBar(snackbar);
    }

    public void setContentText(String text) {
        mSnackbar.setText(text);
    }

    public void setContentText(int resId) {
        mSnackbar.setText(resId);
    }

    public void setOnAction(String actionText, View.OnClickListener listener) {
        mSnackbar.setAction(actionText, listener);
    }

    public void setOnAction(int actionResId, View.OnClickListener listener) {
        mSnackbar.setAction(actionResId, listener);
    }

    public void setDuration(int duration) {
        mSnackbar.setDuration(duration);
    }

    public void show() {
        mSnackbar.show();
    }

    public void dismiss() {
        mSnackbar.dismiss();
    }

    public boolean isShown() {
        return mSnackbar.isShown();
    }
}
