/*
 * Runs a panel page for an arrive-home or arrive-company trigger option, inside a
 * BasePanelFragment parent whose toolbar title and save icon it controls. initData reads
 * trigger_id and from_option from the arguments, picks the home or company title array, then sets
 * up the list and the view model; missing state closes the parent panel instead. Address and WLAN
 * picks come back through onActivityResult and are pushed into the view model. The view model's
 * save flag drives the save icon, and saveSelection hands the option index back. Between initData
 * and onDestroy the fragment listens for sync requests and reloads the stored values.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.ActivityArriveHomeOrCompanyBinding
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils

class ArriveHomeOrCompanyFragment : BaseViewModelFragment<ArriveHomeOrCompanyViewModel, ActivityArriveHomeOrCompanyBinding>(),
    ShortcutSyncManager.SyncListener {
    private var bundle: Bundle? = null

    private lateinit var homeTitles: Array<String>
    private lateinit var companyTitles: Array<String>

    /**
     * Placeholder text shown for an unset address or WLAN; returned results fall back to it when
     * they are empty.
     */
    private val defaultValue = ResourceUtils.getString(R.string.task_config_default_value)

    /**
     * True for the home variant; it chooses the title array, which AddressConfig values load and
     * the adapter's enabled flag.
     */
    private var isFromHome = false
    /**
     * Index into the chosen title array and the option index saved; it is -1 when the argument is
     * missing, which makes initData dismiss.
     */
    private var fromOption = 0

    override fun getLayoutId() = R.layout.activity_arrive_home_or_company

    override fun getViewModelClass() = ArriveHomeOrCompanyViewModel::class.java

    override fun initData() {
        bundle = arguments
        val configSettingUIModel = ComponentViewManager.getInstance().uiModel
        // Without a component UI model there is nothing to configure, so the panel closes before
        // any views or listener are set up.
        if (configSettingUIModel == null) {
            Logger.d(TAG, "onCreate configSettingUIModel is null")
            dismiss()
            return
        }

        homeTitles = ResourceUtils.getStringArray(R.array.trigger_type_options_arrive_home)
        companyTitles = ResourceUtils.getStringArray(R.array.trigger_type_options_arrive_company)

        val triggerId = bundle?.getInt("trigger_id", -1)
        fromOption = bundle?.getInt("from_option", -1) ?: -1
        // 10017 is the trigger id of the home variant
        isFromHome = (triggerId == 10017)
        val basePanelFragment = parentFragment as? BasePanelFragment
        val titles = if (isFromHome) homeTitles else companyTitles
        // Example: with a three-entry title array, from_option 2 titles the toolbar with the third
        // entry, while -1 or 3 dismiss the panel.
        if (fromOption !in titles.indices) {
            Logger.d(TAG, "onCreate fromOption is invalid: $fromOption")
            dismiss()
            return
        }
        basePanelFragment?.getToolbar()?.title = titles[fromOption]

        setupRecyclerView()
        initViewModel()
        // Applies the flag's current value at once rather than waiting for the first observer
        // callback.
        setMenuSaveEnabled(getViewModel().getMenuSaveLiveData().value)
        // Registered last, so an early dismiss never adds the listener; onDestroy removes it.
        ShortcutSyncManager.get().addListener(this)
    }

    private fun initViewModel() {
        // Values are posted, so observers see them on the main thread after this call returns.
        getViewModel().loadDefaultValues(isFromHome)
        observe(getViewModel().getMenuSaveLiveData()) { menuSaveEnable ->
            setMenuSaveEnabled(menuSaveEnable)
        }
    }

    private fun setupRecyclerView() {
        context?.let {
            dataBinding.recyclerView.layoutManager = COUILinearLayoutManager(it,
                    RecyclerView.VERTICAL,
                    false)
        }
        COUIDarkModeUtil.setForceDarkAllow(dataBinding.recyclerView, false)
        val arriveHomeOrCompanyAdapter = ArriveHomeOrCompanyAdapter(this)
        arriveHomeOrCompanyAdapter.setEnabled(isFromHome)
        dataBinding.recyclerView.adapter = arriveHomeOrCompanyAdapter
        dataBinding.recyclerView.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(requireActivity()))
    }

    private fun setMenuSaveEnabled(menuSaveEnable: Boolean?) {
        Logger.d(TAG, "setEnableMenuSave: $menuSaveEnable")
        // A null flag means nothing was posted yet, and the icon keeps its state.
        menuSaveEnable ?: return
        val basePanelFragment = parentFragment as? BasePanelFragment
        basePanelFragment?.getSaveIcon()?.isEnabled = menuSaveEnable
    }

    override fun saveSelection() {
        // fromOption selects both the stored option index and the scene id chosen in the view
        // model.
        getViewModel().saveData(fromOption)
    }

    private fun dismiss() {
        val basePanelFragment =
            parentFragment as? BasePanelFragment?
        basePanelFragment?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d(TAG, "onActivityResult: requestCode=$requestCode  resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result without data keeps the current values.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        Logger.d(TAG, "onActivityResult: tag=" + data.getStringExtra("tag"))
        // Request code 101 carries an address result and 102 a WLAN result; other codes are
        // ignored.
        when (requestCode) {
            101 -> {
                handleAddressResult(data)
            }
            102 -> {
                handleWlanResult(data)
            }
        }
    }

    private fun handleAddressResult(data: Intent) {
        val address = data.getStringExtra("address")
        // When this fragment's tag equals TAG_WORK the returned address is dropped and the field
        // is reset to the placeholder; otherwise a missing or empty extra also falls back to it.
        if (tag == TAG_WORK) {
            getViewModel().setAddress(defaultValue)
        } else {
            getViewModel().setAddress(if (address.isNullOrEmpty()) defaultValue else address)
        }
    }

    private fun handleWlanResult(data: Intent) {
        val wlanName = data.getStringExtra("wifi_name")
        // Same rule as for addresses, applied to the wifi_name extra.
        if (tag == TAG_WORK) {
            getViewModel().setWlan(defaultValue)
        } else {
            getViewModel().setWlan(if (wlanName.isNullOrEmpty()) defaultValue else wlanName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        ShortcutSyncManager.get().removeListener(this)
    }

    /**
     * The reload is switched to the main thread and replaces any unsaved address and WLAN picks
     * with the stored ones.
     */
    override fun onSyncRequested() = ThreadUtils.runOnMainThread { getViewModel().loadDefaultValues(isFromHome) }

    companion object {
        private const val TAG = "ArriveHomeOrCompanyFragment"
        private const val TAG_WORK = "2"
    }
}
