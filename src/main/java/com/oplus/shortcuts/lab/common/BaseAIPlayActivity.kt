/*
 * Base activity for playback screens. onCreate registers with FocusManager, adds a window focus
 * listener and attaches a PlayControlBar, and onDestroy undoes all three. onPause, onResume and
 * focus changes all feed showFluid. The resumed flag makes focus events count only between
 * onResume and onPause, and pendingFocusHide lets a subclass skip one focus loss.
 */
package com.oplus.shortcuts.lab.common

import android.os.Bundle
import android.view.ViewTreeObserver

import androidx.databinding.ViewDataBinding

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelActivity
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.ui.controlbar.PlayControlBar

import manager.FocusManager

/**
 * 播放页Activity基类
 */
abstract class BaseAIPlayActivity<T : BaseViewModel, S : ViewDataBinding> :
    BaseViewModelActivity<T, S>() {

    private var controlBar: PlayControlBar? = null
    protected var sourceName: String? = null
    private var playState: PlayState = PlayState.PLAY_STATE_UNKNOWN
    private var resumed = true
    /**
     * When false, the next hide request in showFluid only sets it back to true.
     */
    protected var allowHide = true
    protected var pendingFocusHide = false

    /**
     * While resumed, gaining focus shows. Losing focus hides, unless pendingFocusHide is set; then
     * that one loss is skipped and the flag is cleared.
     */
    private val windowFocusListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus: Boolean ->
            if (resumed) {
                LogUtils2.logDebug(
                    "BasePelbeTixPlayActivity",
                    "windowFocusChangeListener:$hasFocus $pendingFocusHide"
                )
                if (hasFocus) {
                    showFluid(true)
                } else if (!pendingFocusHide) {
                    showFluid(false)
                } else {
                    pendingFocusHide = false
                }
            }
        }

    /**
     * ControlBar显示模式，默认仅在播放时显示
     */
    open val showMode: PlayControlBar.ShowMode
        get() = PlayControlBar.ShowMode.WHEN_PLAYING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FocusManager.register(this)
        window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
        // This runs inside a subclass's super.onCreate, so an overridden showMode must not depend
        // on fields that the subclass sets later.
        initControlBar()
    }

    /**
     * 初始化ControlBar
     */
    private fun initControlBar() {
        // With NONE no bar is created and controlBar stays null, so onDestroy skips detach.
        if (showMode == PlayControlBar.ShowMode.NONE) {
            LogUtils2.logDebug("BasePelbeTixPlayActivity", "initControlBar: showMode is NONE")
            return
        }

        if (controlBar == null) {
            controlBar = PlayControlBar.create(this, showMode)
            // == true treats a null result like false. On failure controlBar is kept, and
            // onDestroy still detaches it.
            if (controlBar?.attachTo(this) == true) {
                LogUtils2.logDebug("BasePelbeTixPlayActivity", "ControlBar initialized and attached")
            } else {
                LogUtils2.logError("BasePelbeTixPlayActivity", "Failed to attach ControlBar")
            }
        }
    }

    override fun onDestroy() {
        FocusManager.unregister(this)
        val observer = window.decorView.viewTreeObserver
        // A ViewTreeObserver throws IllegalStateException once it is no longer alive.
        if (observer.isAlive) {
            observer.removeOnWindowFocusChangeListener(windowFocusListener)
        }
        controlBar?.detach()
        controlBar = null
        super.onDestroy()
    }

    fun onBack() {
        LogUtils2.logDebug("BasePelbeTixPlayActivity", "onBack,from: $sourceName")
        finish()
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.logDebug("BasePelbeTixPlayActivity", "onPause...")
        // Cleared before the hide so the listener ignores any focus loss after the pause.
        resumed = false
        showFluid(false)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        showFluid(true)
    }

    private fun showFluid(isShow: Boolean) {
        LogUtils2.logDebug("BasePelbeTixPlayActivity", "showFluid isShow:$isShow")
        if (!isShow && !allowHide) {
            LogUtils2.logDebug("BasePelbeTixPlayActivity", "showFluid isAllowHide:$allowHide")
            allowHide = true
        }
    }

    companion object
}
