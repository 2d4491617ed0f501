/*
 * Serves as a base activity for play screens that reacts to network state and controls a shared
 * no-content view. In onCreate it passes its listener to NetworkMonitor.c, and in onDestroy it
 * passes the same listener to NetworkMonitor.h. The listener's callbacks run on the UI thread,
 * call showNoContent with type 5 and then report through onNetworkChanged, using getContentCount
 * from the subclass. showNoContent sets text, animation and button visibility for the given type,
 * then shows or hides the container.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.resource.PlaybackStringIds
import app.resource.StringResources
import app.resource.ViewIds
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView
import com.oplus.networklib.NetworkMonitor
import com.oplus.shortcuts.lab.common.BaseAIPlayActivity

abstract class BasePelbeTixPlayActivity<T : BaseViewModel, S : ViewDataBinding> : BaseAIPlayActivity<T, S>() {

    /**
     * The callback can arrive off the main thread, so all the work is posted with runOnUiThread
     * because showNoContent changes views.
     */
    private val networkListener = object : NetworkMonitor.a_2 {
        override fun a(state: NetworkMonitor.NetworkType) {
            LogUtils.logDebug(TAG, "onStateChange $state")
            when (state) {
                NetworkMonitor.NetworkType.NO_NETWORK -> runOnUiThread {
                    // With no network, the error view appears only when there is no content; with
                    // 3 items the view stays hidden and onNetworkChanged gets true.
                    showNoContent(5, getContentCount() == 0)
                    onNetworkChanged(getContentCount() > 0)
                }
                else -> runOnUiThread {
                    showNoContent(5, false)
                    onNetworkChanged(true)
                }
            }
        }
    }

    abstract fun getContentCount(): Int

    abstract fun onRetryClicked()

    open fun showNoContent(type: Int, isShow: Boolean) {
        LogUtils.logDebug(TAG, "initNoContent type=$type show=$isShow")
        val noContent = findViewById<RelativeLayout>(ViewIds.noContent)
        noContent.setOnClickListener { }
        val mNoContentImg = findViewById<EffectiveAnimationView>(ViewIds.no_content_img)
        val mNoContentTips = findViewById<TextView>(ViewIds.no_content_title)
        val mNoContentDesc = findViewById<TextView>(ViewIds.no_content_desc)
        val noContentButton = findViewById<View>(ViewIds.no_content_button)
        noContentButton.setOnClickListener {
            // The button opens the system Wi-Fi settings screen by its action string.
            startActivity(Intent("android.settings.WIFI_SETTINGS"))
        }
        val nightMode = COUIDarkModeUtil.isNightMode(this)
        // Type 4 shows only the title, and type 5 shows the title, the description and the
        // settings button; any other type leaves texts and visibility as they were.
        when (type) {
            4 -> {
                mNoContentTips.visibility = View.VISIBLE
                mNoContentDesc.visibility = View.GONE
                noContentButton.visibility = View.GONE
                mNoContentTips.text = getString(StringResources.no_content)
                // Night mode picks the dark variant of the animation.
                mNoContentImg.setAnimation(if (nightMode) PlaybackStringIds.no_content_night1 else PlaybackStringIds.no_content1)
            }
            5 -> {
                mNoContentTips.visibility = View.VISIBLE
                mNoContentDesc.visibility = View.VISIBLE
                noContentButton.visibility = View.VISIBLE
                mNoContentTips.text = getString(StringResources.ai_news_network_error_title)
                mNoContentImg.setAnimation(
                    if (nightMode) PlaybackStringIds.no_network_connection_night1 else PlaybackStringIds.no_network_connection1
                )
            }
        }
        // This retry handler, set after the per-type setup, replaces the empty listener set on the
        // container at the start.
        noContent.setOnClickListener { onRetryClicked() }
        // isShow alone decides whether the container is visible, and it also chooses between
        // calling s() and i() on the image.
        if (isShow) {
            noContent.visibility = View.VISIBLE
            mNoContentImg.s()
        } else {
            noContent.visibility = View.GONE
            mNoContentImg.i()
        }
    }

    open fun onNetworkChanged(hasNetWork: Boolean) {
        LogUtils.logDebug(TAG, "onNetWorkChanged  hasNetWork$hasNetWork")
    }

    fun registerNetworkMonitor() {
        NetworkMonitor.c(this, networkListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerNetworkMonitor()
    }

    /**
     * Returning true without inflating anything leaves the options menu with no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onDestroy() {
        // The same listener object given to NetworkMonitor.c in onCreate is passed here, before
        // super.onDestroy runs.
        NetworkMonitor.h(this, networkListener)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BasePelbeTixPlayActivity"
    }
}
