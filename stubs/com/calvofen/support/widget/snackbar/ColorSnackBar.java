// Stand-in for the oldest widget kit's ColorSnackBar: the COUI kit's COUISnackBar (Material's Snackbar).
package com.calvofen.support.widget.snackbar;

import android.view.View;

import com.garberex.appcompat.snackbar.COUISnackBar;
import com.google.android.material.snackbar.Snackbar;

public class ColorSnackBar extends COUISnackBar {

    private ColorSnackBar(Snackbar snackbar) {
        super(snackbar);
    }

    public static ColorSnackBar make(View view, String text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.setDuration(duration);
        return new ColorSnackBar(snackbar);
    }
}
