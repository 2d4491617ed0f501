// Stand-in for the COUI widget kit's COUIRoundImageView: an image view clipped to rounded corners
// (a circle when setCircle(true) or when no radius was given).
package com.garberex.appcompat.imageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class COUIRoundImageView extends AppCompatImageView {

    private float mRadius;
    private boolean mCircle;

    public COUIRoundImageView(Context context) {
        this(context, null);
    }

    public COUIRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = context.getResources().getDisplayMetrics().density * 8;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                float r = mCircle ? Math.min(w, h) / 2f : mRadius;
                outline.setRoundRect(0, 0, w, h, r);
            }
        });
        setClipToOutline(true);
    }

    public void setBorderRectRadius(int radius) {
        mRadius = radius;
        invalidateOutline();
    }

    public void setCircle(boolean circle) {
        mCircle = circle;
        invalidateOutline();
    }
}
