// Stand-in for the COUI widget kit's COUISpringAnimation: moves a view property with a
// COUISpringForce, on AndroidX's SpringAnimation.
package com.garberex.appcompat.animation.dynamicanimation;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

public class COUISpringAnimation extends COUIDynamicAnimation<COUISpringAnimation> {

    private final SpringAnimation mAnimation;
    private COUISpringForce mSpring;

    public <K> COUISpringAnimation(K target, FloatPropertyCompat<K> property) {
        mAnimation = new SpringAnimation(target, property);
        mAnimation.addEndListener((animation, canceled, value, velocity) ->
                dispatchEnd(canceled, value, velocity));
    }

    public <K> COUISpringAnimation(K target, FloatPropertyCompat<K> property, float finalPosition) {
        this(target, property);
        setSpring(new COUISpringForce().setFinalPosition(finalPosition));
    }

    @Override
    protected DynamicAnimation<?> getAnimation() {
        return mAnimation;
    }

    public COUISpringForce getSpring() {
        return mSpring;
    }

    public void setSpring(COUISpringForce force) {
        mSpring = force;
        mAnimation.setSpring(force == null ? null : force.toSpringForce());
    }

    @Override
    public void start() {
        if (mSpring != null) {
            mAnimation.setSpring(mSpring.toSpringForce());
        }
        super.start();
    }
}
