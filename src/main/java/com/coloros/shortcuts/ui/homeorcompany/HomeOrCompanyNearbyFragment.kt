/*
 * Shows a panel page for a home or company arrival trigger, where the user picks an address and a
 * WLAN through scene-service selector activities. onViewCreated reads the trigger id and option
 * index from the arguments, titles the parent panel, seeds the ViewModel and wires the adapter's
 * clicks to the selectors. Selector results come back through onActivityResult into the ViewModel,
 * and its saveEnabled drives the parent's save icon. The fragment stays a ShortcutSyncManager
 * listener from view creation until onDestroy, so it can reload the texts when sync data changes.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sceneservice.setting.SettingConstant
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.ActivityHomeOrCompanyNearbyBinding
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.ToastUtils

/**
 * Lives inside a BasePanelFragment parent that owns the toolbar, save icon and dismissal; each
 * parent access is a safe cast, so without that parent those calls do nothing.
 */
class HomeOrCompanyNearbyFragment :
    BaseViewModelFragment<HomeOrCompanyNearbyViewModel, ActivityHomeOrCompanyNearbyBinding>(),
    ShortcutSyncManager.SyncListener {

    companion object {
        private const val TAG = "HomeOrCompanyNearbyFragment"

        private const val REQUEST_CODE_LOCATION_SELECT = 101
        private const val REQUEST_CODE_WLAN_SELECT = 102
    }

    /**
     * Filled in onViewCreated; the array for the chosen scene bounds which fromOption values are
     * accepted.
     */
    private lateinit var homeTitles: Array<String>
    private lateinit var companyTitles: Array<String>
    private lateinit var adapter: HomeOrCompanyNearbyAdapter

    /**
     * isHome and fromOption come from the arguments, and wlanOpen from the stored action setting,
     * which stays false when that setting does not supply it.
     */
    private var isHome: Boolean = false
    private var fromOption: Int = -1
    private var wlanOpen: Boolean = false

    private val logger = TagLogger(TAG)

    override fun getViewModelClass(): Class<HomeOrCompanyNearbyViewModel> = HomeOrCompanyNearbyViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_home_or_company_nearby

    /**
     * Runs for the panel's save action and passes the option index so the ViewModel can pick the
     * matching scene id.
     */
    override fun saveData() {
        viewModel.saveData(fromOption)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        val model = ComponentViewManager.getInstance().uiModel
        // Without a UI model from ComponentViewManager there is nothing to edit, so the panel
        // closes.
        if (model == null) {
            Logger.d(TAG, "onCreate configSettingUIModel is null")
            dismiss()
            return
        }
        homeTitles = ResourceUtils.getStringArray(R.array.trigger_type_options_arrive_home)
        companyTitles = ResourceUtils.getStringArray(R.array.trigger_type_options_arrive_company)
        // Only trigger id 10017 selects the home scene and titles; any other or missing id means
        // company.
        isHome = bundle?.getInt("trigger_id", -1) == 10017
        fromOption = bundle?.getInt("from_option", -1) ?: -1
        val titles = if (isHome) homeTitles else companyTitles
        // fromOption must index the chosen titles: with three titles, 0 to 2 pass, while 3 or the
        // default -1 closes the panel.
        if (fromOption !in titles.indices) {
            Logger.d(TAG, "onCreate fromOption is invalid: $fromOption")
            dismiss()
            return
        }
        (this.parentFragment as? BasePanelFragment)?.toolbar?.title = titles[fromOption]

        // Only an ActionListOptionsValue carries wlanOpen; another setting type or a null flag
        // leaves it false.
        val mAction = model.getActionSetting()
        (mAction as? ConfigSettingValue.ActionListOptionsValue)?.wlanOpen?.also {
            wlanOpen = it
        }

        // setupRecyclerView has to run first because bindListeners assigns to the lateinit adapter
        // it creates.
        setupRecyclerView(savedInstanceState)
        bindListeners()
        ShortcutSyncManager.getInstance().addSyncListener(this)
    }

    private fun setupRecyclerView(savedInstanceState: Bundle?) {
        // Seeds the ViewModel only on first creation; after recreation the values it already holds
        // are kept.
        if (savedInstanceState == null) {
            viewModel.initState(wlanOpen, isHome)
        }
        context?.let {
            dataBinding.recyclerView.layoutManager = COUILinearLayoutManager(it, RecyclerView.VERTICAL, false)
        }
        COUIDarkModeUtil.setForceDarkAllow(dataBinding.recyclerView, false)
        adapter = HomeOrCompanyNearbyAdapter(this)
        dataBinding.recyclerView.adapter = adapter
        dataBinding.recyclerView.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(requireActivity()))
    }

    private fun bindListeners() {
        adapter.addressClickListener = View.OnClickListener {
            // 地址
            openLocationSelector()
        }

        adapter.wlanClickListener = View.OnClickListener {
            // WLAN
            openWlanSelector()
        }

        observeLiveData(viewModel.saveEnabled, Observer { enabled ->
            updateSaveIcon(enabled)
        })
    }

    private fun openLocationSelector() {
        // Drops taps that follow the previous one too quickly.
        if (logger.isFastClick()) {
            return
        }

        val fragmentActivity = activity ?: return

        // If launching the scene-service selector throws, the user gets a not-supported toast
        // instead of a crash.
        runCatching {
            if (isHome) {
                SettingAbilityApi.startLocationSelectorActivity(
                    SettingConstant.Scene.Home,
                    REQUEST_CODE_LOCATION_SELECT,
                    fragmentActivity
                )
            } else {
                SettingAbilityApi.startLocationSelectorActivity(
                    SettingConstant.Scene.Company,
                    REQUEST_CODE_LOCATION_SELECT,
                    fragmentActivity
                )
            }
        }.onFailure {
            Logger.warn(TAG, "address scene service don't support")
            ToastUtils.showToast(R.string.unsupport_toast_2)
        }
    }

    private fun openWlanSelector() {
        val fragmentActivity = activity ?: return
        // The scene follows isHome as in openLocationSelector, and a failed launch shows the same
        // not-supported toast.
        runCatching {
            if (isHome) {
                SettingAbilityApi.startWlanSelectorActivity(
                    SettingConstant.Scene.Home,
                    REQUEST_CODE_WLAN_SELECT,
                    fragmentActivity
                )
            } else {
                SettingAbilityApi.startWlanSelectorActivity(
                    SettingConstant.Scene.Company,
                    REQUEST_CODE_WLAN_SELECT,
                    fragmentActivity
                )
            }
        }.onFailure {
            Logger.warn(TAG, "wlan scene service don't support")
            ToastUtils.showToast(R.string.unsupport_toast_2)
        }
    }

    /**
     * A non-empty address is stored unless this fragment's tag is "2"; in every other case the
     * address becomes an empty string.
     */
    private fun handleLocationResult(intent: Intent) {
        val address = intent.getStringExtra("address")
        if ("2" != tag && !address.isNullOrEmpty()) {
            viewModel.setAddress(address)
        } else {
            viewModel.setAddress("")
        }
    }

    /**
     * Same rule as handleLocationResult, applied to the returned wifi_name extra.
     */
    private fun handleWlanResult(intent: Intent) {
        val wifiName = intent.getStringExtra("wifi_name")
        if ("2" != tag && !wifiName.isNullOrEmpty()) {
            viewModel.setWifiName(wifiName)
        } else {
            viewModel.setWifiName("")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d(TAG, "onActivityResult: requestCode=$requestCode  resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data change nothing; the request code routes the
        // intent to its handler.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Logger.d(TAG, "onActivityResult: tag=${data.getStringExtra("tag")}")
            when (requestCode) {
                REQUEST_CODE_LOCATION_SELECT -> {
                    handleLocationResult(data)
                }
                REQUEST_CODE_WLAN_SELECT -> {
                    handleWlanResult(data)
                }
                else -> {}
            }
        }
    }

    override fun onDataChanged() {
        // updateTexts assigns LiveData values directly, which has to happen on the main thread.
        ThreadUtils.runOnMainThread {
            viewModel.updateTexts(isHome)
        }
    }

    private fun updateSaveIcon(enabled: Boolean?) {
        // A null value is ignored, so the icon keeps its current state.
        enabled ?: return
        (this.parentFragment as? BasePanelFragment)?.saveIcon?.isEnabled = enabled
    }

    private fun dismiss() {
        (this.parentFragment as? BasePanelFragment)?.dismiss()
    }

    /**
     * Removes the listener added in onViewCreated so the sync manager stops calling back into this
     * fragment.
     */
    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        super.onDestroy()
        ShortcutSyncManager.getInstance().removeSyncListener(this)
    }
}
