/*
 * Shows the list of personal-information categories from an XML preference resource and makes each
 * category row a link to PersonalInfoDetailActivity. onCreatePreferences inflates the resource,
 * then initPreferences finds each row by key, sets category visibility and attaches click
 * handlers. Each handler passes its row's key as the category string, so these keys must match the
 * cases in PersonalInfoDetailActivity.getTitleResId.
 */
package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.os.Bundle
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory

class CollectPersonalInfoFragment : ShortcutPreferenceFragment() {

    /**
     * One instance is shared by the location, call and SMS handlers, so needFilter() judges taps
     * on all three rows together.
     */
    private val quickClickFilter = QuickClickFilter("CollectPersonalInfoFragment")

    companion object {

        fun newInstance() = CollectPersonalInfoFragment()
    }

    /**
     * Navigates only when needFilter() returns false, and returns true either way so the click is
     * reported as handled.
     */
    private fun handleLocationClick(preference: Preference): Boolean {
        if (!quickClickFilter.needFilter()) {
            PersonalInfoDetailActivity.start(
                requireContext(), "KEY_LOCATION"
            )
        }
        return true
    }

    private fun handleCallClick(preference: Preference): Boolean {
        if (!quickClickFilter.needFilter()) {
            PersonalInfoDetailActivity.start(requireContext(), "KEY_CALL")
        }
        return true
    }

    private fun handleSmsClick(preference: Preference): Boolean {
        if (!quickClickFilter.needFilter()) {
            PersonalInfoDetailActivity.start(requireContext(), "KEY_SMS")
        }
        return true
    }

    private fun handleDccClick(preference: Preference): Boolean {
        PersonalInfoDetailActivity.start(requireContext(), "KEY_DCC")
        return true
    }

    private fun handleDuidClick(preference: Preference): Boolean {
        PersonalInfoDetailActivity.start(requireContext(), "KEY_DUID")
        return true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.fragment_collect_personal_info_new)
        // Must follow addPreferencesFromResource, because findPreference returns null before the
        // rows exist and every ?. step would then be skipped silently.
        initPreferences()
    }

    fun initPreferences() {
        // Each lookup is null-safe, so a key missing from the XML leaves that row unconfigured
        // instead of crashing.
        val locationInfoCategory = findPreference<COUIPreferenceCategory>("location_info_parent")
        locationInfoCategory?.setMarginTopType(1)

        val locationPref = findPreference<COUIJumpPreference>("KEY_LOCATION")
        locationPref?.setOnPreferenceClickListener { pref -> handleLocationClick(pref) }

        val callPref = findPreference<COUIJumpPreference>("KEY_CALL")
        callPref?.setOnPreferenceClickListener { pref -> handleCallClick(pref) }

        val smsPref = findPreference<COUIJumpPreference>("KEY_SMS")
        smsPref?.setOnPreferenceClickListener { pref -> handleSmsClick(pref) }

        val dccCategory = findPreference<COUIPreferenceCategory>("KEY_DCC_CATEGORY")
        // The DCC group is forced visible and the device-info group hidden whatever the XML says,
        // and the KEY_DUID handler is still attached in case that group is shown.
        dccCategory?.setVisible(true)
        val dccPref = findPreference<COUIJumpPreference>("KEY_DCC")
        dccPref?.setOnPreferenceClickListener { pref -> handleDccClick(pref) }

        val deviceInfoCategory = findPreference<COUIPreferenceCategory>("KEY_DEVICE_INFO_CATEGORY")
        deviceInfoCategory?.setVisible(false)
        val duidPref = findPreference<COUIJumpPreference>("KEY_DUID")
        duidPref?.setOnPreferenceClickListener { pref -> handleDuidClick(pref) }
    }
}
