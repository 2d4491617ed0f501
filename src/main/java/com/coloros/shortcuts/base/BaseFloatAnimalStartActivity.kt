/*
 * Base activity for screens whose floating button grows into the next page through a
 * shared-element scene transition. onCreate turns on activity transitions and creates a static
 * AnimationHelper before the base class runs; onDestroy clears that helper. initFloatButton builds
 * a FloatAnimator whose start callback builds ActivityOptions from the main floating button and
 * hands them to the subclass's startWithOptions. Configuration and multi-window changes call the
 * animator's removeWithWindowHeight on the button layout.
 */
package com.coloros.shortcuts.base

import android.app.ActivityOptions
import android.content.res.Configuration
import android.os.Bundle
import android.view.Window
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.databinding.ActivityMainBinding
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.widget.floatbutton.ColorContainerTransformSharedElementCallback
import f4.FloatAnimator
import i6.AnimationHelper
import com.coloros.shortcuts.base.utils.LogUtils

abstract class BaseFloatAnimalStartActivity<T : BaseViewModel> : BasePanelActivity<T, ActivityMainBinding>() {
    /**
     * Stays null until initFloatButton runs, so callers here use safe calls.
     */
    var animator: FloatAnimator? = null
        private set

    companion object {
        private const val TAG = "BaseFloatAnimalStartActivity"
        /**
         * This is static, so all instances share one helper. The latest onCreate replaces it and
         * any onDestroy sets it to null, so getHelper can return null.
         */
        private var animationHelper: AnimationHelper? = null
        fun getHelper(): AnimationHelper? {
            return animationHelper
        }
    }

    override fun initFloatButton(savedInstanceState: Bundle?) {
        super.initFloatButton(savedInstanceState)

        val floatingButtonLayout = binding.layoutFloatButton
        // The listener is attached inside apply, so the animator calls onStart only after this
        // setup has finished.
        animator = FloatAnimator(floatingButtonLayout).apply {
            val listener = object : FloatAnimator.Listener {
                override fun onStart() {
                    // The shared-element name is the transition name that the end activity gives its
                    // root, so the button animates into it.
                    val options = ActivityOptions.makeSceneTransitionAnimation(
                            this@BaseFloatAnimalStartActivity,
                            floatingButtonLayout.floatButtonBinding.mainFloatingButton,
                            "shared_element_end_root"
                    )
                    // The subclass decides which activity to launch with these options.
                    startWithOptions(options)
                }
            }
            setListener(listener)
        }
    }

    abstract fun startWithOptions(options: ActivityOptions)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log(TAG, "removeFloatingButtonItemWithWindowHeight, reason: onConfigurationChanged")
        // The safe call skips this when no animator exists yet; the multi-window path passes 0
        // instead of 42.
        animator?.run { removeWithWindowHeight(binding.layoutFloatButton.root, 42) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // new transition
        with(window) {
            // Window features must be requested before content is added, so this comes before
            // super.onCreate.
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            setExitSharedElementCallback(ColorContainerTransformSharedElementCallback())
            setSharedElementsUseOverlay(false)
        }
        // Replaces any helper left by another instance of this class.
        animationHelper = AnimationHelper()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        animationHelper = null
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        LogUtils.log(TAG, "removeFloatingButtonItemWithWindowHeight, reason: onMultiWindowChanged")
        animator?.run { removeWithWindowHeight(binding.layoutFloatButton.root, 0) }
    }
}
