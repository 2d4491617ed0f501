/*
 * Base activity that receives a floating-button shared-element animation. Before the usual
 * creation runs, it enables content transitions and names the content root as the shared element.
 * It then sets enter and return transitions from createSharedElementTransition, which a helper
 * left by the start activity may tune. Closing by back or finish plays a fixed exit animation.
 */
package com.coloros.shortcuts.base

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.R
import com.coloros.shortcuts.widget.floatbutton.FloatButtonSharedElementCallback
import com.google.android.material.i.i
import i6.AnimationHelper

/**
 * 悬浮按钮动画目标页 Activity
 *
 */
abstract class BaseFloatAnimalEndActivity<T : BaseViewModel, S : ViewDataBinding>
    : BaseViewModelActivity<T, S>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val rootView = findViewById<View>(android.R.id.content)
        rootView.transitionName = "shared_element_end_root"
        setEnterSharedElementCallback(FloatButtonSharedElementCallback())
        window.sharedElementEnterTransition = createSharedElementTransition(true)
        window.sharedElementReturnTransition = createSharedElementTransition(false)
        super.onCreate(savedInstanceState)
    }

    open fun createSharedElementTransition(isEnter: Boolean): i {
        val transitionSet = i().apply {
            addTarget(android.R.id.content)
        }
        // The start activity may leave its animation helper for the floating button animation
        val configurator: AnimationHelper? =
                BaseFloatAnimalStartActivity.getHelper()
        // With no helper present, the object targeting the content root is returned unconfigured.
        configurator?.configure(transitionSet, isEnter)
        return transitionSet
    }

    override fun onBackPressed() {
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.color_floating_button_out_animation)
    }
}
