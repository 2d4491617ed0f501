/*
 * Helpers that build COUI spring animations and turn a plain Animator into an AnimAction.
 * createViewSpringAnimation adds a bounce and response force and sets the start value.
 * createSpringAnimation fixes the spring's final position. toAnimAction ties onComplete to the
 * animator's end and starts the animator from a coroutine in the given scope.
 */
package com.oplus.shortcuts.news.widget.loading

import android.animation.Animator
import android.view.View

import androidx.dynamicanimation.animation.FloatPropertyCompat

import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringForce

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun buildChain(
    block: AnimationChain.() -> Unit
): AnimationChain {
    return AnimationChain.build(block)
}

/**
 * 创建一个视图属性的弹簧动画
 */
internal fun View.createViewSpringAnimation(
    dynamicResponse: Float,
    dynamicBounce: Float,
    startValue: Float,
    endValue: Float,
    property: COUIDynamicAnimation.ViewProperty
): COUISpringAnimation {
    return createSpringAnimation(
        target = this,
        property = property,
        force = COUISpringForce()
            .setBounce(dynamicBounce)
            .setResponse(dynamicResponse),
        endValue = endValue
    ).apply {
        setStartValue(startValue)
    }
}

/**
 * 创建 COUI 弹簧动画
 */
internal fun <T> createSpringAnimation(
    target: T,
    property: FloatPropertyCompat<T>,
    force: COUISpringForce? = null,
    endValue: Float
): COUISpringAnimation {
    return COUISpringAnimation(target, property).apply {
        // With a null force a default COUISpringForce is used. A supplied force is itself given
        // the final position.
        spring = (force ?: COUISpringForce()).setFinalPosition(endValue)
    }
}


fun Animator.toAnimAction(): AnimAction = object : AnimAction {
    override fun execute(
        scope: CoroutineScope,
        onComplete: () -> Unit
    ) {
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so running execute again does not stack
                // completions. The framework calls onAnimationEnd after a cancel too, so
                // onComplete also runs on cancel.
                animation.removeListener(this)
                onComplete()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }
        addListener(listener)
        // start happens inside the launched coroutine, so it runs on the scope's dispatcher rather
        // than in the caller's frame.
        scope.launch {
            start()
        }
    }
}
