/*
 * Sets the bottom margin on views held through weak references, so the helper does not keep them
 * alive; collected views and views without margin layout params are skipped.
 */
package com.coloros.shortcuts.utils

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

class BottomMarginViewHelper {

    private var views: List<WeakReference<View>>? = null

    fun applyBottomMargin(view: View, bottomMargin: Int) {
        view.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                it.bottomMargin = bottomMargin
                // Reassigning the params makes the view request a layout so the new margin takes
                // effect.
                view.layoutParams = it
            }
        }
    }

    fun setBottomMargin(bottomMargin: Int) {
        if (!views.isNullOrEmpty()) {
            views?.forEach { ref ->
                ref.get()?.let { applyBottomMargin(it, bottomMargin) }
            }
        }
    }
}
