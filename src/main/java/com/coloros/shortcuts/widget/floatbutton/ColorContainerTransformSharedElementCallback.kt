/*
 * Attaches behaviour to shared element transitions that use MaterialContainerTransform, switching
 * between enter and return handling with a phase flag. That flag flips to false at the end of the
 * first onSharedElementEnd. On each mapping, the callback finds the host Activity of the first
 * shared element and adds listeners to that window's enter or return transform, chosen by the
 * flag. Snapshot capture stores the element in a weak reference in the companion object, which
 * every instance shares. On return, the element is laid out again at bounds saved earlier. When
 * the return transform ends, the element's shadow is faded in and the activity finishes with no
 * window animation.
 */
package com.coloros.shortcuts.widget.floatbutton

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.SharedElementCallback
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcelable
import android.transition.Transition
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewOutlineProvider
import android.view.Window
import android.view.animation.PathInterpolator
import androidx.annotation.RequiresApi
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.transition.TransitionListenerAdapter
import com.google.android.material.shape.Shapeable
import com.google.android.material.transition.platform.MaterialContainerTransform
import java.lang.ref.WeakReference
import com.coloros.shortcuts.base.utils.LogUtils as LogUtil

/**
 * Shared element callback that sets up MaterialContainerTransform enter and return
 * transitions and keeps the shared element's shape and bounds in sync with its snapshot.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ColorContainerTransformSharedElementCallback : SharedElementCallback() {

    /**
     * Recorded only in onSharedElementEnd after the enter phase, and applied in
     * onSharedElementStart during return; null until then.
     */
    private var sharedElementBounds: Rect? = null
    /**
     * True until the first onSharedElementEnd, so onMapSharedElements runs the enter setup before
     * that and the return setup for every later call.
     */
    private var isEnterPhase = true
    /**
     * When true, both setup methods also set the background fade duration and add the
     * background-tint listener.
     */
    private var shouldAnimateWindow = true

    /**
     * Follows the baseContext chain while the context is a ContextWrapper, so an Activity wrapped
     * in a ContextThemeWrapper is found after one step; returns null when the chain ends at a
     * non-wrapper context without meeting an Activity.
     */
    private fun findActivity(context: Context): Activity? {
        var currentContext: Context? = context
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    /**
     * Does nothing unless the window's enter transition is a MaterialContainerTransform.
     */
    private fun setUpEnterTransform(window: Window) {
        val transition = window.sharedElementEnterTransition
        if (transition !is MaterialContainerTransform) {
            return
        }

        if (shouldAnimateWindow) {
            setFadeDuration(window, transition)
            // The decor background is made to draw clear while the transform runs, and its filter
            // is removed when the transform ends.
            transition.addListener(object : TransitionListenerAdapter(), Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    tintBackgroundClear(window)
                }

                override fun onTransitionEnd(transition: Transition) {
                    clearBackgroundTint(window)
                }

                override fun onTransitionCancel(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionCancel:$transition"
                    )
                }

                override fun onTransitionPause(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionPause:$transition"
                    )
                }

                override fun onTransitionResume(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionResume:$transition"
                    )
                }
            })
        }
    }

    /**
     * Does nothing unless the return transition is a MaterialContainerTransform; otherwise adds
     * one listener that restores the element and finishes the activity, plus an optional
     * background listener.
     */
    private fun setUpReturnTransform(activity: Activity, window: Window) {
        val transition = window.sharedElementReturnTransition
        if (transition !is MaterialContainerTransform) {
            return
        }

        // Keeps the transform's end state drawn after it finishes.
        transition.isHoldAtEndEnabled = true
        transition.addListener(object : TransitionListenerAdapter(), Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition?) {
                LogUtil.log("Injector", "onTransitionStart:$transition")
            }

            override fun onTransitionEnd(transition: Transition?) {
                // The reference comes from the latest snapshot capture and may already be empty if
                // the view was collected or an earlier shadow animation cleared it.
                if (sharedElementRef?.get() != null) {
                    // Restores full opacity and raises the elevation to 24 so the element casts a
                    // shadow again.
                    sharedElementRef?.get()?.alpha = 1.0f
                    sharedElementRef?.get()?.elevation = TARGET_ELEVATION

                    // Cubic Bezier with control points (0.33, 0) and (0.67, 1), an ease-in-out
                    // curve, over 180 ms from 0.0 to 0.3.
                    val pathInterpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
                    val valueAnimator = ValueAnimator.ofFloat(0.0f, 0.3f).apply {
                        duration = RETURN_TRANSITION_ANIMATION_DURATION.toLong()
                        interpolator = pathInterpolator
                        // Each frame installs a new oval outline whose alpha is the current value,
                        // so the shadow's opacity rises from 0 to 0.3; at mid-time the symmetric
                        // curve gives about 0.15.
                        addUpdateListener { animation ->
                            // Oval outline whose alpha follows the animated value
                            val provider = object : ViewOutlineProvider() {
                                override fun getOutline(view: View, outline: Outline) {
                                    outline.setOval(0, 0, view.width, view.height)
                                    outline.alpha = animation.animatedValue as Float
                                }
                            }
                            sharedElementRef?.get()?.outlineProvider = provider
                        }
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                LogUtil.log(
                                    "Injector",
                                    "onAnimationStart:$transition"
                                )
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // Drops the shared reference once the fade completes, so later
                                // callbacks no longer reach this view.
                                sharedElementRef = null
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                LogUtil.log(
                                    "Injector",
                                    "onAnimationCancel:$transition"
                                )
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                                LogUtil.log(
                                    "Injector",
                                    "onAnimationRepeat:$transition"
                                )
                            }
                        })
                    }
                    valueAnimator.start()
                }

                // Runs whether or not the reference was present; overridePendingTransition(0, 0)
                // suppresses the default exit animation.
                activity.finish()
                activity.overridePendingTransition(0, 0)
            }

            override fun onTransitionCancel(transition: Transition?) {
                LogUtil.log(
                    "Injector",
                    "onTransitionCancel:$transition"
                )
            }

            override fun onTransitionPause(transition: Transition?) {
                LogUtil.log(
                    "Injector",
                    "onTransitionPause:$transition"
                )
            }

            override fun onTransitionResume(transition: Transition?) {
                LogUtil.log(
                    "Injector",
                    "onTransitionResume:$transition"
                )
            }
        })

        // This listener only clears the background at start; the return path adds no step that
        // removes the filter.
        if (shouldAnimateWindow) {
            setFadeDuration(window, transition)
            transition.addListener(object : TransitionListenerAdapter(), Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition?) {
                    tintBackgroundClear(window)
                }

                override fun onTransitionEnd(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionEnd:$transition"
                    )
                }

                override fun onTransitionCancel(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionCancel:$transition"
                    )
                }

                override fun onTransitionPause(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionPause:$transition"
                    )
                }

                override fun onTransitionResume(transition: Transition?) {
                    LogUtil.log(
                        "Injector",
                        "onTransitionResume:$transition"
                    )
                }
            })
        }
    }

    /**
     * Stores the element before delegating, so onCreateSnapshotView and the return listener can
     * reach it.
     */
    override fun onCaptureSharedElementSnapshot(
        sharedElement: View,
        viewToGlobalMatrix: Matrix,
        screenBounds: RectF
    ): Parcelable {
        // Store a weak reference to the shared element for later use during transitions
        sharedElementRef = WeakReference(sharedElement)
        return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)
    }

    override fun onCreateSnapshotView(context: Context, snapshot: Parcelable): View {
        val snapshotView = super.onCreateSnapshotView(context, snapshot)
        // The snapshot view's tag is set only when the stored element is Shapeable; otherwise the
        // default snapshot view is returned untouched.
        if (sharedElementRef?.get() is Shapeable) {
            snapshotView.tag = (sharedElementRef?.get() as? Shapeable)?.shapeAppearanceModel
        }
        return snapshotView
    }

    /**
     * Only the first name is used, and only when both the name list and the map are non-empty; a
     * missing view, Activity or window skips setup.
     */
    override fun onMapSharedElements(names: List<String>, sharedElements: Map<String, View>) {
        if (names.isNotEmpty() && sharedElements.isNotEmpty()) {
            val sharedElement = sharedElements[names[0]]
            sharedElement?.let {
                val activity: Activity? = findActivity(sharedElement.context)
                if (activity != null) {
                    val window: Window? = activity.window
                    if (window != null) {
                        if (isEnterPhase) {
                            setUpEnterTransform(window)
                        } else {
                            setUpReturnTransform(activity, window)
                        }
                    }
                }
            }
        }
    }

    override fun onSharedElementStart(
        sharedElementNames: List<String>,
        sharedElements: List<View>,
        sharedElementSnapshots: List<View>
    ) {
        // The first element carries its snapshot view as its tag until onSharedElementEnd removes
        // it.
        if (sharedElements.isNotEmpty() && sharedElementSnapshots.isNotEmpty()) {
            sharedElements[0].tag = sharedElementSnapshots[0]
        }

        // Copied to a local so the null check holds for the mutable property.
        val bounds = sharedElementBounds
        // During return, forces the element to its saved size and position; for bounds (10, 20,
        // 110, 70) it is measured at exactly 100 by 50 and laid out at those coordinates.
        if (!isEnterPhase && sharedElements.isNotEmpty() && bounds != null) {
            sharedElements[0].let { targetElement ->
                targetElement.measure(
                    MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY)
                )
                targetElement.layout(
                    bounds.left,
                    bounds.top,
                    bounds.right,
                    bounds.bottom
                )
            }
        }
    }

    override fun onSharedElementEnd(
        sharedElementNames: List<String>,
        sharedElements: List<View>,
        sharedElementSnapshots: List<View>
    ) {
        // Only a View tag is cleared, so a tag of another type set elsewhere survives.
        if (sharedElements.isNotEmpty()) {
            sharedElements[0].let { targetElement ->
                if (targetElement.tag is View) {
                    targetElement.tag = null
                }
            }
        }

        // The first end call flips the phase without recording bounds; each later end call saves
        // the first element's current bounds.
        if (!isEnterPhase && sharedElements.isNotEmpty()) {
            sharedElementBounds = sharedElements[0].let { getViewBounds(it) }
        }
        // Set after the check above so the enter phase's end never records bounds.
        isEnterPhase = false
    }

    /**
     * Helper function to get bounds of a view
     */
    private fun getViewBounds(view: View): Rect {
        // Uses parent-relative layout coordinates, matching what layout() expects in
        // onSharedElementStart.
        return Rect(
            view.left,
            view.top,
            view.right,
            view.bottom
        )
    }

    companion object {
        /**
         * Milliseconds, used as the duration of the shadow fade animator.
         */
        private const val RETURN_TRANSITION_ANIMATION_DURATION = 180
        private const val TARGET_ELEVATION = 24.0f
        /**
         * Held in the companion object, so every instance shares it; the weak reference keeps it
         * from holding the view in memory.
         */
        private var sharedElementRef: WeakReference<View>? = null

        /**
         * Applies a transparent CLEAR color filter to the window's decor background.
         */
        private fun tintBackgroundClear(window: Window) {
            // Expects the decor view to have a background; mutate() keeps the filter from reaching
            // other drawables that share its constant state.
            val decorBackground: Drawable = window.decorView.background.mutate()
            decorBackground.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    Color.TRANSPARENT,
                    BlendModeCompat.CLEAR
                )
        }

        /**
         * Removes the color filter from the window's decor background.
         */
        private fun clearBackgroundTint(window: Window) {
            val decorBackground: Drawable = window.decorView.background.mutate()
            decorBackground.clearColorFilter()
        }

        /**
         * Sets the window background fade duration to twice the transform duration.
         */
        private fun setFadeDuration(window: Window, transition: MaterialContainerTransform) {
            // A transform of 300 ms gives a 600 ms fade; an unset duration, which Transition
            // reports as -1, leaves the window's fade duration unchanged.
            if (transition.duration > 0) {
                window.setTransitionBackgroundFadeDuration(transition.duration * 2)
            }
        }
    }
}
