package com.coloros.shortcuts.ui.component.type.appcontrol

import android.os.Bundle
import android.view.View
import app.ShortcutPreferenceFragment
import app.pager.PanelHost
import com.garberex.appcompat.panel.COUIPanelFragment
import configui.ConfigSettingUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Base fragment for app control panel content.
 * Provides common preference screen lifecycle and panel navigation.
 */
abstract class BaseAppControlContentFragment(
    private val settingModel: ConfigSettingUiModel<*>?
) : ShortcutPreferenceFragment(), PanelHost {

    /**
     * Null when the parent is not a COUIPanelFragment.
     */
    override val panelFragment: COUIPanelFragment? get() =
        parentFragment as? COUIPanelFragment

    /**
     * A main panel exists only when a setting model was passed in.
     */
    override val hasMainPanel: Boolean get() = settingModel != null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The XML is inflated before setupPreferences, so subclasses can look up their preferences
        // there.
        addPreferencesFromResource(getPreferencesResId())
        setupPreferences()
    }

    private var dataInitialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs initData on the main dispatcher after the view exists, rather than inline during
        // onViewCreated; only once, and only while that view is still the fragment's.
        GlobalScope.launch(Dispatchers.Main) {
            if (dataInitialized || this@BaseAppControlContentFragment.view !== view) return@launch
            dataInitialized = true
            initData()
        }
    }

    abstract fun getPreferencesResId(): Int

    abstract fun setupPreferences()

    abstract fun initData()

    /**
     * AppListPanelFragment reads "route" to pick its title and passes it to SearchAppFragment.
     */
    protected fun openAppList(route: Int) {
        replacePanelFragment(AppListPanelFragment().apply {
            arguments = Bundle().apply { putInt("route", route) }
        })
    }
}
