// Stand-in for the COUI widget kit's COUIDynamicAnimation: the base of the kit's physics animations
// (view properties, start value, end listeners), run on AndroidX's dynamic animation.
package com.garberex.appcompat.animation.dynamicanimation;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;

import java.util.ArrayList;

public abstract class COUIDynamicAnimation<T extends COUIDynamicAnimation<T>> {

    /** A property of a view that an animation moves. */
    public abstract static class ViewProperty extends FloatPropertyCompat<View> {
        public ViewProperty(String name) {
            super(name);
        }
    }

    public static final ViewProperty TRANSLATION_X = wrap(DynamicAnimation.TRANSLATION_X);
    public static final ViewProperty TRANSLATION_Y = wrap(DynamicAnimation.TRANSLATION_Y);
    public static final ViewProperty SCALE_X = wrap(DynamicAnimation.SCALE_X);
    public static final ViewProperty SCALE_Y = wrap(DynamicAnimation.SCALE_Y);
    public static final ViewProperty ALPHA = wrap(DynamicAnimation.ALPHA);

    private static ViewProperty wrap(final DynamicAnimation.ViewProperty p) {
        return new ViewProperty(p.toString()) {
            @Override
            public float getValue(View view) {
                return p.getValue(view);
            }

            @Override
            public void setValue(View view, float value) {
                p.setValue(view, value);
            }
        };
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(COUIDynamicAnimation<?> animation, boolean canceled, float value, float velocity);
    }

    private final ArrayList<OnAnimationEndListener> mEndListeners = new ArrayList<>();

    /** The AndroidX animation that does the work. */
    protected abstract DynamicAnimation<?> getAnimation();

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        getAnimation().setStartValue(startValue);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMinimumVisibleChange(float minimumVisibleChange) {
        getAnimation().setMinimumVisibleChange(minimumVisibleChange);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!mEndListeners.contains(listener)) {
            mEndListeners.add(listener);
        }
        return (T) this;
    }

    public void removeEndListener(OnAnimationEndListener listener) {
        mEndListeners.remove(listener);
    }

    public void start() {
        getAnimation().start();
    }

    public void cancel() {
        getAnimation().cancel();
    }

    public boolean isRunning() {
        return getAnimation().isRunning();
    }

    protected void dispatchEnd(boolean canceled, float value, float velocity) {
        for (OnAnimationEndListener listener : new ArrayList<>(mEndListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
