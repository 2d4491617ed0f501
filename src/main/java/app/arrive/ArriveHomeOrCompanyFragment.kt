/*
 * Hosts the arrive-home or arrive-company settings list inside a panel parent fragment and
 * connects it to ArriveHomeOrCompanyViewModel. initData reads from_option and trigger_id from the
 * arguments, titles the parent toolbar, builds the list, loads stored values into the view model
 * and registers for sync changes. It dismisses the parent panel instead when there is no current
 * config UI model or the option index is out of range. Selector results come back through
 * onActivityResult and are written to the view model, whose save-enabled LiveData drives the
 * parent's save icon. Save passes the chosen option index on, and sync notifications reload stored
 * values on the main thread.
 */
package app.arrive

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ArrayResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.coloros.shortcuts.databinding.ActivityArriveHomeOrCompanyBinding

/**
 * 到家，到公司设置fragment
 */
class ArriveHomeOrCompanyFragment : BaseViewModelFragment<ArriveHomeOrCompanyViewModel, ActivityArriveHomeOrCompanyBinding>(),
    ShortcutSyncManager.SyncListener {

    private var bundle: Bundle? = null
    private var isHomeTrigger: Boolean = false
    /**
     * Holds -1 until initData reads it. The value is never a valid array index, so a missing
     * argument leads to dismissal.
     */
    private var fromOption = -1
    /**
     * This is the same placeholder resource the view model uses, so a reset result compares equal
     * to it and disables save.
     */
    private val defaultValue: String = ResourceUtil.getStringFromAny(StringResources.task_config_default_value)
    private lateinit var homeTitles: Array<String>
    private lateinit var companyTitles: Array<String>

    override fun initData() {
        bundle = arguments
        val configSettingUIModel = ComponentViewManager.getInstance().uiModel
        if (configSettingUIModel == null) {
            LogUtils2.logDebug(TAG, "onCreate configSettingUIModel is null")
            dismiss()
            return
        }
        homeTitles = ResourceUtil.getStringArrayById(
            ArrayResources.trigger_type_options_arrive_home
        )
        companyTitles = ResourceUtil.getStringArrayById(
            ArrayResources.trigger_type_options_arrive_company
        )
        // For example, a missing "from_option" gives -1. That fails the indices check below and
        // the panel is dismissed.
        fromOption = bundle?.getInt("from_option", -1) ?: -1
        val triggerId = bundle?.getInt("trigger_id", -1)
        // Only trigger id 10017 selects home. A missing id or any other value selects company.
        isHomeTrigger = triggerId != null && triggerId == TRIGGER_ARRIVE_HOME
        val cuiPanelFragment: BasePanelFragment? = parentFragment as? BasePanelFragment
        val titles = if (isHomeTrigger) homeTitles else companyTitles
        if (fromOption !in titles.indices) {
            LogUtils2.logDebug(TAG, "onCreate fromOption is invalid: $fromOption")
            dismiss()
            return
        }
        cuiPanelFragment?.toolbar?.title = titles[fromOption]
        // The list is set up before the view model is loaded. The holders observe the LiveData, so
        // they pick up the values whenever they bind.
        setupRecyclerView()
        initViewModels()
        // The value is still null at this point, because updateMenuSaveState has not run yet. A
        // null is ignored, so the icon keeps its state until the observer below delivers a value.
        setMenuSaveEnabled(viewModel.menuSaveEnabled.value)
        // This registration is paired with removeCallback in onDestroy.
        ShortcutSyncManager.getInstance().addCallback(this)
    }

    override fun getLayoutId() = LayoutResources.activity_arrive_home_or_company

    override fun getViewModelClass() = ArriveHomeOrCompanyViewModel::class.java

    /**
     * 初始化创建管理ViewModels和数据相关的逻辑
     */
    private fun initViewModels() {
        viewModel.init(isHomeTrigger)
        observeLiveData(viewModel.menuSaveEnabled) { aBoolean: Boolean? -> onMenuSaveChanged(aBoolean) }
    }

    /**
     * 初始化创建RecyclerView，适配器和类型的管理和实现类
     */
    private fun setupRecyclerView() {
        context?.let { dataBinding.recyclerView.layoutManager = COUILinearLayoutManager(it, RecyclerView.VERTICAL, false) }
        COUIDarkModeUtil.setForceDarkAllow(dataBinding.recyclerView, false)

        val arriveHomeOrCompanyAdapter = ArriveHomeOrCompanyAdapter(this)
        // Home triggers bind the home titles and home scene, and all others bind the company ones.
        arriveHomeOrCompanyAdapter.isEditable = isHomeTrigger
        dataBinding.recyclerView.adapter = arriveHomeOrCompanyAdapter

        dataBinding.recyclerView.addItemDecoration(COUIRecyclerView.COUIDividerItemDecoration(requireActivity()))
    }

    private fun onMenuSaveChanged(aBoolean: Boolean?) {
        this.setMenuSaveEnabled(aBoolean)
    }

    private fun reloadData() {
        // Reloading replaces any unsaved selection with the stored values.
        viewModel.init(isHomeTrigger)
    }

    /**
     * 处理返回的地址数据
     */
    private fun handleAddressResult(data: Intent) {
        val newAddress: String? = data.getStringExtra("address")
        // A null or empty address, or this fragment's tag being "2", resets the address to the
        // placeholder, which disables save.
        if (tag != "2" && !newAddress.isNullOrEmpty()) {
            viewModel.setAddress(newAddress)
        } else {
            viewModel.setAddress(defaultValue)
        }
    }
    /**
     * 处理返回的wlan数据
     */
    private fun handleWlanResult(data: Intent) {
        val newWlanName: String? = data.getStringExtra("wifi_name")
        // Follows the same rule as handleAddressResult, but for the returned WLAN name.
        if (tag != "2" && !newWlanName.isNullOrEmpty()) {
            viewModel.setWlan(newWlanName)
        } else {
            viewModel.setWlan(defaultValue)
        }
    }

    private fun setMenuSaveEnabled(enable: Boolean?) {
        LogUtils2.logDebug(
            TAG,
            "setEnableMenuSave: $enable"
        )
        // A null value is ignored and leaves the save icon unchanged.
        if (enable != null) {
            (parentFragment as? BasePanelFragment)?.saveIcon?.isEnabled = enable
        }
    }

    private fun dismiss() {
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    override fun onClickSave() {
        // fromOption was range-checked in initData; if that check failed the panel was dismissed.
        viewModel.saveData(fromOption)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils2.logDebug(
            TAG,
            "onActivityResult: requestCode=$requestCode  resultCode=$resultCode"
        )
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, as are request codes other than
        // the holders' 101 and 102.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val tag: String? = data.getStringExtra("tag")
            LogUtils2.logDebug(
                TAG,
                "onActivityResult: tag=$tag"
            )
            when (requestCode) {
                101 -> handleAddressResult(data)
                102 -> handleWlanResult(data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.logDebug(TAG, "onDestroy")
        ShortcutSyncManager.getInstance().removeCallback(this)
    }

    override fun onSyncChanged() {
        // The callback may arrive off the main thread, and LiveData values set in init must be set
        // on the main thread.
        ThreadUtils.postToMainThread { this.reloadData() }
    }

    companion object {

        private const val TAG = "ArriveHomeOrCompanyFragment"

        const val TRIGGER_ARRIVE_HOME: Int = 10017
    }
}
