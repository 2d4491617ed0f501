/*
 * Wraps a Context in the material theme overlay named by a view's attributes or default style,
 * then re-applies the view's own theme on top. wrap reads the overlay first. Only when an overlay
 * is set and the context is not already wrapped with it does wrap build a ContextThemeWrapper and
 * layer the theme from readThemeResId over it.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayUtils {
    private static final int[] themeAttrs = {16842752, R.attr.theme};
    private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    // android:theme takes precedence over the app theme attribute
    private static int readThemeResId(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeId = array.getResourceId(0, 0);
        int appCompatThemeId = array.getResourceId(1, 0);
        // Both ids are read before recycle, because the array must not be used after it returns to
        // the pool.
        array.recycle();
        return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
    }

    private static int readOverlayResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unlike the theme lookup, this passes defStyleAttr and defStyleRes, so the overlay can
        // come from the default style as well as from attrs.
        TypedArray array = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlayResId = array.getResourceId(0, 0);
        array.recycle();
        return themeOverlayResId;
    }

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlayId = readOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // Avoids a second wrapper when the context is already a ContextThemeWrapper built on this
        // overlay, for example when the same context passes through wrap twice with overlay X.
        boolean isAlreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
        if (themeOverlayId == 0 || isAlreadyWrapped) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayId);
        int mainThemeResId = readThemeResId(context, attrs);
        if (mainThemeResId != 0) {
            // With force set to true, the view's own theme values overwrite the overlay's wherever
            // both set the same attribute.
            contextThemeWrapper.getTheme().applyStyle(mainThemeResId, true);
        }
        return contextThemeWrapper;
    }
}
