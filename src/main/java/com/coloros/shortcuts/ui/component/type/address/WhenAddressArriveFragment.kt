/*
 * Lets the user pick an address and, depending on route, a WLAN for a home or company trigger,
 * storing the choices in an AddressViewModel scoped to the parent fragment. onCreatePreferences
 * runs setup in a fixed order: it inflates the preference XML, reads the arguments and view model,
 * builds the rows, seeds the WLAN state, and then starts observing. Clicking a row launches a
 * location or WLAN selector with request code 101 or 102. onActivityResult turns the returned
 * extras into view-model updates, and the observers write them back into the row summaries and
 * refresh the save state. A sync callback, registered during setup and removed in onDestroy,
 * reloads the default address.
 */
package com.coloros.shortcuts.ui.component.type.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ShortcutPreferenceFragment

import com.coloros.sceneservice.setting.SettingConstant
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.StyleResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUISwitchPreference

import com.coloros.shortcuts.R.layout as CouiLayoutResources

class WhenAddressArriveFragment : ShortcutPreferenceFragment(), ShortcutSyncManager.SyncListener {

    companion object {
        private const val TAG = "WhenAddressArriveFragment"
        /**
         * This is the argument key for route; triggerId is read under its literal key.
         */
        private const val TYPE = "route"

        //地址和wlan
        private const val ADDRESS_REQUESTCODE = 101
        /**
         * onActivityResult matches both codes to choose a handler; results with any other code are
         * ignored.
         */
        private const val WLAN_REQUEST_CODE = 102
    }

    private var addressPreference: COUIJumpPreference? = null
    /**
     * This field stays null whenever the WLAN row is not shown, and onPreferenceTreeClick compares
     * clicks against its current value.
     */
    private var wlanPreference: COUIJumpPreference? = null
    private var wlanAccuracySwitch: COUISwitchPreference? = null
    private var addressCategory: COUIPreferenceCategory? = null

    /**
     * This is true only for triggerId 10025 or 10018, and it selects the company scene and titles.
     * It stays false when arguments are absent.
     */
    private var isCompany: Boolean = false
    private var viewModel: AddressViewModel? = null

    /**
     * Address-row clicks pass through needFilter() before a selector is launched.
     */
    private val logger = QuickClickFilter(TAG)
    /**
     * These are the defaults when arguments are missing. Route 1 or 2 shows the WLAN row directly,
     * while any other route shows the accuracy switch instead.
     */
    private var route = 1
    private var triggerId = 10024
    /**
     * This value is resolved once, when the fragment is constructed. The result handlers use it as
     * the fallback when context is null.
     */
    private val defaultValue = ResourceUtil.getStringFromAny(StringResources.task_config_default_value)

    /**
     * The observers use this fragment as their lifecycle owner. Each address or WLAN emission
     * updates the row summary and recomputes saveEnabled for the route.
     */
    private fun observeViewModel() {
        viewModel?.address?.observe(this) { address ->
            addressPreference?.setAssignment(address)
            viewModel?.updateMenuSaveEnabled(route)
        }
        viewModel?.wlan?.observe(this) { wlan ->
            wlanPreference?.setAssignment(wlan)
            viewModel?.updateMenuSaveEnabled(route)
        }

        // The switch exists only outside routes 1 and 2, and its state is observed only for route
        // 3. For example, wlanOpen true adds the WLAN row through initWlanPreference. False
        // removes the row and clears the field, so a later true builds a fresh row that shows the
        // default value.
        if (route == 3) {
            viewModel?.wlanOpen?.observe(this) { enable ->
                wlanAccuracySwitch?.setChecked(enable)
                if (wlanAccuracySwitch?.isChecked == true) {
                    initWlanPreference()
                } else {
                    wlanPreference?.let {
                        addressCategory?.removePreference(it)
                        wlanPreference = null
                    }
                }
                viewModel?.updateMenuSaveEnabled(route)
            }
        }
    }

    /**
     * This must run after addPreferencesFromResource, because both rows are looked up by key from
     * that XML.
     */
    private fun initPreference() {
        LogUtils2.d(TAG, "initPreference type = $route")
        addressPreference = preferenceManager?.findPreference("spec_name_home_address")
        addressCategory = preferenceManager?.findPreference("address_setting_category")
        addressPreference?.let {
            // triggerId 10024 or 10017 gives the home title and any other value gives the company
            // title; for example, 10025 shows company_address.
            it.setTitle(
                if (triggerId == 10024 || triggerId == 10017)
                    StringResources.home_address
                else
                    StringResources.company_address
            )
        }
        when (route) {
            1, 2 -> {
                initWlanPreference()
            }
            else -> {
                wlanAccuracySwitch = COUISwitchPreference(context).apply {
                    title = context.getString(StringResources.choose_wlan_to_improve_accuracy)
                    isChecked = false
                    setDefaultValue(false)
                    layoutResource = LayoutResources.preference_without_icon
                    widgetLayoutResource =
                        CouiLayoutResources.coui_preference_widget_switch
                    // The listener pushes the new Boolean into wlanOpen and returns true so the
                    // switch keeps the new state. The wlanOpen observer then adds or removes the
                    // WLAN row.
                    setOnPreferenceChangeListener { _, newValue ->
                        LogUtils2.d(TAG, "newValue = $newValue")
                        if (newValue is Boolean) {
                            viewModel?.wlanOpen?.setValue(newValue)
                        }
                        return@setOnPreferenceChangeListener true
                    }
                }
                addressCategory?.addPreference(wlanAccuracySwitch)
            }
        }
    }

    /**
     * Outside route 3, wlanOpen is always sent as false. For route 3 it comes from the shared
     * ComponentViewManager ui model when its config value is an ActionListOptionsValue; any other
     * type, or null, leaves it false.
     */
    private fun updateWlanState() {
        var isHomeWlanEnable = false
        val configSettingValue = ComponentViewManager.getInstance().uiModel?.configSettingValue
        if (route == 3) {
            (configSettingValue as? ConfigSettingValue.ActionListOptionsValue)?.let {
                isHomeWlanEnable = it.wlanOpen
            }
        }
        viewModel?.setTypeAndWlanOpen(isHomeWlanEnable, isCompany)
    }

    private fun initWlanPreference() {
        // The null check keeps repeated calls, such as several true emissions of wlanOpen, from
        // adding a second row.
        if (wlanPreference == null) {
            wlanPreference = COUIJumpPreference(context).apply {
                title = if (triggerId == 10024 || triggerId == 10017)
                    context.getString(StringResources.home_wlan)
                else
                    context.getString(StringResources.company_wlan)
                // A new row starts with the default summary until the wlan LiveData emits.
                setAssignment(context.getString(StringResources.task_config_default_value))
            }
            addressCategory?.addPreference(wlanPreference)
        }
    }

    private fun readArguments() {
        arguments?.let {
            route = it.getInt(TYPE, 1)
            triggerId = it.getInt("triggerId", 10024)
            isCompany = triggerId == 10025 ||
                    triggerId == 10018
        }

        // The view model is taken from the parent's provider, so it lives in the parent fragment's
        // scope. With no parent it stays null, and every viewModel call below is skipped.
        parentFragment?.let {
            viewModel = ViewModelProvider(it).get(AddressViewModel::class.java)
        }
        // The callback is registered here, during onCreatePreferences, and removed only in
        // onDestroy.
        ShortcutSyncManager.getInstance().addCallback(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils2.d(TAG, "onActivityResult: requestCode=$requestCode  resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results or missing data leave the current values unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val tag = data.getStringExtra("tag")
            LogUtils2.d(TAG, "onActivityResult: tag=$tag")
            when (requestCode) {
                ADDRESS_REQUESTCODE -> {
                    handleAddressResult(data, tag)
                }
                WLAN_REQUEST_CODE -> {
                    handleWlanResult(data, tag)
                }
            }
        }
    }

    private fun handleWlanResult(data: Intent, tag: String?) {
        val wlanName = data.getStringExtra("wifi_name")
        // tag "2" or an empty name falls back to the default value
        if (tag == "2" || wlanName.isNullOrEmpty()) {
            // context is null when the fragment is detached; defaultValue, resolved at
            // construction, covers that case.
            viewModel?.setWlan(context?.getString(StringResources.task_config_default_value)
                    ?: defaultValue)
        } else {
            viewModel?.setWlan(wlanName)
        }
    }

    private fun handleAddressResult(data: Intent, tag: String?) {
        val address = data.getStringExtra("address")
        // tag "2" or an empty address falls back to the default value
        if (tag == "2" || address.isNullOrEmpty()) {
            viewModel?.setAddress(context?.getString(StringResources.task_config_default_value)
                    ?: defaultValue)
        } else {
            viewModel?.setAddress(address)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The order matters here. The rows must exist before initPreference looks them up, and
        // readArguments must set route, triggerId and viewModel before the later steps use them.
        addPreferencesFromResource(XmlResources.fragment_address_arrive_preference)
        readArguments()
        initPreference()
        updateWlanState()
        observeViewModel()
    }

    /**
     * Inflates the list with CardPreferenceTheme applied through a cloned inflater and turns off
     * forced dark mode for it. It also gives the list a vertical layout manager that reports it
     * cannot scroll vertically, so the list never scrolls by itself.
     */
    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView {
        val themeWrapper = ContextThemeWrapper(
            requireContext(),
            StyleResources.CardPreferenceTheme
        )
        val innerInflater: LayoutInflater? =
            inflater?.cloneInContext(themeWrapper)
        return (innerInflater?.inflate(
            LayoutResources.setting_fragment_layout,
            parent,
            false
        ) as COUIPercentWidthRecyclerView).apply {
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            layoutManager = object : COUILinearLayoutManager(
                this@WhenAddressArriveFragment.context,
                RecyclerView.VERTICAL,
                false
            ) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ShortcutSyncManager.getInstance().removeCallback(this)
    }

    /**
     * Rows are matched by equality against the current fields, so a null wlanPreference matches
     * nothing. Both branches cast context to Activity and choose the Company or Home scene from
     * isCompany. Any exception from the selector call is logged and shown as an unsupported toast.
     * The click is always passed to super as well.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference) {
            addressPreference -> {
                if (!logger.needFilter()) {
                    try {
                        if (isCompany) {
                            SettingAbilityApi.startLocationSelectorActivity(
                                SettingConstant.Scene.Company,
                                ADDRESS_REQUESTCODE,
                                context as Activity
                            )
                        } else {
                            SettingAbilityApi.startLocationSelectorActivity(
                                SettingConstant.Scene.Home,
                                ADDRESS_REQUESTCODE,
                                context as Activity
                            )
                        }
                    } catch (e: Exception) {
                        LogUtils2.logError(TAG, "address scene service don't support")
                        ToastUtils.showToastResource(StringResources.unsupport_toast_2)
                    }
                }
            }

            wlanPreference -> {
                try {
                    if (isCompany) {
                        SettingAbilityApi.startWlanSelectorActivity(
                            SettingConstant.Scene.Company,
                            WLAN_REQUEST_CODE,
                            context as Activity
                        )
                    } else {
                        SettingAbilityApi.startWlanSelectorActivity(
                            SettingConstant.Scene.Home,
                            WLAN_REQUEST_CODE,
                            context as Activity
                        )
                    }
                } catch (e: Exception) {
                    LogUtils2.logError(TAG, "wlan scene service don't support")
                    ToastUtils.showToastResource(StringResources.unsupport_toast_2)
                }
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * The reload is posted to the main thread, so the view model is updated there whichever thread
     * delivers the callback.
     */
    override fun onSyncChanged() {
        ThreadUtils.postToMainThread {
            viewModel?.loadDefaultAddress(isCompany)
        }
    }
}
