/*
 * Hosts the news widget's state panels (loading, no-permission, app-not-installed, error and topic
 * content), all inflated from one layout, and forwards click callbacks to them. While the view is
 * attached to a window, a global layout listener and a window focus listener are registered. Each
 * layout pass while shown, and every focus change, calls checkSubscriberView. That method asks the
 * content view to check item impressions when it is visible. Detaching removes both listeners, so
 * registration stays paired with attach and detach.
 */
package com.oplus.shortcuts.news.widget.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.textview.COUITextView
import com.oplus.shortcuts.news.widget.loading.PelbeTixGradientLoadingView
import com.oplus.shortcuts.news.widget.loading.ScalableCardView
import com.oplus.shortcuts.news.widget.topic.content.NewsTopicUpdateView
import logging.Logger
import viewmodel.NewsViewModel

/**
 * Implements both listener interfaces itself so it can register `this`. The attach listener is
 * added once in init; the focus listener is added only between attach and detach.
 */
class NewsWidgetTopicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnAttachStateChangeListener,
    ViewTreeObserver.OnWindowFocusChangeListener {

    private var loadingView: ScalableCardView? = null
    private var noPermissionLayout: ScalableCardView? = null
    private var noPermissionAction: COUITextView? = null
    private var contentView: NewsTopicUpdateView? = null
    private var errorView: ScalableCardView? = null
    private var errorText: TextView? = null
    private var errorAction: TextView? = null
    /**
     * A `val` assigned once in init; it stays null if the layout has no view with that id.
     */
    private val gradientLoadingView: PelbeTixGradientLoadingView?

    private var onNoPermissionListener: (() -> Unit)? = null

    /**
     * Set true on attach, then follows every focus event, and is cleared on detach.
     */
    private var windowFocused = false

    /**
     * Kept as a field because removeOnGlobalLayoutListener needs the same instance that was added
     * on attach.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    private var appNotInstalledLayout: ScalableCardView? = null
    private var appNotInstalledAction: COUITextView? = null
    private var onAppNotInstalledListener: (() -> Unit)? = null
    private var topicContainer: FrameLayout? = null

    /**
     * The click lambdas read this field when a tap happens, so a listener set after init still
     * takes effect. Tapping the card or its action button runs the same callback.
     */
    fun setOnAppNotInstalledListener(listener: () -> Unit) {
        this.onAppNotInstalledListener = listener
    }

    fun setOnNoPermissionListener(listener: () -> Unit) {
        this.onNoPermissionListener = listener
    }

    init {
        LayoutInflater.from(context).inflate(com.oplus.shortcuts.news.widget.R.layout.ai_news_subscriber_view, this, true)
        // 初始化视图
        loadingView = findViewById(com.oplus.shortcuts.news.widget.R.id.subscriber_loading_view)
        noPermissionLayout = findViewById(com.oplus.shortcuts.news.widget.R.id.no_permission_layout)
        noPermissionAction = findViewById(com.oplus.shortcuts.news.widget.R.id.no_permission_action)
        contentView = findViewById(com.oplus.shortcuts.news.widget.R.id.subscriber_content)
        errorView = findViewById(com.oplus.shortcuts.news.widget.R.id.subscriber_error_view)
        errorText = findViewById(com.oplus.shortcuts.news.widget.R.id.subscriber_error_text)
        errorAction = findViewById(com.oplus.shortcuts.news.widget.R.id.subscriber_error_action)
        gradientLoadingView = findViewById(com.oplus.shortcuts.news.widget.R.id.gradient_loading_view)
        appNotInstalledLayout = findViewById(com.oplus.shortcuts.news.widget.R.id.app_not_installed_layout)
        appNotInstalledAction = findViewById(com.oplus.shortcuts.news.widget.R.id.app_not_installed_action)
        topicContainer = findViewById(com.oplus.shortcuts.news.widget.R.id.subscriber_topic_container)

        // 监听布局完成后立即检测一次impression
        globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // isShown is false when this view or any ancestor is not visible, so hidden
                // widgets skip the check. The listener fires on every layout pass while attached,
                // not only the first one.
                if (isShown) {
                    Logger.debug("NewsWidgetSubscriberView", "Initial layout complete, trigger impression check")
                    checkSubscriberView("layout complete")
                }
            }
        }

        // 监听视图附加/分离窗口
        addOnAttachStateChangeListener(this)

        noPermissionLayout?.setOnClickListener {
            onNoPermissionListener?.invoke()
        }
        noPermissionAction?.setOnClickListener {
            onNoPermissionListener?.invoke()
        }
        appNotInstalledLayout?.setOnClickListener {
            onAppNotInstalledListener?.invoke()
        }
        appNotInstalledAction?.setOnClickListener {
            onAppNotInstalledListener?.invoke()
        }
    }

    fun setViewModel(viewModel: NewsViewModel?) {
    }

    /**
     * Any Throwable from the content view's impression check is caught and logged, so a failure
     * inside a layout or focus callback does not reach the view system. The check passes a null
     * view model.
     */
    private fun checkSubscriberView(checkReason: String) {
        Logger.debug("NewsWidgetSubscriberView", "checkReason=$checkReason")
        try {
            if (contentView?.visibility == View.VISIBLE) {
                contentView?.checkItemsImpression(null)
            }
        } catch (t: Throwable) {
            Logger.error("NewsWidgetSubscriberView", "checkSubscriberView failed, msg=$t")
        }
    }

    /**
     * Delegated directly to the content view; the listener is dropped if that view was not found
     * in the layout.
     */
    fun setOnTopicClickListener(listener:((platformId: String, platformName: String, title: String, url: String) -> Unit)) {
        contentView?.setOnTopicClickListener(listener)
    }

    override fun onViewAttachedToWindow(v: View) {
        Logger.debug("NewsWidgetSubscriberView", "View attached to window")
        // Marks the view as focused on attach, before any focus event arrives.
        windowFocused = true
        // Listeners are added again on each attach because each detach removes them, which keeps
        // the observer from holding duplicates.
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // 监听窗口焦点变化
        viewTreeObserver.addOnWindowFocusChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        Logger.debug("NewsWidgetSubscriberView", "View detached from window")
        windowFocused = false
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        viewTreeObserver.removeOnWindowFocusChangeListener(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logger.debug("NewsWidgetSubscriberView", "Window focus changed: $hasFocus")
        // Gaining focus and losing focus both trigger a check; only the logged reason differs.
        windowFocused = hasFocus
        if (!hasFocus) {
            checkSubscriberView("focus changed hasFocus=$hasFocus")
        } else {
            checkSubscriberView("focus changed hasFocus=$hasFocus")
        }
    }

    /**
     * Passed to the content view, which stores it; it is lost if the content view is null.
     */
    fun setPlayListener(listener: ((Int) -> Unit)) {
        contentView?.setPlayClickListener(listener = listener)
    }

    companion object
}
