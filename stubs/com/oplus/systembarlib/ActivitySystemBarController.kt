// Stand-in for the OEM system-bar library's com.oplus.systembarlib.ActivitySystemBarController (its
// obfuscated member names kept). h() lays the activity out edge to edge, applies the style its host
// gives (b.a()) and hands it the window insets; j() reapplies the style on a configuration change;
// l() pads the content by the given insets; m(), n() and o() reset the bars, set the status-bar
// colour and its light appearance; g() tells whether the bottom inset is applied.
package com.oplus.systembarlib

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

class ActivitySystemBarController {

    interface b {
        fun a(): mb.b
    }

    private var activity: AppCompatActivity? = null
    private var style: mb.b? = null

    fun h(activity: AppCompatActivity, styleGetter: b) {
        this.activity = activity
        val style = styleGetter.a()
        this.style = style
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        style.a()
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            style.b(insets)
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    fun j(configuration: Configuration) {
        style?.a()
        activity?.window?.decorView?.let { ViewCompat.requestApplyInsets(it) }
    }

    fun l(start: Int, top: Int, end: Int, bottom: Int) {
        activity?.findViewById<View>(android.R.id.content)?.setPaddingRelative(start, top, end, bottom)
    }

    fun m() {
        val window = activity?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
    }

    fun n(color: Int) {
        activity?.window?.statusBarColor = color
    }

    fun o(light: Boolean) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = light
    }

    // The bottom inset is applied; no host of this app turns it off.
    fun g(): Boolean = true
}
