/*
 * Runs the arrive-home or arrive-company nearby panel inside a BasePanelFragment parent. It is set
 * up from the fragment arguments and the current ComponentViewManager ui model, and it shows its
 * rows through HomeOrCompanyNearbyAdapter. Row clicks open the scene service's location or WLAN
 * selector with request codes 101 and 102. Results come back through onActivityResult and are
 * written into the ViewModel, which the rows observe. The ViewModel's saveEnabled drives the
 * parent's save icon. The fragment registers with ShortcutSyncManager in onViewCreated and
 * refreshes addresses on each sync change until onDestroy removes it.
 */
package app.arrive

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ActivityHomeOrCompanyNearbyBinding
import com.coloros.sceneservice.setting.SettingConstant
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.ArrayResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil

class HomeOrCompanyNearbyFragment :
    BaseViewModelFragment<HomeOrCompanyNearbyViewModel, ActivityHomeOrCompanyNearbyBinding>(), ShortcutSyncManager.SyncListener {
    /**
     * Set from the trigger_id argument; it chooses the titles, the selector scene and the address
     * refresh mode.
     */
    private var isHome = false
    /**
     * Index of the chosen option into homeTitles or companyTitles, validated in onViewCreated.
     */
    private var fromOption = 0
    /**
     * WLAN state taken from the stored ActionListOptionsValue; it stays false for any other value
     * type.
     */
    private var wlanOpen = false
    private lateinit var adapter: HomeOrCompanyNearbyAdapter

    private lateinit var homeTitles: Array<String>
    private lateinit var companyTitles: Array<String>

    /**
     * Drops rapid repeated taps on the address row.
     */
    private val quickClickFilter = QuickClickFilter(TAG)

    override fun getLayoutId(): Int = LayoutResources.activity_home_or_company_nearby

    override fun getViewModelClass(): Class<HomeOrCompanyNearbyViewModel> = HomeOrCompanyNearbyViewModel::class.java

    /**
     * Only RESULT_OK with non-null data is handled, and request codes other than 101 and 102 are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.logDebug(TAG, "onActivityResult: requestCode=$requestCode  resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            LogUtils.logDebug(
                TAG,
                "onActivityResult: tag=${data.getStringExtra("tag")}"
            )
            when (requestCode) {
                101 -> handleAddressResult(data)
                102 -> handleWlanResult(data)
            }
        }
    }

    /**
     * Removes the sync callback added at the end of onViewCreated.
     */
    override fun onDestroy() {
        LogUtils.logDebug(TAG, "onDestroy")
        super.onDestroy()
        ShortcutSyncManager.getInstance().removeCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        val configSettingUiModel = ComponentViewManager.getInstance().uiModel
        // Without a ui model the panel closes before the adapter or the sync callback is set up.
        if (configSettingUiModel == null) {
            LogUtils.logDebug(TAG, "onCreate configSettingUIModel is null")
            dismiss()
            return
        }

        homeTitles =
            ResourceUtil.getStringArrayById(ArrayResources.trigger_type_options_arrive_home)
        companyTitles =
            ResourceUtil.getStringArrayById(ArrayResources.trigger_type_options_arrive_company)

        val id = args?.getInt("trigger_id", -1)
        // 10017 is the trigger id of the arrive-home trigger
        isHome = id != null && id == 10017

        // fromOption must be a valid index into homeTitles or companyTitles, or the panel closes.
        fromOption = args?.getInt("from_option", -1) ?: -1
        val titles = if (isHome) homeTitles else companyTitles
        // With the -1 default, a missing from_option argument always fails this check and closes
        // the panel.
        if (fromOption !in titles.indices) {
            LogUtils.logDebug(TAG, "onCreate fromOption is invalid: $fromOption")
            dismiss()
            return
        }
        (parentFragment as? BasePanelFragment)?.toolbar?.title = titles[fromOption]
        configSettingUiModel.configSettingValue.let { value ->
            if (value is ConfigSettingValue.ActionListOptionsValue) {
                wlanOpen = value.wlanOpen
            }
        }

        // The adapter must exist before bindListeners assigns its click listeners.
        initRecyclerView(savedInstanceState)
        bindListeners()
        ShortcutSyncManager.getInstance().addCallback(this)
    }

    private fun bindListeners() {
        adapter.addressClickListener = View.OnClickListener { startLocationSelector() }
        adapter.wlanClickListener = View.OnClickListener { startWlanSelector() }

        observeLiveData(viewModel.saveEnabled) { enabled -> updateSaveIcon(enabled) }
    }

    private fun initRecyclerView(bundle: Bundle?) {
        // The ViewModel is seeded only on first creation, so state kept across recreation is not
        // overwritten by the stored wlanOpen.
        if (bundle == null) {
            viewModel.setWlanState(wlanOpen, isHome)
        }
        context?.let {
            dataBinding.recyclerView.layoutManager = COUILinearLayoutManager(it, RecyclerView.VERTICAL, false)
        }
        COUIDarkModeUtil.setForceDarkAllow(
            dataBinding.recyclerView,
            false
        )
        adapter = HomeOrCompanyNearbyAdapter(this)
        dataBinding.recyclerView.adapter = adapter
        dataBinding.recyclerView.addItemDecoration(COUIRecyclerView.b_2(requireActivity()))
    }

    private fun startLocationSelector() {
        // Returns without opening the selector when the filter reports a click that came too soon
        // after the last one.
        if (quickClickFilter.needFilter()) {
            return
        }

        activity?.let {
            // Any exception from the scene service call is treated as unsupported and shows a
            // toast instead of propagating.
            runCatching {
                if (isHome) {
                    SettingAbilityApi.startLocationSelectorActivity(
                        SettingConstant.Scene.Home,
                        101, it
                    )
                } else {
                    SettingAbilityApi.startLocationSelectorActivity(
                        SettingConstant.Scene.Company,
                        101, it
                    )
                }
            }.onFailure {
                LogUtils.logWarn(TAG, "address scene service don't support")
                ToastUtils.showToastResource(StringResources.unsupport_toast_2)
            }
        }

    }

    /**
     * Launches the WLAN selector for the current scene with request code 102, which
     * onActivityResult routes to handleWlanResult.
     */
    private fun startWlanSelector() {
        activity?.let {
            runCatching {
                if (isHome) {
                    SettingAbilityApi.startWlanSelectorActivity(
                        SettingConstant.Scene.Home,
                        102, it
                    )
                } else {
                    SettingAbilityApi.startWlanSelectorActivity(
                        SettingConstant.Scene.Company,
                        102, it
                    )
                }
            }.onFailure {
                LogUtils.logWarn(TAG, "wlan scene service don't support")
                ToastUtils.showToastResource(StringResources.unsupport_toast_2)
            }
        }
    }

    /**
     * A missing or empty address extra, or a fragment tag of "2", stores an empty address, which
     * the address row then shows as the default value.
     */
    private fun handleAddressResult(data: Intent) {
        val addresses = data.getStringExtra("address")
        if ("2" == tag || addresses == null || addresses.isEmpty()) {
            viewModel.setAddress("")
        } else {
            viewModel.setAddress(addresses)
        }
    }

    /**
     * Same rule as handleAddressResult: a missing or empty wifi_name, or a fragment tag of "2",
     * stores an empty WLAN name.
     */
    private fun handleWlanResult(data: Intent) {
        val wlans = data.getStringExtra("wifi_name")
        if ("2" == tag || wlans == null || wlans.isEmpty()) {
            viewModel.setWifi("")
        } else {
            viewModel.setWifi(wlans)
        }
    }

    /**
     * A null saveEnabled value leaves the save icon unchanged.
     */
    private fun updateSaveIcon(enabled: Boolean?) {
        if (enabled != null) {
            (parentFragment as? BasePanelFragment)?.saveIcon?.isEnabled = enabled
        }
    }

    private fun dismiss() {
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    /**
     * Saves the ViewModel state for the option index that was validated in onViewCreated.
     */
    override fun onClickSave() {
        viewModel.saveData(fromOption)
    }

    /**
     * Posts the refresh to the main thread rather than running it on the callback's thread, using
     * the home or company mode chosen at setup.
     */
    override fun onSyncChanged() {
        ThreadUtils.postToMainThread(Runnable {
            viewModel.refreshAddresses(isHome)
        })
    }

    companion object {
        private const val TAG = "HomeOrCompanyNearbyFragment"
    }
}
