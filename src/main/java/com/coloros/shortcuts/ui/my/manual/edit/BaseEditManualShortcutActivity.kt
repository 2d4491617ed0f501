/*
 * Runs the screen that creates or edits a manual shortcut. It reads intent extras, asks the view
 * model to load and initialise the shortcut, and shows it through an adapter that subclasses
 * supply. The rest is driven by view model LiveData streams: they rebuild the list, toggle the
 * save controls, open address pickers, request permissions, close with a result or go home. An
 * item click reaches the view model as a task model, which comes back through `taskModelLiveData`
 * to start the permission request and then show a component anchored on the clicked view.
 */
package com.coloros.shortcuts.ui.my.manual.edit

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentPageBinding
import app.pager.ItemBinder
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BasePanelFloatAnimalEndActivity
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.HomeCompanyAddressHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.garberex.appcompat.button.SingleButtonWrap
import com.garberex.appcompat.toolbar.COUIToolbar
import configui.ConfigSettingUiModel
import configui.ConfigItemState as EBUSAddToDesktopResult
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.R.drawable as CouiDrawables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PermissionCallback
import permission.UseRegisterServiceController
import app.ShortcutConstants.CodeGroups

/**
 * Subclasses only supply the adapter; this activity registers itself as the adapter's click
 * listener, so every item click arrives in `onItemClick`.
 */
abstract class BaseEditManualShortcutActivity :
    BasePanelFloatAnimalEndActivity<EditManualShortcutViewModel, ContentPageBinding>(), ItemBinder {

    companion object {
        private const val TAG = "BaseEditManualShortcutActivity"
    }

    /**
     * Stays null until the first `shortcutLiveData` emission, which creates it exactly once.
     */
    private var adapter: EditManualShortcutAdapter? = null
    /**
     * Both lazy paddings are read at the start of the first `refreshPadding` call, before that
     * method changes any padding, so they keep the layout's original values for later restores.
     */
    private val defaultPaddingStart by lazy { dataBinding.recyclerView.paddingStart }
    private val defaultPaddingEnd by lazy { dataBinding.recyclerView.paddingEnd }
    /**
     * A value of 0 means a new shortcut: it picks the "new" title, skips the toolbar menu and
     * makes the finish button and address picker call `save2` with isNew true.
     */
    private var shortcutId = 0
    private var uniqueId: String? = null

    private var keyFrom: String? = null
    private var isExtraFrom = false
    private var saveButtonWrap: SingleButtonWrap? = null

    private var shortcutJson = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_one_instruction
    }

    override fun getViewModelClass(): Class<EditManualShortcutViewModel> {
        return EditManualShortcutViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        with(dataBinding) {
            intent.let {
                shortcutId = it.getIntExtra("shortcut_id", 0)
                shortcutJson = it.getStringExtra("shortcutJson") ?: ""
                uniqueId = it.getStringExtra("unique_id")
                val extraFrom = it.getStringExtra("extra_from")
                // Only the exact extra value "1" switches on this mode; any other value or a
                // missing extra leaves it false.
                isExtraFrom = extraFrom != null && extraFrom == "1"
                if (isExtraFrom) {
                    initAppBarWithTitleRes(recyclerView, R.string.edit_one_instruction_shortcut)
                } else {
                    initAppBarWithTitleRes(
                        recyclerView,
                        if (shortcutId > 0) {
                            R.string.edit_one_instruction_shortcut
                        } else {
                            R.string.new_one_instruction_shortcut
                        }
                    )
                }
                viewModel.loadShortcutById(shortcutId, isExtraFrom)
                keyFrom = it.getStringExtra("key_from")
                // The layout manager is set before the observers are registered, so the adapter
                // attached by the first shortcut emission already has a layout manager.
                recyclerView.layoutManager =
                    COUILinearLayoutManager(this@BaseEditManualShortcutActivity, RecyclerView.VERTICAL, false)
                // 监听各种数据
                observeViewModel()
                // 补充参数初始化
                val shortcutName: String? = it.getStringExtra("new_name")
                // Only `editFrom` equal to 1 marks a refresh; a missing extra defaults to 0 and
                // gives false.
                val isRefresh: Boolean = it.getIntExtra("editFrom", 0) == 1
                viewModel.initEdit(
                    shortcutId,
                    shortcutName,
                    shortcutJson,
                    uniqueId,
                    keyFrom,
                    isRefresh
                )
            }
        }
    }

    /**
     * The menu is inflated only for an existing shortcut outside extra-from mode. Otherwise the
     * later `findItem` calls in `updateMenuState` return null, which its safe calls allow for.
     */
    override fun setupToolbar(toolbar: COUIToolbar, title: String?) {
        toolbar.visibility = View.VISIBLE
        toolbar.setTitle(title)
        toolbar.setIsTitleCenterStyle(false)
        if (!isExtraFrom && shortcutId > 0) {
            toolbar.inflateMenu(R.menu.menu_edit_one_key_shortcut)
            val addToDesktop = toolbar.menu.findItem(R.id.menu_add_to_desktop)
            // The add-to-desktop item's visibility and click handler are set only when the support
            // check reports back through this callback.
            PreloadUtils.checkSupportAddShortcut { isSupportAddShortcut ->
                if (isSupportAddShortcut) {
                    addToDesktop.setOnMenuItemClickListener {
                        ShortcutsScope.launch(Dispatchers.IO) {
                            // The limit check runs on the IO dispatcher. A null result drops the
                            // click silently; false switches to Main, marks that the launcher
                            // should be added and saves as an existing shortcut; true shows the
                            // over-limit toast.
                            val isOverLimit = AddShortcutHelper.checkOneCardOverLimit() ?: return@launch
                            if (!isOverLimit) {
                                ShortcutsScope.launch(Dispatchers.Main) {
                                    LogUtils2.d(TAG, "save to desktop is click")
                                    viewModel.setNeedAddLauncher(true)
                                    viewModel.save2(false)
                                }
                            } else {
                                ToastUtils.showToastResource(R.string.more_than_five_message)
                            }
                        }
                        // Returns true at once to consume the click while the limit check is still
                        // running.
                        true
                    }
                    addToDesktop.isVisible = true
                } else {
                    addToDesktop.isVisible = false
                }
            }
            toolbar.menu.findItem(R.id.menu_delete).setOnMenuItemClickListener {
                // Deletes without confirmation: the view model is told the delete succeeded and
                // the screen closes.
                viewModel.onDeleteSuccess(true)
                finish()
                true
            }
        }
        toolbar.setNavigationIcon(CouiDrawables.coui_back_arrow)
        toolbar.setNavigationOnClickListener {
            handleBack()
        }
        // If the save flag has no value yet, `updateMenuState` returns early and the controls wait
        // for the `canSaveLiveData` observer.
        updateMenuState(viewModel.canSaveLiveData.value)
    }

    /**
     * For spec ids in `primaryCodes`, the anchor and task model are set only after the
     * service-registration listener reports back, whatever the grant value. Other items go
     * straight through. Either way, `updateTaskModel` comes back through `taskModelLiveData` into
     * `requestPermission`.
     */
    override fun onItemClick(uiModel: ConfigSettingUiModel<*>, itemView: View) {
        if (uiModel.specId in CodeGroups.primaryCodes) {
            addServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(newPermissionGrant: Boolean) {
                    ComponentViewManager.instance.setAnchorView(itemView)
                    viewModel.updateTaskModel(uiModel)
                }
            })
        } else {
            ComponentViewManager.instance.setAnchorView(itemView)
            viewModel.updateTaskModel(uiModel)
        }
    }

    override fun refreshPadding() {
        super.refreshPadding()

        // Top and bottom padding are kept. Only the middle-size window changes the horizontal
        // padding; other window sizes get back the original start and end padding.
        val paddingTop = dataBinding.recyclerView.paddingTop
        val paddingBottom = dataBinding.recyclerView.paddingBottom
        val paddingStart = defaultPaddingStart
        val paddingEnd = defaultPaddingEnd
        // For example, a middle-size window gets `dp_10` on both sides. Any other size gets the
        // captured start and end padding back, which undoes an earlier middle-size change.
        when (getUiSizeEntity()) {
            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                dataBinding.recyclerView.setPaddingRelative(
                    ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_10),
                    paddingTop,
                    ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_10),
                    paddingBottom
                )
            }
            else -> {
                dataBinding.recyclerView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                LogUtils2.d(TAG, "refreshPadding, status: $responsiveUIModel")
            }
        }
    }

    /**
     * The system back key and the toolbar navigation icon share the same exit checks.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        saveButtonWrap?.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initSaveButton()
    }

    /**
     * Component views are dismissed before the base teardown; the button wrapper is released after
     * it.
     */
    override fun onDestroy() {
        ComponentViewManager.instance.dismissAll()
        super.onDestroy()

        saveButtonWrap?.release()
    }

    /**
     * Reloads the shortcut when the user returns from another screen, where it may have changed.
     */
    override fun onRestart() {
        super.onRestart()
        viewModel.refreshShortcut()
    }

    abstract fun createAdapter(): EditManualShortcutAdapter

    private fun initSaveButton() {
        dataBinding.appBar.toolbar.setBackgroundColor(
            ResourceUtil.getThemeColor(this, CouiColorAttrs.couiColorBackgroundWithCard, 0)
        )
        // Fast repeated taps are ignored; isNew is derived from `shortcutId` being 0.
        dataBinding.finishButton.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val isNew = shortcutId == 0
            viewModel.save2(isNew)
        }
        // Kept so that configuration changes and `onDestroy` can be passed on to the wrapper.
        saveButtonWrap = SingleButtonWrap(dataBinding.finishButton, 0)
    }

    /**
     * In extra-from mode the screen reports `onDeleteSuccess(false)` and leaves with no checks.
     * Otherwise it asks for confirmation only when the save flag is true and the live shortcut is
     * not equal (`==`) to `manualShortcut`. For example, a flag of false or null exits even when
     * edits exist.
     */
    private fun handleBack() {
        if (isExtraFrom) {
            viewModel.onDeleteSuccess(false)
            super.onBackPressed()
            return
        }
        val enableMenuSave = viewModel.canSaveLiveData.value
        val isConfigUnchanged = viewModel.shortcutLiveData.value == viewModel.manualShortcut
        LogUtils2.d(TAG, "enableMenuSave:$enableMenuSave, isConfigChanged:${!isConfigUnchanged}")
        if (enableMenuSave == true) {
            if (!isConfigUnchanged) {
                showConfirmDialog()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Starts from the item's own permission list. A `ShortcutTask` with spec 24006 or 24001 also
     * gets fine and coarse location added before the request.
     */
    private fun requestPermission(uiModel: ConfigSettingUiModel<*>) {
        val permission = uiModel.shortcutPermissions
        val target = uiModel.target
        if (target is ShortcutTask) {
            when (target.specId) {
                24006,
                24001 -> {
                    permission.addAll(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
            }
        }
        requestPermission(
            permission, null,
            object : PermissionCallback {
                // The grant flag is not checked: the component is shown, the task model cleared
                // and the shortcut reloaded in every result case.
                override fun onResult(isGranted: Boolean) {
                    LogUtils2.d(TAG, "requestPermission: onPermissionGrant")
                    ComponentViewManager.instance.show2(
                        this@BaseEditManualShortcutActivity,
                        uiModel
                    )
                    // Setting the task model to null makes the `taskModelLiveData` observer return
                    // early, so the request does not run again.
                    viewModel.updateTaskModel(null)
                    viewModel.refreshShortcut()
                }

                override fun onCancel() {
                    LogUtils2.d(TAG, "requestPermission: onPermissionDeny")
                    viewModel.updateTaskModel(null)
                    ComponentViewManager.instance.setAnchorView(null)
                }
            },
            uiModel.privacyDialogType
        )
    }

    /**
     * A null flag changes nothing. Add-to-desktop and the finish button follow the flag; delete is
     * always enabled. The menu items may be null when no menu was inflated.
     */
    private fun updateMenuState(enable: Boolean?) {
        val instruction = enable ?: return
        val addToHome = dataBinding.appBar.toolbar.menu.findItem(R.id.menu_add_to_desktop)
        val delete = dataBinding.appBar.toolbar.menu.findItem(R.id.menu_delete)
        addToHome?.isEnabled = instruction
        delete?.isEnabled = true
        dataBinding.finishButton.isEnabled = enable
    }

    /**
     * isNew carries the shortcut id, so the callback saves as a new shortcut only when that id is
     * 0.
     */
    private fun showAddressPicker(key: String, location: ConfigSettingValue.LocationValue?, isNew: Int) {
        HomeCompanyAddressHelper.showHomeCompanyDialog(
            this,
            isNew,
            key,
            location
        ) {
            viewModel.save2(isNew == 0)
        }
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.shortcutLiveData) {
            // `highlightHead` is taken from the first emitted shortcut only; later emissions just
            // replace the adapter's shortcut.
            if (adapter == null) {
                val newAdapter = createAdapter()
                newAdapter.highlightHead = it?.isHighlight == true
                newAdapter.clickListener = this@BaseEditManualShortcutActivity
                adapter = newAdapter
                dataBinding.recyclerView.adapter = adapter
            }
            adapter?.shortcut = it
        }
        observeLiveData(viewModel.taskUiModelsLiveData) {
            // The first task whose spec has a non-empty `showHint` sets the flag and text and ends
            // the scan; if none has one, the flag ends false. For example, with [A without a hint,
            // B with "x"], the flag becomes true and the text "x". An empty list leaves the flag
            // unchanged.
            for (taskUiModel in it) {
                val spec = taskUiModel.target.spec
                if (spec?.showHint.isNullOrEmpty()) {
                    viewModel.shortcutLiveData.value?.isShowHint = false
                } else {
                    viewModel.shortcutLiveData.value?.isShowHint = true
                    viewModel.shortcutLiveData.value?.showHint = taskUiModel.target.spec?.showHint.toString()
                    break
                }
            }
            // The fields were changed in place on the current value, which does not notify
            // LiveData observers, so the adapter is handed the shortcut explicitly.
            adapter?.shortcut = viewModel.shortcutLiveData.value
        }
        // A true value finishes with `RESULT_OK` and the view model's intent through the base back
        // handling, which skips the confirmation in `handleBack`.
        observeLiveData(viewModel.savingLiveData) {
            if (it) {
                val desc = viewModel.resultIntent
                setResult(RESULT_OK, desc)
                super.onBackPressed()
            }
        }
        observeLiveData(viewModel.canSaveLiveData) {
            updateMenuState(it)
        }
        observeLiveData(viewModel.homeAddressLiveData) {
            showAddressPicker("home_address", it, shortcutId)
        }
        observeLiveData(viewModel.companyAddressLiveData) {
            showAddressPicker("company_address", it, shortcutId)
        }
        observeLiveData(viewModel.taskModelLiveData) {
            it ?: return@observeLiveData
            requestPermission(it)
        }
        observeLiveData(viewModel.addToDesktopResultLiveData) {
            // Index 6 sends the user home. The index is then reset to 0 on the same held object,
            // so seeing that value again does not repeat the jump.
            val result = it as EBUSAddToDesktopResult
            if (result.index == 6) {
                SysUtils.goToHome()
                viewModel.addToDesktopResultLiveData.value?.index = 0
            }
        }
    }
}
