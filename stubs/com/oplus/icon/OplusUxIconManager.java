// Stand-in for the OEM framework's com.oplus.icon.OplusUxIconManager: without the OEM icon theme the
// drawable is returned as given.
package com.oplus.icon;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class OplusUxIconManager {

    public static Drawable getUxIconDrawable(PackageManager pm, String packageName, Drawable drawable, boolean isForeign) {
        return drawable;
    }
}
