// Stand-in for the oldest widget kit's ColorCardView: AndroidX's CardView.
package color.support.v7.widget.cardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class ColorCardView extends CardView {

    public ColorCardView(Context context) {
        super(context);
    }

    public ColorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
