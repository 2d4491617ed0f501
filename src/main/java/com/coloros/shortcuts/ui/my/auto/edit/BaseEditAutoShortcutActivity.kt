/*
 * Hosts the screen for creating or editing an automatic shortcut; subclasses only choose the
 * adapter. Intent extras are read into fields and passed to the view model's init, and the view
 * model's LiveData then drives the list adapter, the save menu state, toasts, address dialogs and
 * exit. Tapping a config item runs a service check and posts the item as the pending model. The
 * pending-model observer then requests permissions before the item's component is shown. Setup
 * order matters: extras are read first, observers are attached, then the shortcut is loaded, and
 * the new view model is kept in a companion field.
 */
package com.coloros.shortcuts.ui.my.auto.edit

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BasePanelFloatAnimalEndActivity
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.HomeCompanyAddressHelper
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.my.auto.widget.NotificationAndRecoverFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.shortcuts.databinding.ActivityEditAutoInstructionBinding
import app.pager.ItemBinder
import permission.PermissionCallback as PermissionResultCallback
import permission.UseRegisterServiceController
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import configui.ConfigSettingUiModel
import configui.TaskConfigUiModel
import app.ui.AppMarketUtils

abstract class BaseEditAutoShortcutActivity : BasePanelFloatAnimalEndActivity<EditAutoShortcutViewModel, ActivityEditAutoInstructionBinding>(), ItemBinder {

    companion object {
        private const val TAG = "BaseEditAutoShortcutActivity"

        /**
         * Overwritten by every onCreate, so it holds the view model of the most recently created
         * instance, not necessarily the one on screen.
         */
        private var sViewModel: EditAutoShortcutViewModel? = null

        /**
         * 全局获取 viewModel
         */
        fun getSharedViewModel(): EditAutoShortcutViewModel? {
            return sViewModel
        }
    }

    /**
     * Last vertical offset seen by the scroll listener, used to skip callbacks where the offset
     * did not change.
     */
    private var scrollY = 0

    /**
     * 0 means no existing shortcut: the title becomes the add text and saves are flagged as first
     * saves.
     */
    private var shortcutId: Int = 0
    var from: String? = null
        private set
    private var newName: String? = null
    private var needOpen: Boolean = false
    private var shortcutJson: String = ""
    private var uniqueId: String = ""
    private var adapter: EditAutoShortcutAdapter? = null
    /**
     * Both defaults are first read in refreshPadding before either branch sets padding, so they
     * keep the layout's own start and end values.
     */
    private val defaultPaddingStart by lazy { dataBinding.recyclerView.paddingStart }
    private val defaultPaddingEnd by lazy { dataBinding.recyclerView.paddingEnd }

    override fun getLayoutId(): Int {
        return LayoutResources.activity_edit_auto_instruction
    }

    override fun getViewModelClass(): Class<EditAutoShortcutViewModel> {
        return EditAutoShortcutViewModel::class.java
    }

    fun getEditViewModel(): EditAutoShortcutViewModel {
        return viewModel
    }

    override fun getThemeRes(): Int {
        return StringResources.go_to_open
    }

    override fun setupToolbar(toolbar: COUIToolbar, title: String?) {
        toolbar.visibility = View.VISIBLE
        toolbar.title = title
        toolbar.setIsTitleCenterStyle(true)
        toolbar.inflateMenu(BaseUiMenuResources.menu_panel_edit)
        toolbar.menu.findItem(BaseUiIdResources.cancel).setOnMenuItemClickListener {
            checkAndExit()
            true

        }
        toolbar.menu.findItem(ViewIds.save).setOnMenuItemClickListener {
            // Decided at click time from the extra read in init; a shortcut opened without an id
            // counts as a first save.
            val firstSave = shortcutId == 0
            viewModel.saveWithRecordFlag(firstSave)
            true
        }
        // Applies the current ready state at once, since the observer may have fired before the
        // menu existed; a null value leaves the item untouched.
        setMenuSaveEnabled(viewModel.getReadyToSave().value)
    }

    override fun onItemClick(uiModel: ConfigSettingUiModel<*>, itemView: View) {
        // Starts the permission chain: the service check's result posts this item as pending, and
        // the pending-model observer then requests its permissions.
        addServiceListener(ItemCallback(itemView, this, uiModel))
    }

    private class ItemCallback constructor(
            private val view: View,
            private val activity: BaseEditAutoShortcutActivity,
            private val model: ConfigSettingUiModel<*>
    ) : UseRegisterServiceController.ResultListener {
        /**
         * Runs the same way whether granted is true or false: the tapped view is stored as anchor
         * and the model is posted for the permission request.
         */
        override fun onResult(granted: Boolean) {
            ComponentViewManager.getInstance().setAnchorView(view)
            activity.viewModel.postPendingModel(model)
        }
    }

    /**
     * Routed through the unsaved-change check instead of closing directly.
     */
    override fun onBackPressed() {
        checkAndExit()
    }

    override fun refreshPadding() {
        super.refreshPadding()
        val oldTop: Int = dataBinding.recyclerView.paddingTop
        val oldBottom: Int = dataBinding.recyclerView.paddingBottom
        val paddingStart = defaultPaddingStart
        val paddingEnd = defaultPaddingEnd
        // Only start and end padding change; top and bottom are read back and kept as they are.
        when (getUiSizeEntity()) {
            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                // A MIDDLE window uses the same dp_10 offset on both sides.
                val newLeft = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_10)
                val newRight = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_10)
                dataBinding.recyclerView.setPaddingRelative(newLeft, oldTop, newRight, oldBottom)
            }
            else -> {
                dataBinding.recyclerView.setPaddingRelative(paddingStart, oldTop, paddingEnd, oldBottom)
                LogUtils2.logDebug(TAG, "refreshPadding, status: ${getUiSizeEntity()}")
            }
        }
        // Rebinds the first row after padding changes. Window sizes other than MIDDLE get back the
        // original start and end padding.
        adapter?.notifyItemChanged(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded by hand to the fragment tagged arriveHomeOrCompany when one is
        // attached; otherwise only the base class handles them.
        val fragment = supportFragmentManager.findFragmentByTag("arriveHomeOrCompany")
        LogUtils2.logDebug(TAG, "call onActivityResult: fragment=$fragment")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    private class PermissionCallback constructor(
            private val activity: BaseEditAutoShortcutActivity,
            private val model: ConfigSettingUiModel<*>
    ) : PermissionResultCallback {
        /**
         * Also ignores granted: shows the item's component, clears the pending model so its
         * observer sees null and requests nothing more, then refreshes the shortcut.
         */
        override fun onResult(granted: Boolean) {
            LogUtils2.logDebug(TAG, "requestPermission: onPermissionGrant")
            ComponentViewManager.getInstance().show2(activity, model)
            activity.viewModel.postPendingModel(null)
            activity.viewModel.refreshShortcut()
        }

        /**
         * On cancel nothing is shown; the pending model and the anchor view are both cleared.
         */
        override fun onCancel() {
            LogUtils2.logDebug(TAG, "requestPermission: onPermissionDeny")
            activity.viewModel.postPendingModel(null)
            ComponentViewManager.getInstance().setAnchorView(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read before initViews, which picks the title from shortcutId.
        init()
        initViews()
        loadShortcut(false)

        // Update shared ViewModel
        sViewModel = viewModel
    }

    private fun init() {
        val intent = intent
        newName = intent.getStringExtra("new_name")
        from = intent.getStringExtra("key_from")
        // Missing extras fall back to id 0 and needOpen false; shortcutJson and uniqueId become
        // empty strings, and the other text extras stay null.
        shortcutId = intent.getIntExtra("key_shortcut_id", 0)
        needOpen = intent.getBooleanExtra("need_open", false)
        shortcutJson = intent.getStringExtra("shortcutJson").orEmpty()
        uniqueId = intent.getStringExtra("unique_id").orEmpty()
    }

    private fun initViews() {
        // A positive id means an existing shortcut and gets the edit title; 0 or a negative id
        // gets the add title.
        val titleText = if (shortcutId > 0) {
            StringResources.edit_auto_instruction_shortcut
        } else {
            StringResources.add_auto_instruction
        }
        initAppBarWithTitleRes(dataBinding.recyclerView, titleText)
        dataBinding.tabViewModel.toolbar.setBackgroundColor(
                ResourceUtil.getThemeColor(this, CouiColorAttrs.couiColorBackgroundWithCard, 0)
        )

        // 禁止列表自身纵向滚动
        dataBinding.recyclerView.layoutManager = object : COUILinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
        ) {
            // Scrolling is left to the enclosing NestedScrollView, whose listener below clears
            // focus.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // The notification and recover section lives in its own fragment, replacing whatever the
        // container held.
        val fragment = NotificationAndRecoverFragment.newInstance()
        supportFragmentManager.beginTransaction()
                .replace(dataBinding.fragmentContainer.id, fragment)
                .commit()
        dataBinding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY == this.scrollY) {
                return@OnScrollChangeListener
            }
            this.scrollY = scrollY

            val v = this@BaseEditAutoShortcutActivity.currentFocus ?: return@OnScrollChangeListener
            v.clearFocus()
        })

        observeViewModel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one before init so extras are reread from it. An
        // adapter that already exists keeps the editable and highlight values it took at creation.
        setIntent(intent)
        init()
        loadShortcut(true)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the shortcut each time the activity returns from being stopped.
        viewModel.refreshShortcut()
    }

    private fun loadShortcut(isBackEvent: Boolean) {
        // Hands all extras to the view model; isBackEvent is false from onCreate and true from
        // onNewIntent.
        viewModel.init(
                shortcutId,
                needOpen,
                from,
                newName,
                isBackEvent,
                shortcutJson,
                uniqueId
        )
        // When from equals notify, the uninstalled-app dialog is shown right after loading starts.
        if (isNotifyFrom()) {
            showChooseDialog()
        }
    }

    private fun isNotifyFrom(): Boolean {
        return "notify" == from
    }

    private fun observeViewModel() {
        // Observe shortcut.
        observeLiveData(viewModel.getShortcutData(), Observer<Shortcut?> { shortcut ->
            if (adapter == null) {
                // Built only on the first emission, so createAdapter, editable and highlight are
                // set once and later emissions only swap the shortcut; editable is true only when
                // the editFrom extra is 1.
                adapter = createAdapter()
                adapter?.listener = this
                adapter?.editable = intent.getIntExtra("editFrom", 0) == 1
                adapter?.highlight = shortcut?.isHighlight == true
                dataBinding.recyclerView.adapter = adapter
            }
            adapter?.shortcut = shortcut
        })

        // Observe dataList
        observeLiveData(viewModel.getAllTaskItems(), Observer<List<TaskConfigUiModel>> { taskItems ->
            for (task in taskItems) {
                // Stops at the first task with a non-empty hint and shows it; each task before it
                // sets the flag false. Example: hints empty then x give false, then true with
                // showHint x. An empty list leaves the flag unchanged.
                val hint = task.target.spec?.showHint
                if (hint?.isNotEmpty() == true) {
                    viewModel.getShortcutData().value?.isShowHint = true
                    viewModel.getShortcutData().value?.showHint = task.target.spec?.showHint.toString()
                    break
                }
                viewModel.getShortcutData().value?.isShowHint = false
            }
            // The adapter is handed the shortcut again after its hint fields change.
            adapter?.shortcut = viewModel.getShortcutData().value
        })

        // Observe required config item.
        observeLiveData(viewModel.getConfigRequired(), Observer<Boolean> { needed ->
            if (needed) {
                ToastUtils.showToastResource(StringResources.need_config_notify)
            }
        })

        // Observe done event.
        observeLiveData(viewModel.getSaveDone(), Observer<Boolean> { success ->
            if (success) {
                // A successful save returns the view model's result intent and closes through
                // super.onBackPressed, skipping the unsaved-change check.
                setResult(RESULT_OK, viewModel.resultIntent)
                super.onBackPressed()
            }
        })

        // Observe config data changed.
        observeLiveData(viewModel.getReadyToSave(), Observer<Boolean> { ready ->
            setMenuSaveEnabled(ready)
        })
        // Observe home address.
        observeLiveData(viewModel.getHomeAddress(), Observer<ConfigSettingValue.LocationValue?> { value ->
            pickLocation("home_address", value, shortcutId)
        })
        // Observe company address.
        observeLiveData(viewModel.getCompanyAddress(), Observer<ConfigSettingValue.LocationValue?> { value ->
            pickLocation("company_address", value, shortcutId)
        })

        observeLiveData(viewModel.getPendingModel(), Observer<ConfigSettingUiModel<*>?> { uiModel ->
            uiModel?.apply {
                // A null pending model is skipped, which is why both permission callbacks post
                // null once they finish.
                requestPermission(shortcutPermissions, registerAppPermissions, PermissionCallback(this@BaseEditAutoShortcutActivity, this), privacyDialogType)
            }
        })
    }

    /**
     * The same dialog serves home and company addresses, chosen by key; its callback saves with
     * the first-save flag taken from the activity's own shortcutId.
     */
    private fun pickLocation(key: String, value: ConfigSettingValue.LocationValue?, shortcutId: Int) {
        HomeCompanyAddressHelper.showHomeCompanyDialog(this, shortcutId, key, value) {
            val firstSave = this.shortcutId == 0
            viewModel.saveWithRecordFlag(firstSave)
        }
    }

    private fun checkAndExit() {
        val enableMenuSave = viewModel.getReadyToSave().value
        // True when the two shortcuts are equal, so the log prints its negation. Example: save
        // enabled with differing data gives the confirm dialog; equal data or save not enabled
        // exits at once.
        val isConfigChanged = viewModel.getShortcutData().value == viewModel.getCurrentShortcut()
        LogUtils2.logDebug(TAG, "enableMenuSave:$enableMenuSave, isConfigChanged:${!isConfigChanged}")
        if (enableMenuSave == true && !isConfigChanged) {
            showConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun setMenuSaveEnabled(enableSave: Boolean?) {
        // A null state leaves the item as it was; the item lookup may also return null, and then
        // nothing changes.
        if (enableSave == null) return
        val save: MenuItem? = dataBinding.tabViewModel.toolbar.menu.findItem(ViewIds.save)
        save?.isEnabled = enableSave
    }

    private fun showChooseDialog() {
        val intent = intent
        // Text comes from the package_name, app_name and task_name extras; one callback just
        // finishes, and the other first turns off auto-open in the view model.
        AppMarketUtils.notifyAppUninstalled(
                this,
                intent.getStringExtra("package_name"),
                intent.getStringExtra("app_name"),
                intent.getStringExtra("task_name"),
                false,
                { this.finish() },
                { dialog, which ->
                    viewModel.setAutoOpenState(false)
                    finish()
                }
        )
    }

    /**
     * Called once, on the first shortcut emission.
     */
    abstract fun createAdapter(): EditAutoShortcutAdapter
}
