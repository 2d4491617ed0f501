/*
 * Overlays content with one of four states: a loading animation, a no-network panel, a
 * load-failure panel, or nothing. onFinishInflate binds the child views by id and starts the
 * loading animation, so the page must come from a layout containing those ids before setState is
 * called. Tapping the error panel switches back to loading and calls the refresh listener.
 * setOnRefreshListener must be called before such a tap, because refreshListener is lateinit and
 * reading it unset throws.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.coloros.shortcuts.R
import com.garberex.appcompat.util.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView

class LoadingAndNetworkPage : LinearLayout, View.OnClickListener {
    private lateinit var loadingLayout: RelativeLayout
    private lateinit var networkLayout: RelativeLayout
    private lateinit var loadingView: EffectiveAnimationView
    private lateinit var netImageView: ImageView
    private lateinit var noContentMsg: TextView
    /**
     * The listener is assigned only through setOnRefreshListener and is read in onClick.
     */
    private lateinit var refreshListener: OnRefreshListener

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingLayout = findViewById(R.id.loading_layout)
        networkLayout = findViewById(R.id.no_network_layout)
        loadingView = findViewById(R.id.loadingView)
        netImageView = findViewById(R.id.no_connection_image)
        noContentMsg = findViewById(R.id.tv_msg)
        networkLayout.setOnClickListener(this)
        // Setting a listener makes the loading panel clickable so it takes taps, although onClick
        // acts only on the error panel.
        loadingLayout.setOnClickListener(this)
        updateLoadingAnimation()
    }

    override fun onClick(v: View) {
        // The failure state also shows this same layout, so a tap after LOADING_FAIL retries as
        // well.
        if (v.id == R.id.no_network_layout) {
            setState(LOADING_ANIMATION)
            refreshListener.onRefresh()
        }
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    /**
     * Any value other than the four constants leaves every view unchanged.
     */
    fun setState(showState: Int) {
        when (showState) {
            LOADING_ANIMATION -> {
                visibility = VISIBLE
                loadingView.visibility = VISIBLE
                loadingLayout.visibility = VISIBLE
                networkLayout.visibility = GONE
                netImageView.visibility = GONE
            }
            NO_NETWORK -> {
                visibility = VISIBLE
                loadingView.visibility = GONE
                loadingLayout.visibility = GONE
                networkLayout.visibility = VISIBLE
                netImageView.visibility = VISIBLE
                noContentMsg.setText(R.string.no_network)
                // netImageView is typed as ImageView; when the inflated view is the animation
                // subclass, it gets a raw animation resource, and otherwise a static drawable.
                if (netImageView is EffectiveAnimationView) {
                    (netImageView as EffectiveAnimationView).setAnimation(R.raw.no_connection)
                    (netImageView as EffectiveAnimationView).DJ()
                } else {
                    netImageView.setImageResource(R.drawable.oplus_no_content_network)
                }
            }
            LOADING_FAIL -> {
                visibility = VISIBLE
                loadingView.visibility = GONE
                loadingLayout.visibility = GONE
                networkLayout.visibility = VISIBLE
                netImageView.visibility = VISIBLE
                noContentMsg.setText(R.string.loading_fail)
                if (netImageView is EffectiveAnimationView) {
                    (netImageView as EffectiveAnimationView).setAnimation(R.raw.loading_fail)
                    (netImageView as EffectiveAnimationView).DJ()
                } else {
                    netImageView.setImageResource(R.drawable.loading_fail)
                }
            }
            SUCCESS_LOADING -> {
                // The whole page is GONE, so it no longer covers the content or takes space.
                visibility = GONE
                loadingView.visibility = GONE
                loadingLayout.visibility = GONE
                networkLayout.visibility = GONE
                netImageView.visibility = GONE
            }
        }
    }

    /**
     * The asset is chosen by the dark-mode state when this runs, and it runs only from
     * onFinishInflate, so a later theme switch keeps the earlier asset unless the view is
     * re-inflated.
     */
    private fun updateLoadingAnimation() {
        loadingView.clearAnimation()
        if (COUIDarkModeUtil.isNightMode(loadingView.context)) {
            loadingView.post {
                loadingView.setAnimation(
                    loadingView.context.getString(R.string.loading_night_json)
                )
                loadingView.DJ()
            }
        } else {
            loadingView.post {
                loadingView.setAnimation(
                    loadingView.context.getString(R.string.loading_json)
                )
                loadingView.DJ()
            }
        }
    }

    fun stopLoadingAnimation() {
        // Visibility is not changed here; callers still need setState to hide the page.
        loadingView.cancelAnimation()
    }

    interface OnRefreshListener {
        fun onRefresh()

    }

    /**
     * These are the state codes accepted by setState.
     */
    companion object {
        const val LOADING_ANIMATION = 1
        const val NO_NETWORK = 2
        const val LOADING_FAIL = 3
        const val SUCCESS_LOADING = 4
    }
}
