// Stand-in for the OEM compat SDK's uxicon.UxIconCompat (the pre-Android-U icon adapter): without the
// OEM icon theme the drawable is returned as given.
package uxicon;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class UxIconCompat {

    public static Drawable getUxIconDrawable(PackageManager pm, String packageName, Drawable drawable, boolean isForeign) {
        return drawable;
    }
}
