/*
 * A constraint-layout row for one topic entry. It inflates its layout in init and binds the
 * source, title, time, index and icon views by id. It stores a topic click listener, and its
 * companion holds a fixed set of gradient colours.
 */
package com.oplus.shortcuts.news.widget.topic.content

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

class NewsContentItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable because findViewById returns null when the inflated layout lacks an id.
     */
    private var icon: ShapeableImageView? = null
    private var fromText: TextView? = null
    private var titleText: TextView? = null
    private var timeText: TextView? = null
    private var indexText: TextView? = null

    // 点击监听器
    private var onTopicClickListener: ((channelName: String, channelId: String, topic: String, url: String) -> Unit)? =
        null

    init {
        LayoutInflater.from(context).inflate(com.oplus.shortcuts.news.widget.R.layout.ai_news_topic_content_item, this, true)
        // Must run after inflate, which attaches the children to this view (attachToRoot is true),
        // so findViewById can find them.
        bindViews()
    }

    private fun bindViews() {
        fromText = findViewById(com.oplus.shortcuts.news.widget.R.id.text_topic_item_from)
        titleText = findViewById(com.oplus.shortcuts.news.widget.R.id.text_topic_item_title)
        timeText = findViewById(com.oplus.shortcuts.news.widget.R.id.text_topic_item_time)
        indexText = findViewById(com.oplus.shortcuts.news.widget.R.id.text_topic_item_index)
        icon = findViewById(com.oplus.shortcuts.news.widget.R.id.icon)
    }

    // 点击监听器设置方法
    fun setOnTopicClickListener(
        listener: (channelName: String, channelId: String, topic: String, url: String) -> Unit
    ) {
        // Only stored here; replacing it overwrites the previous listener.
        this.onTopicClickListener = listener
    }

    /**
     * The three colours are parsed once, on first access to the companion, and shared by every
     * instance.
     */
    companion object {
        // 渐变颜色
        private val gradientColors = intArrayOf(
            Color.parseColor("#EB3B2F"),
            Color.parseColor("#EB6E00"),
            Color.parseColor("#FFB200")
        )
    }
}
