/*
 * Fragment that hands system bar styling, configuration changes and window insets listening to a
 * FragmentSystemBarController it owns. Once the view exists, it applies its own style and
 * registers itself as the insets listener. The open methods let subclasses change or intercept
 * each forwarded step.
 */
package com.oplus.systembarlib

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import qb.BarStyle
import qb.BarStyleProvider
import qb.InsetsListener

open class BaseSystemBarFragment : Fragment(), BarStyleProvider, FragmentSystemBarController.StyleGetter, InsetsListener {

    /**
     * One controller per fragment instance, built together with the fragment.
     */
    private val controller: FragmentSystemBarController = FragmentSystemBarController()

    override fun getBarStyle(): BarStyle {
        return BarStyle(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is both the styled target and the StyleGetter, so the style comes from
        // getBarStyle.
        applyStyle(this, this)
        registerListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The controller sees the new configuration before the superclass handles it.
        updateConfiguration(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    open fun applyStyle(fragment: Fragment, styleGetter: FragmentSystemBarController.StyleGetter) {
        controller.applyStyle(fragment, styleGetter)
    }

    open fun updateConfiguration(configuration: Configuration) {
        controller.updateConfiguration(configuration)
    }

    open fun registerListener(listener: InsetsListener) {
        controller.registerListener(listener)
    }

    /**
     * Insets delivered to this listener are ignored unless a subclass overrides this method.
     */
    override fun onApplyWindowInsets(windowInsets: WindowInsetsCompat) {}
}
