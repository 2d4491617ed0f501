// Stand-in for the COUI widget kit's widget.COUISnackBar (the older package of the same snack bar):
// a snackbar.COUISnackBar.
package com.garberex.appcompat.widget;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class COUISnackBar extends com.garberex.appcompat.snackbar.COUISnackBar {

    private COUISnackBar(Snackbar snackbar) {
        super(snackbar);
    }

    public static COUISnackBar make(View view, String text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(duration);
        return new COUISnackBar(snackbar);
    }
}
