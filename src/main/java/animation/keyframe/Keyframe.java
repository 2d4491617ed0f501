/*
 * One keyframe segment: a start and end value, their frame positions, and optional interpolators.
 * Frames are turned into progress fractions lazily from the composition's p() and e(), and the
 * results are cached in fields that start at sentinel values, as are the unboxed float and int
 * copies of the values. containsProgress tests a progress against that cached range, and isHold
 * reports a segment with no interpolator. Keyframes built without a composition always span
 * progress 0 to 1.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
    /**
     * May be null, and then getStartProgress and getEndProgress return 0 and 1 without touching
     * the caches.
     */
    private final com.oplus.anim.a_2 composition;
    // sentinel values mark a cached value as not computed yet
    private int endValueInt = 784923401;
    private float startValueFloat = -3.9876458E06f;
    private float endValueFloat = -3.9876458E06f;
    private int startValueInt = 784923401;
    /**
     * Float.MIN_VALUE marks the progress caches as unset, so a computed progress equal to it is
     * recomputed on every call.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;
    public PointF endPoint = null;
    public T endValue;
    /**
     * Boxed so it can be null; a null end frame makes the end progress 1.0.
     */
    public Float endFrame;
    public final Interpolator interpolator;
    public PointF startPoint = null;
    public final T startValue;
    public final float startFrame;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    public Keyframe(com.oplus.anim.a_2 composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        // This form takes one shared interpolator, so the per-axis interpolators stay null.
        xInterpolator = null;
        yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * The range is half-open: with a range of 0.1 to 0.3, a progress of 0.3 returns false.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * The copy has no composition, so its range is 0 to 1, and it has no interpolators, so isHold
     * is true.
     */
    public Keyframe<T> createKeyframe(T startValue, T endValue) {
        return new Keyframe<>(startValue, endValue);
    }

    public float getEndProgress() {
        float progress;
        com.oplus.anim.a_2 composition = this.composition;
        if (composition == null) {
            return 1.0F;
        }
        // Computed once and then cached. For example, startFrame 10, endFrame 30, p() 0 and e()
        // 100 give a start of 0.1 and an end of 0.1 + 20/100 = 0.3.
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                progress = 1.0F;
            } else {
                float startProgress = getStartProgress();
                float frameSpan = this.endFrame - startFrame;
                float durationFrames = composition.e();
                progress = startProgress + (frameSpan / durationFrames);
            }
            endProgress = progress;
        }
        return endProgress;
    }

    /**
     * The unboxing cast throws ClassCastException if endValue is not a Float and
     * NullPointerException if it is null; the start getter behaves the same way.
     */
    public float getEndValueFloat() {
        float value;
        if (endValueFloat == -3.9876458E06f) {
            value = (Float) endValue;
            endValueFloat = value;
        }
        return endValueFloat;
    }

    /**
     * Same caching as the float getter, but the value must be an Integer.
     */
    public int getEndValueInt() {
        if (endValueInt == 784923401) {
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0.0F;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Offsets startFrame by p() and divides by e(); startFrame 10 with p() 0 and e() 100
            // gives 0.1.
            startProgress = (startFrame - composition.p()) / composition.e();
        }
        return startProgress;
    }

    public float getStartValueFloat() {
        float value;
        if (startValueFloat == -3.9876458E06f) {
            value = (Float) startValue;
            startValueFloat = value;
        }
        return startValueFloat;
    }

    public int getStartValueInt() {
        if (startValueInt == 784923401) {
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    /**
     * True when all three interpolators are null, as in the one-value and two-value constructors.
     */
    public boolean isHold() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }

    /**
     * Per-axis form: the shared interpolator is null, so isHold is false if either axis
     * interpolator is set.
     */
    public Keyframe(com.oplus.anim.a_2 composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Sets all three interpolators at once, so a caller can supply both the shared and the
     * per-axis kinds.
     */
    protected Keyframe(com.oplus.anim.a_2 composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: the start and end value are the same object and the frame bounds are the
     * widest, but with no composition the progress range is still 0 to 1 and isHold is true.
     */
    public Keyframe(T startValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Used by createKeyframe to give a hold segment that has no composition.
     */
    private Keyframe(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        interpolator = null;
        xInterpolator = null;
        yInterpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }
}
