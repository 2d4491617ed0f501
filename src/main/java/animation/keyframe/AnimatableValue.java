/*
 * Holds a fixed animation value. getInterpolatedValue loads the keyframe arguments into one reused
 * ValueEvaluator and passes what set returns to getValue. The base getValue ignores that argument
 * and returns the stored value, so overriding getValue is what changes the result.
 */
package animation.keyframe;

import animation.ValueCallback;

public class AnimatableValue<T> {
    private final ValueEvaluator<T> evaluator = new ValueEvaluator();
    protected T value;
    private ValueCallback<?, ?> valueCallback;

    public AnimatableValue() {
        value = null;
    }

    public T getValue(ValueEvaluator<T> valueEvaluator) {
        return this.value;
    }

    public final T getInterpolatedValue(float startFrame, float endFrame, T startValue, T endValue, float linearKeyframeProgress, float progress, float linearKeyframeProgress2) {
        return getValue(this.evaluator.set(startFrame, endFrame, startValue, endValue, linearKeyframeProgress, progress, linearKeyframeProgress2));
    }

    public final void setValueCallback(ValueCallback<?, ?> callback) {
        this.valueCallback = callback;
    }

    public AnimatableValue(T value) {
        this.value = value;
    }
}
