/*
 * Base RecyclerView adapter for edit screens: it keeps a list of view holders, an edit-mode flag
 * and a change listener, and offers 180 ms fade-in and fade-out animations that all share one
 * easing curve.
 */
package com.coloros.shortcuts.ui.my

import android.view.animation.AlphaAnimation
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.baseui.BaseViewHolder

abstract class BaseEditAdapter<T : BaseViewHolder> : RecyclerView.Adapter<T>() {

    companion object {
        /**
         * Kept in the companion object so every adapter instance and every fade uses this same
         * curve.
         */
        private val interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
    }

    protected val items: MutableList<T> = mutableListOf()

    var listener: EditListener? = null

    var isEditMode = false

    protected val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
        setInterpolator(interpolator)
        duration = 180L
    }

    private val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
        setInterpolator(interpolator)
        duration = 180L
    }

    private val fadeInAnimationAlt = AlphaAnimation(0.0f, 1.0f).apply {
        setInterpolator(interpolator)
        duration = 180L
    }

    protected val fadeOutAnimationAlt = AlphaAnimation(1.0f, 0.0f).apply {
        setInterpolator(interpolator)
        duration = 180L
    }

    protected fun removeDetachedHolders() {
        // A holder no longer bound to an adapter reports NO_POSITION (-1), so any negative
        // position marks it for removal.
        items.removeIf { it.bindingAdapterPosition < 0 }
    }

    interface EditListener {
        fun onEditChanged()
    }
}
