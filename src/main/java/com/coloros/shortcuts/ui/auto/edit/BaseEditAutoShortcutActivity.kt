/*
 * Hosts the screen for creating or editing an automatic shortcut. Intent extras are read into
 * fields and passed to EditAutoShortcutViewModel.initWithArgs, and the view model's LiveData then
 * drive the list adapter, the save menu, toasts, permission requests and location picking.
 * Subclasses supply the adapter through createAdapter. onCreate runs init, initView and
 * loadShortcut in that order, onNewIntent swaps the intent and reloads without rebuilding views,
 * and onRestart refreshes the shortcut. Back navigation asks about saving only when saving is
 * enabled and the shortcut differs from the view model's autoShortcut.
 */
package com.coloros.shortcuts.ui.auto.edit

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BasePanelFloatAnimalEndActivity
import com.coloros.shortcuts.base.BasePermissionActivity
import com.coloros.shortcuts.databinding.ActivityEditAutoInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.DialogUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.garberex.responsiveui.config.UIConfig
import feedback.TouchFeedbackHelper
import location.LocationPicker
import model.ConfigSettingUIModel

abstract class BaseEditAutoShortcutActivity : BasePanelFloatAnimalEndActivity<EditAutoShortcutViewModel, ActivityEditAutoInstructionBinding>() {

    companion object {
        private const val TAG = "BaseEditAutoShortcutActivity"
        const val KEY_NEW_NAME = "new_name"
        const val KEY_FROM = "key_from"
        const val KEY_SHORTCUT_ID = "key_shortcut_id"
        const val KEY_NEED_OPEN = "need_open"
        const val KEY_FROM_VALUE_NOTIFY = "notify"
        const val KEY_HOME_ADDRESS = "home_address"
        const val KEY_COMPANY_ADDRESS = "company_address"
    }

    private var adapter: EditAutoShortcutAdapter? = null
    /**
     * Stays 0 when the extra is missing, which initView treats as adding a new shortcut rather
     * than editing one.
     */
    private var shortcutId = 0
    private var fromKey: String? = null
    private var newName: String? = null
    private var needOpen = false
    /**
     * These are first read in refreshPadding before any padding is changed, so they keep the
     * layout's original start and end padding for later restores.
     */
    private val defaultPaddingStart by lazy { mDataBinding.recyclerView.paddingStart }
    private val defaultPaddingEnd by lazy { mDataBinding.recyclerView.paddingEnd }

    abstract fun createAdapter(): EditAutoShortcutAdapter

    override fun getViewModelClass() = EditAutoShortcutViewModel::class.java

    override fun getLayoutId() = R.layout.activity_edit_auto_instruction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initView()
        // needReload is false on first creation and true from onNewIntent; the view model decides
        // what that changes.
        loadShortcut(false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, init would keep reading the extras of the intent that first created
        // the activity.
        setIntent(intent)
        init()
        // initView is not rerun here, so the toolbar title chosen from the first shortcutId stays.
        loadShortcut(true)
    }

    override fun refreshPadding() {
        super.refreshPadding()
        val status = responsiveUIConfig.uiStatus.value
        val paddingTop = mDataBinding.recyclerView.paddingTop
        val paddingBottom = mDataBinding.recyclerView.paddingBottom
        val paddingStart = defaultPaddingStart
        val paddingEnd = defaultPaddingEnd
        when (status) {
            // Only the UNFOLD status gets 10dp start and end padding, and top and bottom keep
            // their current values. Other statuses restore the original start and end padding.
            UIConfig.Status.UNFOLD -> {
                mDataBinding.recyclerView.setPaddingRelative(ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), paddingTop, ResourceUtils.getDimensionPixelSize(R.dimen.dp_10), paddingBottom)
            }
            else -> {
                mDataBinding.recyclerView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
                LogUtils.debug(TAG, "refreshPadding, status: $status")
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        mViewModel.refreshShortcut()
    }

    private fun init() {
        newName = intent.getStringExtra(KEY_NEW_NAME)
        fromKey = intent.getStringExtra(KEY_FROM)
        shortcutId = intent.getIntExtra(KEY_SHORTCUT_ID, 0)
        needOpen = intent.getBooleanExtra(KEY_NEED_OPEN, false)
    }

    private fun loadShortcut(needReload: Boolean) {
        mViewModel.initWithArgs(shortcutId, needOpen, fromKey, newName, needReload)
        // A notification launch loads the shortcut and immediately shows the task dialog over it.
        if (isFromNotify()) {
            showExitDialog()
        }
    }

    private fun initView() {
        // Example: shortcutId 5 gives the edit title, and 0 or a negative id gives the add title.
        setSupportActionBar(mDataBinding.recyclerView, if (shortcutId > 0) R.string.edit_auto_instruction_shortcut else R.string.add_auto_instruction)
        mDataBinding.toolbarLayout.tbvToolbar.setBackgroundColor(ResourceUtils.getAttrColor(this, R.attr.couiColorBackgroundWithCard, 0))
        init3DFlip()
        mDataBinding.recyclerView.layoutManager = COUILinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = createAdapter()
        mDataBinding.recyclerView.adapter = adapter
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        mDataBinding.toolbarLayout.tbvToolbar.inflateMenu(R.menu.menu_save)
        // canSave may already hold a value before the menu exists; a null value is ignored.
        updateSaveMenu(mViewModel.canSave.value)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // 按下返回键
                onBackPressed()
                return true
            }
            R.id.save -> {
                // Saving does not close the screen here; the saveFinished observer does that once
                // the view model reports success.
                mViewModel.saveShortcut()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 观察变化
     */
    private fun observeViewModel() {
        observe(mViewModel.shortcutLive) { bindShortcut(it) }
        observe(mViewModel.incomplete) { showNeedConfigToast(it) }
        // This calls super.onBackPressed directly so the save prompt in this class's onBackPressed
        // is skipped after a successful save.
        observe(mViewModel.saveFinished) { if (it == true) super.onBackPressed() }
        observe(mViewModel.canSave) { updateSaveMenu(it) }
        observe(mViewModel.homeAddressLive) { updateHomeAddress(it) }
        observe(mViewModel.companyAddressLive) { updateCompanyAddress(it) }
        // Each grant or deny callback resets pendingItem to null, and that null then reaches
        // requestPermissions and is dropped.
        observe(mViewModel.pendingItem) { requestPermissions(it) }
    }

    /**
     * 绑定 [shortcut] 到 View
     */
    private fun bindShortcut(shortcut: Shortcut?) {
        adapter?.setShortcut(shortcut)
    }

    /**
     * 展示所选单元未配置完整的提示
     */
    private fun showNeedConfigToast(incomplete: Boolean?) {
        if (incomplete == true) {
            ToastUtils.showToast(R.string.need_config_notify)
        }
    }

    /**
     * 请求所需权限
     */
    private fun requestPermissions(model: ConfigSettingUIModel?) {
        // A null model, including the reset after a callback, requests nothing.
        model ?: return
        requestPermission(
                model.shortcutPermissions,
                model.sceneServicePermissions,
                object : BasePermissionActivity.PermissionCallback {
                    override fun onPermissionDeny() {
                        LogUtils.debug(TAG, "requestPermission: onPermissionDeny")
                        mViewModel.updatePendingItem(null)
                        TouchFeedbackHelper.getInstance().setConfigModel(null)
                    }

                    override fun onPermissionGrant(needPopup: Boolean) {
                        LogUtils.debug(TAG, "requestPermission: onPermissionGrant")
                        // Only a grant starts the touch feedback configuration for the model and
                        // reloads the shortcut; a deny clears the helper's model instead.
                        TouchFeedbackHelper.getInstance().startConfig(this@BaseEditAutoShortcutActivity, model)
                        mViewModel.updatePendingItem(null)
                        mViewModel.refreshShortcut()
                    }
                },
                model.privacyDialogType
        )
    }

    /**
     * 获取 调用方页面，多入口启动。加参数区分。
     */
    fun getFromKey(): String? {
        return fromKey
    }

    override fun onBackPressed() {
        val canSave = mViewModel.canSave.value
        // This uses equals, so an edited copy that matches the stored autoShortcut counts as
        // unchanged and the screen exits without the save dialog.
        val isConfigChanged = mViewModel.shortcutLive.value != mViewModel.autoShortcut
        LogUtils.debug(TAG, "enableMenuSave:$canSave, isConfigChanged:$isConfigChanged")
        if (canSave == true && isConfigChanged) {
            showSaveDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 根据保存功能是否可用开启、关闭保存菜单
     */
    private fun updateSaveMenu(canSave: Boolean?) {
        // findItem yields null before the menu is inflated, in which case nothing changes.
        canSave ?: return
        mDataBinding.toolbarLayout.tbvToolbar.menu.findItem(R.id.save)?.apply {
            isEnabled = canSave
        }
    }

    /**
     * 来源是通知时展示的提示dialog
     */
    private fun showExitDialog() {
        // The package, app and task names come from extras keyed outside the companion constants.
        // The first callback just finishes, and the second first turns the shortcut's open state
        // off.
        DialogUtils.showTaskDialog(this, intent.getStringExtra("package_name"), intent.getStringExtra("app_name"), intent.getStringExtra("task_name"), false, {
            finish()
        }, { _, _ ->
            mViewModel.updateOpenState(false)
            finish()
        })
    }

    /**
     * The constant is on the left, so a null fromKey simply compares unequal.
     */
    private fun isFromNotify() = KEY_FROM_VALUE_NOTIFY == fromKey

    private fun updateHomeAddress(homeAddress: ConfigSettingValue.LocationValue?) {
        saveAddress(KEY_HOME_ADDRESS, homeAddress, shortcutId)
    }

    private fun updateCompanyAddress(companyAddress: ConfigSettingValue.LocationValue?) {
        saveAddress(KEY_COMPANY_ADDRESS, companyAddress, shortcutId)
    }

    private fun saveAddress(key: String, address: ConfigSettingValue.LocationValue?, shortcutId: Int) {
        // The shortcut is saved only when the picker invokes this callback, using the same
        // shortcutId for both address keys.
        LocationPicker.pickLocation(this, shortcutId, key, address) {
            mViewModel.saveShortcut()
        }
    }

}
