/*
 * Paint subclass whose constructors can install a PorterDuff transfer mode; it also ignores
 * text-locale changes and bounds alpha before Paint receives it.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import util.RangeUtils;

public class ClampedPaint extends Paint {
    public ClampedPaint() {
        super();
    }

    public ClampedPaint(final int flags) {
        super(flags);
    }

    public ClampedPaint(final PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public ClampedPaint(final int flags, final PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setTextLocales(final LocaleList value) {
        // Text locale changes are deliberately ignored.
    }

    @Override
    public void setAlpha(int a) {
        // The alpha goes through RangeUtils.clamp with bounds 0 and 255 before Paint stores it.
        a = RangeUtils.clamp(a, 0, 255);
        super.setAlpha(a);
    }
}
