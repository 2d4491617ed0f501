package com.coloros.shortcuts.utils

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import android.view.View
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.R.attr as AttrIds
import com.coloros.shortcuts.R.style as StyleIds

/**
 * Bottom sheet that cancels itself on screen off, on close-system-dialogs, or on a night-mode
 * change. It also keeps the navigation bar color matched to the screen size.
 */
open class OplusBottomSheetDialog(
    private val mContext: Context
) : COUIBottomSheetDialog(mContext, StyleIds.DefaultBottomSheetDialog) {

    private var receiver: DialogBroadcastReceiver? = null
    private var detachListener: OnDetachedListener? = null
    private var uiModeManager: UiModeManager? = null
    private var nightMode = 0

    init {
        // The night mode read at construction is the baseline that cancelIfUiModeChanged compares
        // against.
        uiModeManager = context.getSystemService(UiModeManager::class.java)
        uiModeManager?.let {
            nightMode = it.getNightMode()
        }
    }

    private fun cancelIfUiModeChanged() {
        LogUtils.d(TAG, "cancelIfUiModeChanged: ")
        val uiModeManager = uiModeManager
        // Returns early only when a manager exists and the mode is unchanged. Without a
        // UiModeManager, any configuration change cancels a showing dialog.
        if (uiModeManager != null && nightMode == uiModeManager.nightMode) return
        if (isShowing) {
            LogUtils.d(TAG, "cancelIfUiModeChanged change#night mode, cancel dialog.")
            cancel()
        }
    }

    /**
     * Registered on attach and unregistered on detach, so the receiver lives only while the window
     * is attached.
     */
    private fun registerReceiver2() {
        LogUtils.d(TAG, "registerReceiver: ")
        receiver = DialogBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerReceiver(receiver, filter)
    }

    private fun updateNavColor() {
        if (ScreenUtils.isSmallScreen(mContext)) {
            LogUtils.d(TAG, "当前是小屏幕")
            applySurfaceNavColor()
        } else {
            LogUtils.d(TAG, "当前是中大屏幕")
            // Medium and large screens use nav color 0.
            setNavColor(0)
        }
    }

    private fun applySurfaceNavColor() {
        setNavColor(ResourceUtils.getAttrColor(mContext, AttrIds.couiColorSurfaceWithCard, 0))
    }

    private fun unregisterReceiver2() {
        LogUtils.d(TAG, "unRegisterReceiver: ")
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Clearing the field keeps a second detach from calling it again.
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * The view last given to setContentView, without the drag handle wrapped around it.
     */
    lateinit var contentView: View
        private set

    override fun setContentView(view: View) {
        contentView = view
        super.setContentView(view)
    }

    fun setOnDetachedListener(onDetachedListener: OnDetachedListener?) {
        LogUtils.d(TAG, "setOnDetachedFromWindowListener")
        detachListener = onDetachedListener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.d(TAG, "onAttachedToWindow")
        registerReceiver2()

        // INVISIBLE hides the drag handle but keeps its space in the layout.
        dragableLinearLayout.dragView.visibility = View.INVISIBLE
        // 先设置颜色再设置navigationbar颜色
        val color = COUIContextUtil.getAttrColor(context, AttrIds.couiColorSurfaceWithCard)
        setPanelBackgroundTintColor(color)
        if (ScreenUtils.isSmallScreen(mContext)) {
            applySurfaceNavColor()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "onDetachedFromWindow")
        unregisterReceiver2()
        detachListener?.onDetachedFromWindow()
    }

    override fun show() {
        try {
            // Floating-window mode is read again on every show. Any exception is logged and
            // swallowed, so callers are not told when the sheet failed to appear.
            setIsInWindowFloatingMode(ScreenUtils.isFloatingWindowMode(mContext))
            super.show()
        } catch (e: Exception) {
            LogUtils.w(TAG, "show fail " + e.message)
        }
    }

    fun getMContext(): Context {
        return mContext
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The menu key is consumed on both down and up, so the dialog never acts on it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    interface OnDetachedListener {
        fun onDetachedFromWindow()
    }

    /**
     * Inner class so it can read isShowing and call cancel on this dialog.
     */
    inner class DialogBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtils.d(TAG, "onReceive action#$action")
            // The navigation bar color is re-evaluated for every action, before any cancel.
            updateNavColor()
            if (Intent.ACTION_SCREEN_OFF == action ||
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action
            ) {
                if (isShowing) {
                    LogUtils.d(TAG, "onReceive cancel dialog")
                    cancel()
                }
            } else if (Intent.ACTION_CONFIGURATION_CHANGED == action) {
                cancelIfUiModeChanged()
            }
        }
    }

    companion object {
        private const val TAG = "OplusBottomSheetDialog"
    }
}
