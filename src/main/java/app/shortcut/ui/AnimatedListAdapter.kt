/*
 * Base RecyclerView adapter that keeps its own list of view holders and four 180 ms alpha
 * animations sharing one cubic path interpolator, a fade in and a fade out each for content and
 * for an overlay. Subclasses work with the protected items list and animations, and removeUnbound
 * drops holders no longer tied to a position.
 */
package app.shortcut.ui

import android.view.animation.AlphaAnimation
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.baseui.BaseViewHolder

abstract class AnimatedListAdapter<T : BaseViewHolder> : RecyclerView.Adapter<T>() {

    companion object {
        private val interpolator = PathInterpolator(
            0.33f,
            0f,
            0.67f,
            1f
        )
    }

    private var listener: ActionListener? = null

    var isLoading: Boolean = false

    protected val items = mutableListOf<T>()

    protected val fadeIn = AlphaAnimation(0f, 1f).apply {
        this.interpolator = AnimatedListAdapter.interpolator
        this.duration = 180L
    }

    private val fadeOut = AlphaAnimation(1f, 0f).apply {
        this.interpolator = AnimatedListAdapter.interpolator
        this.duration = 180L
    }

    private val fadeInOverlay = AlphaAnimation(0f, 1f).apply {
        this.interpolator = AnimatedListAdapter.interpolator
        this.duration = 180L
    }

    protected val fadeOutOverlay = AlphaAnimation(1f, 0f).apply {
        this.interpolator = AnimatedListAdapter.interpolator
        this.duration = 180L
    }

    interface ActionListener {
        fun onAction()
    }

    protected fun removeUnbound() {
        // bindingAdapterPosition is negative once a holder is no longer bound, so those entries
        // are pruned.
        items.removeIf { it.bindingAdapterPosition < 0 }
    }

}
