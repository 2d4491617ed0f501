/*
 * Helpers for WebView pages: one reads the back/forward history to tell whether the previous entry
 * is the blank page, and one builds a CommonWebView without letting a construction failure
 * propagate.
 */
package com.coloros.shortcuts.ui.webview

import android.content.Context
import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem
import android.webkit.WebView
import com.coloros.shortcuts.base.utils.LogUtils2

object CommonWebViewUtil {

    private const val TAG = "CommonWebViewUtil"

    /** 取得前一页的历史记录项 */
    @JvmStatic
    private fun getPreviousWebItem(webView: WebView): WebHistoryItem? {
        LogUtils2.logDebug(TAG, "getPreviousWebItem")
        val webHistoryList: WebBackForwardList = webView.copyBackForwardList()
        val currentItem = webHistoryList.currentIndex
        // A currentIndex of 0 means there is no earlier entry, and an empty history reports a
        // negative index, so both cases return null.
        return if (currentItem > 0) {
            webHistoryList.getItemAtIndex(currentItem - 1)
        } else {
            null
        }
    }

    @JvmStatic
    fun isPreviousPageEmpty(webView: WebView): Boolean {
        val previousWebItem = getPreviousWebItem(webView)
        // A missing previous item counts as not empty, so the first page in the history gives
        // false.
        val isEmpty = previousWebItem != null && "about:blank" == previousWebItem.url
        LogUtils2.logDebug(TAG, "isPreviousPageEmpty: $isEmpty")
        return isEmpty
    }

    @JvmStatic
    fun newCommonWebViewInstance(context: Context): CommonWebView? {
        return try {
            CommonWebView(context)
        } catch (error: Throwable) {
            LogUtils2.logError(TAG, "newCommonWebViewInstance error ${error.message}")
            null
        }
    }

}
