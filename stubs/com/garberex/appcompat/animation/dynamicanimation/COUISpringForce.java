// Stand-in for the COUI widget kit's COUISpringForce: a spring described by bounce (0 = no overshoot)
// and response (seconds per oscillation), turned into AndroidX's damping ratio and stiffness.
package com.garberex.appcompat.animation.dynamicanimation;

import androidx.dynamicanimation.animation.SpringForce;

public class COUISpringForce {

    private float mBounce = 0f;
    private float mResponse = 0.5f;
    private float mFinalPosition = 0f;

    public COUISpringForce() {
    }

    public COUISpringForce setBounce(float bounce) {
        mBounce = bounce;
        return this;
    }

    public COUISpringForce setResponse(float response) {
        mResponse = response;
        return this;
    }

    public COUISpringForce setFinalPosition(float finalPosition) {
        mFinalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return mFinalPosition;
    }

    SpringForce toSpringForce() {
        SpringForce force = new SpringForce(mFinalPosition);
        float dampingRatio = Math.max(0.01f, 1f - mBounce);
        float response = mResponse > 0f ? mResponse : 0.5f;
        double stiffness = Math.pow(2 * Math.PI / response, 2);
        force.setDampingRatio(dampingRatio);
        force.setStiffness((float) stiffness);
        return force;
    }
}
