/*
 * Gathers AnimActions in the order they are added and wraps them in an ActionPlan.ParallelAction
 * with a delay. Plain Animators and COUI spring animations are adapted so each reports its end
 * through onComplete.
 */
package com.oplus.shortcuts.news.widget.loading

import android.animation.Animator

import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimationChainBuilder {
    private val actions = mutableListOf<AnimAction>()

    fun addAction(action: AnimAction): AnimationChainBuilder {
        actions += action
        return this
    }

    fun addAnimator(anim: Animator): AnimationChainBuilder {
        return addAction(anim.toAnimAction())
    }

    fun addSpringAnimator(anim: COUISpringAnimation): AnimationChainBuilder {
        return addAction(object : AnimAction {
            override fun execute(
                scope: CoroutineScope,
                onComplete: () -> Unit
            ) {
                val listener = object : COUIDynamicAnimation.OnAnimationEndListener {
                    override fun onAnimationEnd(
                        animation: COUIDynamicAnimation<*>?,
                        canceled: Boolean,
                        value: Float,
                        velocity: Float
                    ) {
                        // Unlike the Animator adapter, a canceled spring never reports completion.
                        if (!canceled) {
                            onComplete()
                        }
                        // Removed on both the finished and the canceled path, so repeated execute
                        // calls do not pile up listeners.
                        animation?.removeEndListener(this)
                    }
                }
                anim.addEndListener(listener)
                scope.launch {
                    anim.start()
                }
            }
        })
    }

    /**
     * interval is passed on as the plan's delayMs.
     */
    fun build(interval: Long): ActionPlan.ParallelAction {
        return ActionPlan.ParallelAction(actions = actions, delayMs = interval)
    }
}
