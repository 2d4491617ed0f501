/*
 * Hosts a web view that loads the URL from the launching intent, showing a loading layout until
 * the page is visible and swapping the web container for a no-network state view when offline.
 * initWebView builds and configures the view, installs a WebViewClient whose callbacks drive the
 * loading and error states, and starts the first load; onNewIntent reloads with a new URL. Network
 * checks run on a background thread and post their result back through runOnUiThread, while a
 * network listener reloads the page once connectivity returns during the error state. Page scripts
 * call back through a JavaScript interface to show a snackbar or a shortcut detail panel.
 */
package com.coloros.shortcuts.ui.webview

import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.binding.LoadingBinding
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.IntegerResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.oplus.networklib.NetworkMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebDetailActivity : BasePanelActivity<BaseViewModel, LoadingBinding>() {
    /**
     * Set by loadUrl and consumed by the next doUpdateVisitedHistory, which clears the history so
     * back navigation cannot reach pages from before the latest load.
     */
    private var shouldClearHistory = false
    /**
     * Null until initWebView and again after onDestroy; callers use safe calls so late work such
     * as the posted reload does nothing after release.
     */
    private var commonWebView: CommonWebView? = null
    /**
     * Parent of the web view, bound to binding.loadingLayout; hidden while the error page shows.
     */
    private lateinit var webViewContain: RelativeLayout
    /**
     * Bound to binding.contentLayout and shown in place of the web view while a load is in
     * progress.
     */
    private lateinit var loadingLayout: LinearLayout
    /**
     * Read once in initData and set as the toolbar title on every finished page.
     */
    private var title: String? = null
    private var fromType: String? = null
    private val clickFilter = QuickClickFilter("WebDetailActivity")
    private var isExitNormally = true
    /**
     * Initial web view alpha, an integer resource divided by 100 (a value of 80 gives 0.8f);
     * onPageFinished resets it to 1.0f.
     */
    private var webAlpha = 1.0f
    /**
     * Empty means no URL, in which case loadUrl finishes the activity.
     */
    private var url = ""
    private var enabled = true

    /**
     * Runs off the main thread via startNetworkCheck; when WeakRefRunnable hands it a null
     * activity it only logs a warning.
     */
    private class CheckNetworkStatusTask(activity: WebDetailActivity) : WeakRefRunnable<WebDetailActivity>(activity) {
        override fun onRunWithTarget(activity: WebDetailActivity?) {
            if (activity == null) {
                LogUtils2.logWarn("WebDetailActivity", "CheckNetworkStatusTask context is null !")
                return
            }
            // Available network hides the error page, otherwise it is shown unless the activity is
            // already destroyed; both updates go through runOnUiThread because this runs on a
            // background thread.
            if (NetUtils.isNetworkAvailable()) {
                activity.hideErrorPageOnUiThread()
            } else {
                LogUtils2.logDebug("WebDetailActivity", "netErrorType = " + NetUtils.getNetworkState(activity))
                if (!activity.isDestroyed) {
                    activity.showErrorPageOnUiThread()
                }
            }
        }
    }

    /**
     * Acts only while the error page is visible and the new state counts as connected.
     */
    private val networkListener = object : NetworkMonitor.NetworkStateListener {
        override fun onStateChange(state: NetworkMonitor.NetworkType) {
            LogUtils2.logDebug("WebDetailActivity", "NetworkMonitor:" + "onStateChange")

            // 仅在错误页展示的时候检测
            if (commonWebView != null && dataBinding.stateView.isShown && NetUtils.isNetworkConnected(state)) {
                // The check settles the error view from its background result, while the reload is
                // posted to the main thread because WebView calls belong there.
                startNetworkCheck()

                ThreadUtils.postToMainThread(Runnable {
                    commonWebView?.reload()
                })
            }
        }
    }

    /**
     * Returns enabled, which nothing in this class reassigns, so the panel is always modal here.
     */
    override fun isModal(): Boolean {
        return enabled
    }

    override fun getLayoutId(): Int {
        return LayoutResources.infinity_card_web_detail
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val binding = dataBinding
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url") ?: ""
        fromType = intent.getStringExtra("from_type")
        webViewContain = binding.loadingLayout
        loadingLayout = binding.contentLayout
        val alpha = resources.getInteger(IntegerResources.web_alpha) / 100f
        webAlpha = alpha
        binding.loadingStateBinding.toolbar.setBackgroundColor(ResourceUtil.getColorById(ColorResources.web_detail_app_bar_color))

        // Must follow the webViewContain assignment, since initWebView adds the web view to that
        // container.
        initWebView()
        binding.stateView.setLifeCycle(lifecycle)
        initAppBarLayout(commonWebView, "")
        val loadingView = binding.animationView
        // The animation started here is cancelled again in onResume.
        playLoadingAnimation(loadingView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils2.logDebug("WebDetailActivity", "onCreate")
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy; both run through SafeRunner.runSafely with a log
        // message.
        SafeRunner.runSafely("WebDetailActivity", "addNetStateListener error") {
            // 注册网络状态变化的的监听
            NetworkMonitor.addNetStateListener(this, networkListener)
        }
        window.setStatusBarColor(ResourceUtil.getColorById(ColorResources.web_detail_app_bar_color))
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.logDebug("WebDetailActivity", "onDestroy")
        SafeRunner.runSafely("WebDetailActivity", "removeNetStateListener error") {
            NetworkMonitor.removeNetStateListener(this, networkListener)
        }
        // Releasing and nulling the web view makes the listener and the posted reload skip it
        // afterward.
        commonWebView?.releaseWebView()
        commonWebView = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        LogUtils2.logDebug("WebDetailActivity", "onNewIntent")
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new extras; only url is refreshed, so
        // title and fromType keep their first-launch values.
        setIntent(intent)
        url = intent.getStringExtra("url") ?: ""
        // loadUrl also arms history clearing, so back from the new page does not return to the old
        // one.
        loadUrl()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home button goes through the same web-history logic as the back key.
            onBackPressed()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val loadingView = dataBinding.animationView
        cancelAnimation(loadingView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils2.logDebug("WebDetailActivity", "Activity exit accidentally, could be showing up immediately")
        isExitNormally = false
    }

    override fun onBackPressed() {
        val webView = commonWebView
        // Steps back through web history first, falling through to the activity when there is none
        // or CommonWebViewUtil reports the previous entry as empty.
        if (webView != null && webView.canGoBack() && !CommonWebViewUtil.isPreviousPageEmpty(webView)) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    fun getFromType(): String? {
        return fromType
    }

    fun getPageTitle(): String? {
        return title
    }

    /**
     * Does nothing when the web view was never created.
     */
    private fun loadUrl() {
        val webView = commonWebView
        if (webView != null) {
            shouldClearHistory = true
            if (url.isNotEmpty()) {
                setLoadingStateOnUiThread(true)
                // The loading layout is shown before the load so onPageCommitVisible or
                // onPageFinished can hide it.
                webView.loadUrlAndTrackHistory(url, true)
            } else {
                LogUtils2.logError("WebDetailActivity", "mUrl is null")
                finish()
            }
        }
    }

    /**
     * The state view's visibility gates the network listener, so reconnect reloads happen only
     * while this page is shown.
     */
    private fun doShowErrorPage() {
        webViewContain.visibility = View.GONE
        dataBinding.stateView.visibility = View.VISIBLE
        dataBinding.stateView.setPageState(PageStateExceptionView.PAGE_STATE_NO_NETWORK)
    }

    /**
     * Visibility changes only when the requested state differs from the current one; a second
     * false call after the first hides the loading layout falls into the empty branch.
     */
    private fun updateLoadingState(isLoading: Boolean) {
        val isShowingLoading = loadingLayout.visibility == View.VISIBLE
        when {
            isLoading && !isShowingLoading -> {
                loadingLayout.visibility = View.VISIBLE
                commonWebView?.visibility = View.GONE
            }
            !isLoading && isShowingLoading -> {
                commonWebView?.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
            }
            else -> { }
        }
    }

    private fun setLoadingStateOnUiThread(isLoading: Boolean) {
        runOnUiThread { updateLoadingState(isLoading) }
    }

    private fun showErrorPageOnUiThread() {
        runOnUiThread { doShowErrorPage() }
    }

    private fun doHideErrorPage() {
        webViewContain.visibility = View.VISIBLE
        dataBinding.stateView.visibility = View.GONE
    }

    private fun hideErrorPageOnUiThread() {
        runOnUiThread { doHideErrorPage() }
    }

    private fun startNetworkCheck() {
        // 异步耗时操作 不再WebView回调线程中执行
        ThreadUtils.executeBackground(CheckNetworkStatusTask(this))
    }

    private fun initWebView() {
        // If the factory returns null, the run block at the end logs, finishes and returns.
        commonWebView = CommonWebViewUtil.newCommonWebViewInstance(this)
        commonWebView?.apply {
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            // Index 0 places the web view beneath the container's other children.
            webViewContain.addView(this, 0, layoutParams)
            setNestedScroll(true, 2)
            val webSettings = settings
            webSettings.blockNetworkImage = false
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            val userAgent: String = webSettings.userAgentString
            // Keeps the default user agent and prepends an app-specific tag.
            webSettings.userAgentString = "OPPO/Shortcut/$userAgent"
            // 防止WebView攻击，非必要情况下关闭WebView文件系统权限
            webSettings.allowFileAccess = false
            webSettings.allowFileAccessFromFileURLs = false
            webSettings.allowUniversalAccessFromFileURLs = false
            // Script callbacks arrive on a WebView background thread, so the snackbar is launched
            // on the main dispatcher; both callbacks do nothing when the shared click filter flags
            // the call.
            addJavascriptInterface(
                ShortcutWebViewInterface(this@WebDetailActivity, object : ShortcutWebViewInterface.ShortcutActionListener {
                    override fun showShortcutAddSnackBar(shortcutModel: ShortcutModel, shortcutId: Int) {
                        if (!clickFilter.needFilter()) {
                            ShortcutsScope.launch(Dispatchers.Main) {
                                // The model type picks both the message and the number passed to
                                // showSnackBar: manual with 1, auto with 2.
                                if (shortcutModel.isTypeOne()) {
                                    showSnackBar(StringResources.had_add_manual_shortcut, 1, shortcutId)
                                } else {
                                    showSnackBar(StringResources.had_add_auto_shortcut, 2, shortcutId)
                                }
                            }
                        }
                    }

                    override fun onShortcutSaved(shortcutModel: ShortcutModel) {
                        if (!clickFilter.needFilter()) {
                            showShortcutDetailPanel(shortcutModel)
                        }
                    }
                }),
                "OppoWebPage"
            )
            alpha = webAlpha
            webViewClient = object : WebViewClient() {
                override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
                    super.doUpdateVisitedHistory(view, url, isReload)
                    // The first history update after loadUrl clears everything before it, leaving
                    // the newly loaded page as the only entry.
                    if (shouldClearHistory) {
                        shouldClearHistory = false
                        commonWebView?.clearHistory()
                    }
                }

                override fun onPageCommitVisible(view: WebView, url: String) {
                    super.onPageCommitVisible(view, url)
                    // Hides the loading layout as soon as content is visible, ahead of
                    // onPageFinished.
                    setLoadingStateOnUiThread(false)
                    LogUtils2.logDebug("WebDetailActivity", "onPageCommitVisible")

                }

                override fun onPageFinished(webView: WebView, s: String) {
                    commonWebView?.alpha = 1.0f
                    super.onPageFinished(webView, s)
                    LogUtils2.logDebug("WebDetailActivity", "onPageFinished url = ${s.isEmpty()}" )
                    dataBinding.loadingStateBinding.toolbar.setTitle(getPageTitle())
                    // Each finished page rechecks the network, so a page that finished while
                    // offline switches to the error view.
                    startNetworkCheck()
                    setLoadingStateOnUiThread(false)
                    // Progress above 99 means fully loaded, and only then is WebWhiteChecker run
                    // on the page.
                    if (webView.progress > 99) {
                        LogUtils2.logDebug("WebDetailActivity", "webView.progress = " + webView.progress)
                        WebWhiteChecker(commonWebView, this@WebDetailActivity).checkBlankPage()
                    }
                }

                override fun onReceivedError(view: WebView, webResourceRequest: WebResourceRequest,
                                             webResourceError: WebResourceError) {
                    super.onReceivedError(view, webResourceRequest, webResourceError)
                    LogUtils2.logDebug("WebDetailActivity", "webResourceError = " + webResourceError.description)
                    // Any load error triggers a network check; the error page appears only if no
                    // network is available.
                    startNetworkCheck()
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // The base WebViewClient cancels the load on SSL errors; this override only
                    // adds a log line.
                    super.onReceivedSslError(view, handler, error)
                    LogUtils2.logDebug("WebDetailActivity", "onReceivedSslError error = " + error?.primaryError)
                }
            }
            // The first load is followed at once by a network check, so starting offline shows the
            // error page without waiting for a callback.
            loadUrl()
            startNetworkCheck()
        } ?: run {
            LogUtils2.logError("WebDetailActivity", "commonWebView is null, finish() and return.")
            finish()
            return
        }
    }

    companion object
}
