/*
 * Keeps the top margins of a group of views in step: setTopMargin writes one value to every live
 * view, and topMargin reads it back from the first live view. Views are held weakly, so collected
 * views are skipped, and views without MarginLayoutParams read as 0 and stay unchanged.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.util.ArrayList

class TopMarginController {

    private val viewReferences: MutableList<WeakReference<View>> = ArrayList()

    fun addView(view: View): TopMarginController {
        viewReferences.add(WeakReference(view))
        return this
    }

    /**
     * Returns 0 when no view was added or every view has been collected.
     */
    val topMargin: Int
        get() {
            for (reference in viewReferences) {
                val view = reference.get() ?: continue
                return MarginHelper.readTopMargin(view)
            }
            return 0
        }

    fun setTopMargin(topMargin: Int) {
        for (reference in viewReferences) {
            val view = reference.get() ?: continue
            MarginHelper.writeTopMargin(view, topMargin)
        }
    }

    companion object MarginHelper {
        fun readTopMargin(view: View): Int {
            val layoutParams = view.layoutParams
            return if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin
            } else {
                0
            }
        }

        fun writeTopMargin(view: View, topMargin: Int) {
            val layoutParams = view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = topMargin
                // Assigning layoutParams back makes the view request a new layout, so the margin
                // takes effect.
                view.layoutParams = layoutParams
            }
        }
    }
}
