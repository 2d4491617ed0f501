/*
 * Builds a like view and a dislike view in code inside a LinearLayout. Each setter changes one
 * view's selected state and may animate it.
 */
package com.oplus.shortcuts.news.widget.topic.content

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import data.LikeStateClickListener

/**
 * A topic's like and dislike buttons; a set state shows its button selected.
 */
class NewsTopicStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val likeView = ImageView(context).apply { setImageResource(android.R.drawable.btn_star) }
    private val dislikeView = ImageView(context).apply { setImageResource(android.R.drawable.ic_delete) }
    private var listener: LikeStateClickListener? = null

    init {
        addView(likeView)
        addView(dislikeView)
    }

    fun setLikeState(liked: Boolean, animate: Boolean) = applyState(likeView, liked, animate)

    fun setDislikeState(disliked: Boolean, animate: Boolean) = applyState(dislikeView, disliked, animate)

    fun setOnLikeStateClickListener(listener: LikeStateClickListener?) {
        this.listener = listener
    }

    private fun applyState(view: ImageView, selected: Boolean, animate: Boolean) {
        view.isSelected = selected
        // Only turning a state on animates: the view jumps to 80% size and grows back to full.
        // Clearing a state changes selection alone.
        if (animate && selected) {
            view.scaleX = 0.8f
            view.scaleY = 0.8f
            view.animate().scaleX(1f).scaleY(1f).start()
        }
    }
}
