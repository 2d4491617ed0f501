/*
 * A card for one topic update. It binds its title, time, play, loading and like/dislike state
 * views from an inflated layout and stores click callbacks. On attach it reconciles the appraisal
 * state: the topic's server state and the latest state from NewsDataModel are both mapped through
 * AppraiseMapper. The latest state wins only when the server value is invalid, and the result is
 * shown without animation. triggerViewCheck runs a visibility check when the card is visible.
 */
package com.oplus.shortcuts.news.widget.topic.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import support.AppraiseMapper
import com.garberex.appcompat.button.COUILoadingButton
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.shortcuts.news.entity.NewsTopicUpdateUI
import com.oplus.shortcuts.news.model.NewsDataModel
import com.oplus.shortcuts.news.widget.loading.ScalableCardView
import viewmodel.NewsViewModel
import data.LikeStateClickListener
import logging.Logger
import ui.view.VisibilityChecker
import ui.view.applyScaledTextSize

class NewsTopicItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScalableCardView(context, attrs, defStyleAttr) {

    private var maskLayout: ConstraintLayout? = null
    private var timeView: TextView? = null
    private var titleView: NewsTopicGradientView? = null
    /**
     * A `val` loaded in init from an array resource before the layout is inflated.
     */
    private val maskColors: IntArray
    private var itemContainer: LinearLayout? = null
    private var playButtonLayout: LinearLayout? = null
    private var playButton: ImageView? = null
    private var cardView: COUICardView? = null
    private var lottieView: EffectiveAnimationView? = null
    private var loadAnimButton: COUILoadingButton? = null
    private var stateView: NewsTopicStateView? = null
    private var sourceCountText: TextView? = null

    // 点击监听器
    private var playClickListener: ((Int) -> Unit)? = null
    private var topicClickListener: ((platformId: String, platformName: String, title: String, url: String) -> Unit)? =
        null

    // 视图数据
    private var topicData: NewsTopicUpdateUI? = null

    init {
        maskColors = context.resources.getIntArray(com.oplus.shortcuts.news.widget.R.array.ai_news_topic_mask_color)
        LayoutInflater.from(context)
            .inflate(com.oplus.shortcuts.news.widget.R.layout.ai_news_topic_content_view, this, true)
        bindViews()
    }

    private fun bindViews() {
        val contentBgColor =
            context.getColor(com.oplus.shortcuts.news.widget.R.color.ai_news_subscriber_content_bg_color)
        // The background is set on the card itself, before its children are bound.
        setCardBackgroundColor(contentBgColor)
        titleView = findViewById(com.oplus.shortcuts.news.widget.R.id.text_topic_title)
        maskLayout = findViewById(com.oplus.shortcuts.news.widget.R.id.layout_mask)
        timeView = findViewById(com.oplus.shortcuts.news.widget.R.id.text_time)
        itemContainer = findViewById(com.oplus.shortcuts.news.widget.R.id.layout_item_container)
        playButtonLayout = findViewById(com.oplus.shortcuts.news.widget.R.id.play_button_layout)
        playButton = findViewById(com.oplus.shortcuts.news.widget.R.id.play_button)
        lottieView = findViewById(com.oplus.shortcuts.news.widget.R.id.lottie_view)
        loadAnimButton = findViewById(com.oplus.shortcuts.news.widget.R.id.load_anim)
        cardView = findViewById(com.oplus.shortcuts.news.widget.R.id.card_view)
        stateView = findViewById(com.oplus.shortcuts.news.widget.R.id.news_topic_state_view)
        sourceCountText = findViewById(com.oplus.shortcuts.news.widget.R.id.text_topic_source_count)

        // Runs after the lookup; it is skipped if the time view was not found.
        timeView?.applyScaledTextSize(12f, 1.1f)
    }

    fun setOnTopicClickListener(listener: (platformId: String, platformName: String, title: String, url: String) -> Unit) {
        this.topicClickListener = listener
    }

    /**
     * Passed straight to the state view; it is dropped if that view is missing.
     */
    fun setOnTopicStateClickListener(listener: LikeStateClickListener?) {
        stateView?.setOnLikeStateClickListener(listener)
    }

    fun setPlayClickListener(listener: (Int) -> Unit) {
        this.playClickListener = listener
    }

    /**
     * The values 0, -2 and -3 count as invalid. Any other value, including the 1 and -1 handled in
     * applyDisplayState, is valid.
     */
    private fun isStateInvalid(state: Int): Boolean {
        return state == 0 || state == -2 || state == -3
    }

    /**
     * Both inputs are mapped before comparing. For example, server 0 and latest 1 gives 1; server
     * -1 and latest 1 gives -1 because the server value is valid; if both are invalid, the mapped
     * server value is returned.
     */
    private fun resolveDisplayState(serverState: Int, latestState: Int): Int {
        val server = AppraiseMapper.map(serverState)
        val latest = AppraiseMapper.map(latestState)
        return if (isStateInvalid(server) && !isStateInvalid(latest)) latest else server
    }

    /**
     * A value of 1 sets like, and -1 sets dislike; any other value clears both. The early returns
     * mean the like and dislike branches do not clear the opposite state.
     */
    private fun applyDisplayState(displayState: Int, animate: Boolean) {
        when (displayState) {
            1 -> {
                stateView?.setLikeState(true, animate)
                return
            }

            -1 -> {
                stateView?.setDislikeState(true, animate)
                return
            }
        }

        stateView?.setLikeState(false, animate)
        stateView?.setDislikeState(false, animate)
    }

    /**
     * Does nothing unless topicData has been set. Otherwise it re-reads the latest state on every
     * attach, so the card reflects appraisals recorded in NewsDataModel.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val data = topicData
        if (data != null) {
            val latestState = NewsDataModel.getTopicAppraiseState(data.topicId)
            val displayState = resolveDisplayState(data.topicRaiseState, latestState)
            Logger.debug(
                "NewsTopicItemView",
                "onAttachedToWindow topicData: id=${data.topicId}, topicRaiseState=${data.topicRaiseState}, latestState=$latestState, displayState=$displayState"
            )
            // The resolved state goes through AppraiseMapper.map once more before it is applied.
            applyDisplayState(AppraiseMapper.map(displayState), animate = false)
        }
    }

    companion object

    /**
     * The check runs only when this card's own visibility is VISIBLE; the debug log is written on
     * every call.
     */
    fun triggerViewCheck(viewModel: NewsViewModel?) {
        if (visibility == View.VISIBLE) {
            VisibilityChecker.isViewVisible(context, this)
        }

        Logger.debug(
            "NewsTopicItemView",
            "triggerViewCheck newsImpress skip: topicDataNull=${topicData == null} viewModelNull=true"
        )
    }
}
