package com.coloros.shortcuts.search

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * Animates the background color of a view.
 */
object BackgroundColorAnimator {

    /**
     * Set drawable background to background color
     * @param colorList The ColorStateList to set to.
     * @param drawable The Drawable to set the color on.
     */
    fun applyColor(colorList: ColorStateList?, drawable: Drawable?) {
        updateColor(colorList, drawable)
    }

    /**
     * Set drawable background to a blend of the two colors.
     * @param value Integer between 0 and 255 which represents the transition of blended color,
     * 0 will show default color and 255 will show end color
     * @param defaultColor ColorStateList for default color
     * @param endColor Color to transition to.
     * @param drawable The Drawable to set the color on.
     */
    fun applyBlendedColor(value: Int, defaultColor: ColorStateList?, endColor: Int, drawable: Drawable?) {
        blendAndApply(value, defaultColor, endColor, drawable)
    }

    private fun addFadeInFrames(color: Int, originalBackground: Drawable?, background: AnimationDrawable) {
        // Six 16 ms steps raise the overlay alpha: i = 0..5 gives 0, 42, 85, 127, 170, 212. The
        // 250 ms full-colour frame then holds the peak.
        for (i in 0 until 6) {
            val newFrame = ColorDrawable(color)
            newFrame.alpha = (i.toDouble() * 255.0 / 6).toInt()
            originalBackground?.run {
                // With an original background, the colour is layered over it so the card shows
                // through while alpha is low.
                val ld = LayerDrawable(arrayOf(originalBackground, newFrame))
                background.addFrame(ld, 16)
            } ?: run {
                background.addFrame(newFrame, 16)
            }
        }
        background.addFrame(ColorDrawable(color), 250)
    }

    private fun addFadeOutFrames(color: Int, originalBackground: Drawable?, background: AnimationDrawable) {
        // 31 steps of 16 ms lower alpha from 255 at i = 0 to 8 at i = 30, since (31 - 30) * 255 /
        // 31 = 8.2.
        for (i in 0 until 31) {
            val newFrame = ColorDrawable(color)
            newFrame.alpha = ((31 - i).toDouble() * 255.0 / 31).toInt()
            originalBackground?.run {
                val ld = LayerDrawable(arrayOf(originalBackground, newFrame))
                background.addFrame(ld, 16)
            } ?: run {
                background.addFrame(newFrame, 16)
                // With no original background, the fade ends on a 300 ms transparent frame instead
                // of restoring a drawable.
                @Suppress("MagicNumber")
                if (i == 30) background.addFrame(ColorDrawable(Color.TRANSPARENT), 300)
            }
        }
        // The last frame shows the original drawable for 150 ms. It is mutated so that changes to
        // it do not reach drawables sharing its state.
        originalBackground?.run {
            background.addFrame(originalBackground.mutate(), 150)
        }
    }

    /**
     * With an original background the frames total 6*16 + 250 + 31*16 + 150 = 992 ms, just under
     * the 1000 ms restore. Without one they total 1142 ms.
     */
    private fun createFadeAnimation(color: Int, originalBackground: Drawable?) = AnimationDrawable().apply {
        addFadeInFrames(color, originalBackground, this)
        addFadeOutFrames(color, originalBackground, this)
    }

    /**
     * If drawable has getColor method, get its colorList
     */
    private fun getDrawableColor(drawable: Drawable?) = runCatching {
        // Any failure is logged and yields null: no getColor method, a null drawable, or a result
        // that is not a ColorStateList.
        drawable?.javaClass?.getMethod("getColor")?.invoke(drawable) as ColorStateList
    }.onFailure { LogUtils2.logFailure("getColor", "e = ${it.message}") }.getOrNull()

    /**
     * Animates through a series of background colors
     */
    fun animateBackground(view: View?, color: Int) {
        view?.run {
            val background = view.background
            // The original background is compared with mutate() to pick a path. A different
            // instance gets the frame animation, and the same instance is pulsed in place.
            val callbackDrawable: Drawable? = background.mutate()
            val colorList = getDrawableColor(background)
            if (background != background.mutate()) {
                // A mutated copy is returned, so a new frame animation is shown instead
                val newAnimation = createFadeAnimation(color, callbackDrawable)
                view.background = newAnimation
                newAnimation.start()
            } else {
                animateColorPulse(colorList, color, background)
            }
            // Reset background after 1000 ms
            postDelayed({ restoreBackground(view, background, colorList) }, 1000L)
        }
    }
    /**
     * Puts back the drawable captured at start along with its colour list, undoing the pulse or
     * replacing the frame animation.
     */
    private fun restoreBackground(view: View, background: Drawable, colorList: ColorStateList?) {
        view.background = background
        updateColor(colorList, background)
    }

    private class ColorUpdateListener(private val colorList: ColorStateList?,
            private val targetColor: Int,
            private val sourceDrawable: Drawable) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // animatedValue is an Int because both animators use setIntValues.
            applyBlendedColor(animation.animatedValue as Int, colorList, targetColor, sourceDrawable)
        }
    }

    private class ColorAnimatorListener(private val color: Int,
        private val drawable: Drawable?) : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
            LogUtils2.logDebug("AnimationListener", "onAnimationCancel:$animator")
        }

        override fun onAnimationEnd(animator: Animator) {
            LogUtils2.logDebug("AnimationListener", "onAnimationEnd:$animator")
        }

        override fun onAnimationRepeat(animator: Animator) {
            LogUtils2.logDebug("AnimationListener", "onAnimationRepeat:$animator")
        }

        /**
         * Both the fade-in and the fade-out listener set the full target colour when their
         * animator starts.
         */
        override fun onAnimationStart(animator: Animator) {
            // set card color to the target color
            applyColor(ColorStateList.valueOf(color), drawable)
        }
    }

    /**
     * Creates an animation to pulse the original background card color into the secondary color
     * and back to the original color
     */
    private fun animateColorPulse(colorList: ColorStateList?, color: Int, drawable: Drawable?) {
        drawable?.run {
            val animatorSet = AnimatorSet()

            val fadeInUpdateListener = ColorUpdateListener(colorList, color, drawable)
            val fadeInListener = ColorAnimatorListener(color, drawable)
            val fadeIn = ValueAnimator().apply {
                addUpdateListener(fadeInUpdateListener)
                addListener(fadeInListener)
                // The fade-in takes 100 ms from 0 to 255. After a 250 ms delay the fade-out takes
                // 500 ms back to 0, about 850 ms in all, inside the 1000 ms restore.
                duration = 100L
                setIntValues(0, 255)
            }

            val fadeOutUpdateListener = ColorUpdateListener(colorList, color, drawable)
            val fadeOutListener = ColorAnimatorListener(color, drawable)
            val fadeOut = ValueAnimator().apply {
                addUpdateListener(fadeOutUpdateListener)
                addListener(fadeOutListener)
                duration = 500L
                setIntValues(255, 0)
                startDelay = 250L
            }
            animatorSet.playSequentially(fadeIn, fadeOut)
            animatorSet.start()
        }
    }


    /**
     * If drawable has setColor method, apply colorList
     */
    private fun updateColor(colorList: ColorStateList?, drawable: Drawable?) {
        runCatching {
            // Reflection lets any drawable exposing setColor(ColorStateList) be recoloured. For
            // other drawables the failure is only logged.
            drawable?.javaClass?.getMethod("setColor", ColorStateList::class.java)
                ?.invoke(drawable, colorList)
        }.onFailure { LogUtils2.logFailure("updateColor", "e = ${it.message}") }
    }

    private fun blendAndApply(value: Int, defaultColor: ColorStateList?, endColor: Int, drawable: Drawable?) {
        // With no colour list, white is the starting colour.
        val originColor = defaultColor?.defaultColor ?: Color.WHITE
        val aDiff = Color.alpha(originColor) - Color.alpha(endColor)
        val rDiff = Color.red(originColor) - Color.red(endColor)
        val gDiff = Color.green(originColor) - Color.green(endColor)
        val bDiff = Color.blue(originColor) - Color.blue(endColor)

        // A value of 0 gives factor 1 (the original colour) and 255 gives factor 0 (the end
        // colour). For example, original red 200, end red 100 and value 51 give factor 0.8, so red
        // = 100 + 80 = 180.
        val factor = 1.0f - value / 255f
        val newColor = Color.argb(Color.alpha(endColor) + (aDiff * factor).toInt(),
                Color.red(endColor) + (rDiff * factor).toInt(),
                Color.green(endColor) + (gDiff * factor).toInt(),
                Color.blue(endColor) + (bDiff * factor).toInt())

        updateColor(ColorStateList.valueOf(newColor), drawable)
    }
}
