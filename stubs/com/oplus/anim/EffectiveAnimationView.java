// Stand-in for the OEM animation library's com.oplus.anim.EffectiveAnimationView (a Lottie-style
// view playing a JSON animation). It keeps the animation it is given (a raw resource or an asset
// name), reads its frame range and rate from the JSON ("ip", "op", "fr"), and plays it as a progress
// from 0 to 1 over that duration; i(), r(), and s() and DJ() are the library's obfuscated cancel, pause and play;
// g(), t() and p() its add-listener, remove-all-listeners and is-animating.
package com.oplus.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class EffectiveAnimationView extends AppCompatImageView {

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mStartFrame;
    private float mEndFrame;
    private float mFrameRate = 60f;
    private float mProgress;

    public EffectiveAnimationView(Context context) {
        this(context, null);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectiveAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnimator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
    }

    public void setAnimation(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            setComposition(readAll(in));
        } catch (Exception e) {
            setComposition(null);
        }
    }

    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            setComposition(readAll(in));
        } catch (Exception e) {
            setComposition(null);
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private void setComposition(String json) {
        mAnimator.cancel();
        mStartFrame = 0f;
        mEndFrame = 0f;
        mFrameRate = 60f;
        if (json != null) {
            try {
                JSONObject composition = new JSONObject(json);
                mStartFrame = (float) composition.optDouble("ip", 0);
                mEndFrame = (float) composition.optDouble("op", 0);
                mFrameRate = (float) composition.optDouble("fr", 60);
            } catch (Exception ignored) {
                // not an animation; nothing to play
            }
        }
        long duration = mFrameRate > 0 ? (long) ((mEndFrame - mStartFrame) / mFrameRate * 1000) : 0;
        mAnimator.setDuration(Math.max(0, duration));
        setProgress(0f);
    }

    public void playAnimation() {
        mAnimator.start();
    }

    public void cancelAnimation() {
        mAnimator.cancel();
    }

    /** Goes on from where a pause stopped the animation, or plays it from the start. */
    public void resumeAnimation() {
        if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else {
            playAnimation();
        }
    }

    public void i() {
        cancelAnimation();
    }

    public void r() {
        mAnimator.pause();
    }

    public void s() {
        playAnimation();
    }

    public void DJ() {
        playAnimation();
    }

    public void g(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
    }

    public void t() {
        mAnimator.removeAllListeners();
    }

    public boolean p() {
        return mAnimator.isRunning();
    }

    public void setFrame(int frame) {
        float span = mEndFrame - mStartFrame;
        setProgress(span > 0 ? (frame - mStartFrame) / span : 0f);
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }
}
