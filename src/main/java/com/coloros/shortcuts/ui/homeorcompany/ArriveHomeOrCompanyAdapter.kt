/*
 * Builds the settings list for the arrive-home or arrive-company screen: four fixed rows whose
 * view type is their position, so row 0 is the location tips, row 1 the arrive setting, row 2 the
 * address and row 3 the WLAN entry. The enabled flag picks home (true) or company (false) for
 * titles and for the scene passed to the pickers. All holders share one
 * ArriveHomeOrCompanyViewModel scoped to the fragment; the address and WLAN rows observe its
 * LiveData once per holder, refreshing the value and the menu save state on each change.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sceneservice.setting.SettingConstant
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ActivityArriveNeedSettingBinding
import com.coloros.shortcuts.databinding.ActivityArriveSettingValueBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemLocationServiceTipsBinding
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ToastUtils

class ArriveHomeOrCompanyAdapter(private val fragment: Fragment) :
        RecyclerView.Adapter<ArriveHomeOrCompanyAdapter.BaseArriveViewHolder>() {

    private var enabled: Boolean = true

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseArriveViewHolder {
        // Any view type outside 0 to 3 falls back to an empty row; with four rows and types equal
        // to positions, that branch is not reached.
        return when (viewType) {
            TYPE_LOCATION_SERVICE_TIPS -> LocationServiceTipsViewHolder(fragment, BaseViewHolder.createBinding(viewGroup, R.layout.item_location_service_tips))
            TYPE_SETTING_ARRIVE -> SettingArriveViewHolder(fragment, BaseViewHolder.createBinding(viewGroup, R.layout.activity_arrive_need_setting), TYPE_SETTING_ARRIVE)
            TYPE_SETTING_ADDRESS -> SettingArriveValueViewHolder(fragment, BaseViewHolder.createBinding(viewGroup, R.layout.activity_arrive_setting_value), TYPE_SETTING_ADDRESS)
            TYPE_SETTING_WLAN -> SettingArriveValueViewHolder(fragment, BaseViewHolder.createBinding(viewGroup, R.layout.activity_arrive_setting_value), TYPE_SETTING_WLAN)
            else -> EmptyViewHolder(fragment, BaseViewHolder.createBinding(viewGroup, R.layout.item_empty_layout))
        }
    }

    override fun onBindViewHolder(baseArriveViewHolder: BaseArriveViewHolder, position: Int) {
        // Every holder gets the same flag; only the address and WLAN rows act on it.
        baseArriveViewHolder.bind(enabled)
    }

    /**
     * Always four rows; the shown values come from the view model, not from adapter data.
     */
    override fun getItemCount() = 4

    override fun getItemViewType(position: Int): Int {
        // Position doubles as the view type, so the order of the TYPE_ constants is the order of
        // the rows.
        return position
    }

    /**
     * Only stores the flag and notifies nothing, so rows already on screen keep their titles and
     * click targets until they are bound again.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    open class BaseArriveViewHolder(val fragment: Fragment, view: View, protected val type: Int) : BaseViewHolder(view) {

        /**
         * ViewModelProvider(fragment) returns the same instance for every holder of this fragment,
         * so all rows share one address and WLAN state.
         */
        protected var viewModel = ViewModelProvider(fragment).get(ArriveHomeOrCompanyViewModel::class.java)
        private val defaultValue = ResourceUtils.getString(R.string.task_config_default_value)

        /**
         * Does nothing by default; the tips, arrive and empty rows keep their layout as inflated.
         */
        open fun bind(enable: Boolean) {}
    }

    companion object {

        private const val TYPE_LOCATION_SERVICE_TIPS = 0
        private const val TYPE_SETTING_ARRIVE = 1
        private const val TYPE_SETTING_ADDRESS = 2
        private const val TYPE_SETTING_WLAN = 3
    }

    class LocationServiceTipsViewHolder(fragment: Fragment, binding: ItemLocationServiceTipsBinding) : BaseArriveViewHolder(fragment, binding.root, TYPE_LOCATION_SERVICE_TIPS)

    class EmptyViewHolder(fragment: Fragment, binding: ItemEmptyLayoutBinding) : BaseArriveViewHolder(fragment, binding.root, 0)

    class SettingArriveViewHolder(fragment: Fragment, binding: ActivityArriveNeedSettingBinding, type: Int) : BaseArriveViewHolder(fragment, binding.root, type)

    class SettingArriveValueViewHolder(
        fragment: Fragment,
        private val binding: ActivityArriveSettingValueBinding,
        type: Int
    ) : BaseArriveViewHolder(fragment, binding.root, type) {

        private val logger = TagLogger(TAG)
        /**
         * These flags stop a rebind from adding another observer, since each observe call
         * registers a new one.
         */
        private var addressObserved = false
        private var wlanObserved = false

        override fun bind(enable: Boolean) {
            super.bind(enable)
            when (type) {
                TYPE_SETTING_ADDRESS -> {
                    bindAddress(enable)
                    COUICardListHelper.setItemCardBackground(binding.rootView, 1)
                }
                TYPE_SETTING_WLAN -> {
                    bindWlan(enable)
                    COUICardListHelper.setItemCardBackground(binding.rootView, 3)
                }
            }
        }

        private fun bindAddress(enable: Boolean) {
            binding.settingTitle.setText(if (enable) R.string.task_config_title_home_address else R.string.company_address)
            val addressLiveData = viewModel.addressLiveData
            // Tied to the fragment's lifecycle, so updates stop when the fragment is destroyed.
            // Each update sets the primary text colour, shows the address and has the view model
            // recompute the save menu state.
            if (!addressObserved) addressLiveData.observe(fragment, { address ->
                Logger.debug(TAG, "bind: update address")
                fragment.context?.let {
                    binding.settingValue.setTextColor(
                        ResourceUtils.getAttrColor(it, R.attr.couiColorPrimaryText, Color.TRANSPARENT)
                    )
                }
                binding.settingValue.text = address
                viewModel.updateMenuSaveState()
            })
            addressObserved = true
            // Replaced on every bind so it captures the current enable value; after
            // setEnabled(false) and a rebind, a tap opens the picker for the Company scene.
            binding.rootView.setOnClickListener { v ->
                if (!logger.isFastClick()) {
                    try {
                        if (enable) {
                            // Request code 101 marks the address picker; the WLAN picker uses 102.
                            SettingAbilityApi.startLocationSelectorActivity(
                                SettingConstant.Scene.Home,
                                101,
                                v.context as Activity
                            )
                        } else {
                            SettingAbilityApi.startLocationSelectorActivity(
                                SettingConstant.Scene.Company,
                                101,
                                v.context as Activity
                            )
                        }
                    } catch (e: Exception) {
                        Logger.warn(TAG, "address scene service don't support")
                        ToastUtils.showToast(R.string.unsupport_toast_2)
                    }
                }
            }
        }

        private fun bindWlan(enable: Boolean) {
            binding.settingTitle.setText(if (enable) R.string.home_wlan else R.string.company_wlan)
            val wlanLiveData = viewModel.wlanLiveData
            // Same once-only observation as the address row, here for the WLAN value.
            if (!wlanObserved) wlanLiveData.observe(fragment, { wlan ->
                Logger.debug(TAG, "bind: update wlan")
                fragment.context?.let {
                    binding.settingValue.setTextColor(
                            ResourceUtils.getAttrColor(it, R.attr.couiColorPrimaryText, Color.TRANSPARENT)
                    )
                }
                binding.settingValue.text = wlan
                viewModel.updateMenuSaveState()
            })
            wlanObserved = true
            // Mirrors the address click path with the WLAN picker and request code 102.
            binding.rootView.setOnClickListener { v ->
                if (!logger.isFastClick()) {
                    try {
                        if (enable) {
                            SettingAbilityApi.startWlanSelectorActivity(
                                SettingConstant.Scene.Home,
                                102,
                                v.context as Activity
                            )
                        } else {
                            SettingAbilityApi.startWlanSelectorActivity(
                                SettingConstant.Scene.Company,
                                102,
                                v.context as Activity
                            )
                        }
                    } catch (e: Exception) {
                        Logger.warn(TAG, "wlan scene service don't support")
                        ToastUtils.showToast(R.string.unsupport_toast_2)
                    }
                }
            }
        }

        /**
         * The divider starts under the title rather than at the row edge, its end is inset by the
         * card list's right padding, and drawDivider turns it on for both value rows.
         */
        override fun getDividerStartAlignView(): View {
            return binding.settingTitle
        }

        override fun getDividerEndInset(): Int {
            return fragment.requireContext().resources.getDimensionPixelSize(R.dimen.coui_card_list_item_right_padding)
        }

        override fun drawDivider(): Boolean = true

        companion object {
            private const val TAG = "ArriveHomeOrCompanyAdapter"
        }
    }

}
