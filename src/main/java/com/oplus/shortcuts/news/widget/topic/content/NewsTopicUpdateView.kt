/*
 * Holds a list of topic cards and a "more" button that switches to a new subscriber feed. The
 * button gets press feedback, a 6dp elevation and shadow colours. On click it checks the network:
 * when offline it shows a toast and returns; when online it sets changeRequested and asks
 * NewsDataModel to switch. checkItemsImpression walks weak references to the item cards and asks
 * each visible one to run its own view check.
 */
package com.oplus.shortcuts.news.widget.topic.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.content.PressFeedbackHelper
import com.oplus.shortcuts.news.NetworkChecker
import com.oplus.shortcuts.news.NoIconToast
import com.oplus.shortcuts.news.model.NewsDataModel
import viewmodel.NewsViewModel
import data.NewsUpdate
import logging.Logger
import ui.view.applyFontScaleSize
import java.lang.ref.WeakReference

class NewsTopicUpdateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var updateContainer: LinearLayout? = null
    private var moreLayout: LinearLayout? = null
    private var changeRequested: Boolean = false
    private val itemViews = mutableListOf<NewsTopicItemView>()
    /**
     * Read by checkItemsImpression; references whose cards have been collected return null and are
     * skipped.
     */
    private val weakItemViews = mutableListOf<WeakReference<NewsTopicItemView>>()

    private var checkedIndex = -1

    // 点击监听器
    private var playClickListener: ((Int) -> Unit)? = null
    /**
     * The four strings are platformId, platformName, title and url, in that order, matching the
     * public setter.
     */
    private var topicClickListener: ((String,String,String,String) -> Unit)? = null

    init {
        LayoutInflater.from(context)
            .inflate(com.oplus.shortcuts.news.widget.R.layout.ai_news_topic_update_view, this, true)
        initViews()
    }

    private fun initViews() {
        // With child clipping turned off, the elevated button's shadow can draw outside its
        // parent's bounds.
        setClipChildren(false)
        setClipToPadding(false)
        updateContainer = findViewById(com.oplus.shortcuts.news.widget.R.id.layout_update_container)
        moreLayout = findViewById(com.oplus.shortcuts.news.widget.R.id.layout_update_more)
        moreLayout?.let { layout ->
            PressFeedbackHelper(layout)
            // Converts 6dp to pixels; for example, 18px at density 3.
            layout.elevation = resources.displayMetrics.density * 6f
            layout.outlineAmbientShadowColor = android.graphics.Color.parseColor("#05000000")
            layout.outlineSpotShadowColor = android.graphics.Color.parseColor("#05000000")
            layout.setOnClickListener {
                try {
                    Logger.debug("NewsTopicUpdateView", "change to news")
                    val isAvailable =
                        NetworkChecker.isNetworkAvailable(
                            context
                        )
                    // Offline taps return before changeRequested is touched, so the flag keeps its
                    // earlier value.
                    if (!isAvailable) {
                        NoIconToast.shortToast(
                            this.context,
                            com.oplus.shortcuts.news.widget.R.string.ai_news_changed_failed_toast
                        )
                        return@setOnClickListener
                    }
                    // The flag is set before the switch call and is reset if
                    // switchToNewSubscriber throws. Any Throwable in this handler is logged.
                    changeRequested = true
                    NewsDataModel.switchToNewSubscriber()
                } catch (t: Throwable) {
                    changeRequested = false
                    Logger.error("NewsTopicUpdateView", "change to news failed: $t")
                }
            }
        }
        val moreNewsTv: TextView? = findViewById(com.oplus.shortcuts.news.widget.R.id.moreNewsTv)
        val preferTv: TextView? = findViewById(com.oplus.shortcuts.news.widget.R.id.preferTv)
        // Both labels use the same 14f base size.
        applyFontScaleSize(moreNewsTv, 14f)
        applyFontScaleSize(preferTv, 14f)
    }

    fun setNewsUpdate(data: NewsUpdate) {
        throw NullPointerException()
    }

    fun setPlayClickListener(listener: (Int) -> Unit) {
        this.playClickListener = listener
    }

    fun setOnTopicClickListener(listener: ((platformId: String, platformName: String, title: String, url: String) -> Unit)) {
        this.topicClickListener = listener
    }

    /**
     * 检查所有可见Item的曝光
     */
    fun checkItemsImpression(viewModel: NewsViewModel?) {
        // Iterates over a toList snapshot, so changes to weakItemViews during the loop cannot
        // throw ConcurrentModificationException.
        for (weakRef in weakItemViews.toList()) {
            val itemView = weakRef.get()
            // A null reference makes the comparison false, so collected cards are skipped.
            if (itemView?.visibility == View.VISIBLE) {
                weakRef.get()?.triggerViewCheck(viewModel)
            }
        }
    }

    companion object
}
