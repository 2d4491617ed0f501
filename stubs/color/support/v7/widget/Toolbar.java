// Stand-in for the oldest widget kit's Toolbar: the COUI kit's COUIToolbar (AndroidX's Toolbar with a
// centrable title).
package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.toolbar.COUIToolbar;

public class Toolbar extends COUIToolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
