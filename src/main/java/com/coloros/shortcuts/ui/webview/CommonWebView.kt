/*
 * A WebView subclass whose every constructor applies its own view and chrome clients, an
 * inside-overlay scrollbar style, a fixed background colour and JavaScript plus default caching.
 * The view client records whether the latest page load reported an error. It also consumes a
 * pending history-clear flag that loadUrlAndTrackHistory sets. releaseWebView tears the view down
 * and ends with destroy(), so the instance must not be used afterwards. When nested scrolling is
 * turned on through setNestedScroll, each touch event starts a nested scroll on the stored axes.
 */
package com.coloros.shortcuts.ui.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil

/**
 * A WebView with nested-scroll support, default settings, error tracking
 * and shared WebView/WebChrome client behaviour.
 */
class CommonWebView : WebView {

    companion object {
        private const val TAG = "CommonWebView"
    }

    /**
     * Reset to false in onPageStarted and set to true in onReceivedError, so it describes only the
     * most recent load.
     */
    private var mPageError: Boolean = false
    /**
     * Set by loadUrlAndTrackHistory and cleared by doUpdateVisitedHistory once it has wiped the
     * history.
     */
    private var mClearHistoryPending: Boolean = false
    private var mNestedScrollEnabled: Boolean = false
    /**
     * Holds View.SCROLL_AXIS_* flags and is passed to startNestedScroll on each touch while nested
     * scrolling is enabled.
     */
    private var mNestedScrollAxes: Int = View.SCROLL_AXIS_VERTICAL

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LogUtils2.logDebug(TAG, "init")
        webViewClient = commonWebViewClient
        webChromeClient = commonWebChromeClient
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        isForceDarkAllowed = false
        setBackgroundColor(ResourceUtil.getColorById(ColorResources.web_detail_app_bar_color))
        configureSettings()
    }

    /**
     * The getter creates a new client on every read; initView reads it once per construction.
     */
    private val commonWebChromeClient: WebChromeClient
        get() = CommonWebChromeClient()

    class CommonWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // no-op
        }
    }

    /**
     * Like the chrome client, every read of this getter builds a fresh anonymous client.
     */
    private val commonWebViewClient: WebViewClient
        get() = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                LogUtils2.logDebug(TAG, "doUpdateVisitedHistory")
                super.doUpdateVisitedHistory(view, url, isReload)
                // Drop the history once the first real page after a requested reset is recorded
                if ("about:blank" != url && mClearHistoryPending) {
                    clearHistory()
                    mClearHistoryPending = false
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                LogUtils2.logDebug(TAG, "onPageFinished")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                LogUtils2.logDebug(TAG, "onPageStarted")
                super.onPageStarted(view, url, favicon)
                mPageError = false
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                LogUtils2.logDebug(TAG, "onReceivedError error=$error")
                super.onReceivedError(view, request, error)
                mPageError = true
            }
        }

    private fun configureSettings() {
        val settings: WebSettings = getSettings()
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    fun loadUrlAndTrackHistory(url: String, clearHistory: Boolean) {
        LogUtils2.logDebug(TAG, "loadUrl")
        // Set before loading so the history callback for this navigation sees the flag.
        mClearHistoryPending = clearHistory
        super.loadUrl(url)
    }

    /** Releases the WebView and detaches it from its parent. */
    fun releaseWebView() {
        LogUtils2.logDebug(TAG, "onDestroy")
        webChromeClient = null
        setOnTouchListener(null)
        stopLoading()
        clearHistory()
        // Shows a blank page after history is cleared, so the old content is gone before the cache
        // is dropped.
        loadUrl("about:blank")
        clearCache(true)
        val parent: ViewParent? = getParent()
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
        // Called last, after the view has been detached from its parent.
        destroy()
    }

    fun setNestedScroll(enabled: Boolean, axes: Int) {
        mNestedScrollEnabled = enabled
        mNestedScrollAxes = axes
        setNestedScrollingEnabled(enabled)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mNestedScrollEnabled) {
            // Runs before the default handling on every event, so the nested-scroll parent is
            // engaged before any scroll is dispatched.
            startNestedScroll(mNestedScrollAxes)
        }
        return super.onTouchEvent(event)
    }
}
