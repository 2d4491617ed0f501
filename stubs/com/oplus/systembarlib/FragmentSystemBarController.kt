// Stand-in for the OEM system-bar library's com.oplus.systembarlib.FragmentSystemBarController:
// applyStyle() takes the fragment's view and passes the window insets it receives to the registered
// listeners; updateConfiguration() asks for the insets again.
package com.oplus.systembarlib

import android.content.res.Configuration
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import qb.InsetsListener

class FragmentSystemBarController {

    interface StyleGetter

    private var fragment: Fragment? = null
    private val listeners = mutableListOf<InsetsListener>()

    fun applyStyle(fragment: Fragment, styleGetter: StyleGetter) {
        this.fragment = fragment
        fragment.view?.let { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                listeners.forEach { it.onApplyWindowInsets(insets) }
                ViewCompat.onApplyWindowInsets(v, insets)
            }
        }
    }

    fun updateConfiguration(configuration: Configuration) {
        fragment?.view?.let { ViewCompat.requestApplyInsets(it) }
    }

    fun registerListener(listener: InsetsListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }
}
