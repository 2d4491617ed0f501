/*
 * Shows a bottom-anchored overlay bar with a message and one action button, built on an alert
 * dialog over the application context. Its views are inflated at construction and filled by
 * chained setters before show. Show displays it only when overlay permission is granted, and
 * otherwise posts a short toast. A main-looper handler dismisses it three seconds after each show.
 * A receiver registered from onStart to onStop dismisses it on screen off or when system dialogs
 * close.
 */
package com.coloros.shortcuts.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import color.support.v7.app.AlertDialog
import com.coloros.shortcuts.R

/**
 * OverlaySnackBar 悬浮框
 *
 */
class OverlaySnackBar(context: Context, theme: Int)
    : AlertDialog(context.applicationContext, theme) {
    companion object {
        private const val MSG_DISMISS = 1
    }

    /**
     * Only MSG_DISMISS is handled; returning false leaves any other message to default handling.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            MSG_DISMISS -> {
                dismiss()
                true
            }
            else -> false
        }
    })

    private val rootView: View
    private val messageView: TextView
    private val actionButton: Button

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val action = it.action
                if ((action == Intent.ACTION_SCREEN_OFF ||
                                action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) &&
                        isShowing) {
                    dismiss()
                }
            }
        }
    }

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflating in init means the views exist before onCreate, so the setters work before show
        // is called.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.custom_snack_bar, null, false)
        messageView = rootView.findViewById(R.id.text)
        actionButton = rootView.findViewById(R.id.button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setDimAmount(0F)
            // The overlay window type lets the dialog appear without an activity window, and it
            // depends on the permission checked in show.
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                // y lifts the window from the bottom edge by the dimension, truncated to whole
                // pixels.
                y = context.resources
                        .getDimension(R.dimen.overlay_snack_bar_bottom_margin).toInt()
            }
        }
        setContentView(rootView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()
        registerScreenReceiver()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart.
        unregisterScreenReceiver()
    }

    fun setMessage2(@StringRes textId: Int): OverlaySnackBar {
        messageView.setText(textId)
        return this
    }

    fun setAction(@StringRes textId: Int, action: View.OnClickListener): OverlaySnackBar {
        actionButton.run {
            setText(textId)
            setOnClickListener {
                // The caller's action runs first and then the bar closes, so each tap also hides
                // it.
                action.onClick(it)
                dismiss()
            }
        }
        return this
    }

    private fun canDrawOverlays(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    override fun show() {
        if (canDrawOverlays()) {
            super.show()
            handler.run {
                // Clearing any pending dismiss restarts the timer, so a repeat show while visible
                // gets a fresh three seconds.
                removeMessages(MSG_DISMISS)
                sendMessageDelayed(Message.obtain(this, MSG_DISMISS), 3000)
            }
        } else {
            Toast.makeText(context,
                    R.string.message_floating_windows_permission_disabled,
                    Toast.LENGTH_SHORT).show()
        }
    }

    private fun registerScreenReceiver() {
        context.registerReceiver(screenReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        })
    }

    private fun unregisterScreenReceiver() {
        context.unregisterReceiver(screenReceiver)
    }
}
