/*
 * Contract for animating a view with a linear ObjectAnimator plus a spring. The driver is also the
 * animator's update listener. Implementations wire callbacks in bindListeners and undo them in
 * detach.
 */
package com.oplus.shortcuts.news.widget.loading

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation

internal interface AnimationDriver : ValueAnimator.AnimatorUpdateListener {
    val target: View
    val animator: ObjectAnimator // 直线
    val springAnimation: COUISpringAnimation // 回弹

    fun bindListeners(onEnd: OnEnd, onUpdate: OnUpdate)
    fun setStartValue2(value: Float)
    fun detach()
}
