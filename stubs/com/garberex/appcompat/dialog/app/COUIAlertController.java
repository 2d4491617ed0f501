// Stand-in for the COUI widget kit's COUIAlertController: the kit's alert controller, as
// AlertController.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

public class COUIAlertController extends AlertController {

    public COUIAlertController(Context context, DialogInterface di, Window window) {
        super(context, di, window);
    }
}
