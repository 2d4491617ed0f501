/*
 * Drives a screen for creating or editing one manual shortcut. initViews reads the shortcut id and
 * an optional new name from the intent, builds the list with the adapter a subclass supplies,
 * subscribes to the view model and then asks it to load. Results come back through LiveData: the
 * shortcut feeds the adapter, the save flag enables the toolbar Save item, home and company
 * addresses are stored and then saved, and a selected settings item starts a permission request.
 * Leaving goes through onBackPressed, which may show an exit dialog when there are unsaved
 * changes.
 */
package com.coloros.shortcuts.ui.manual.edit

import android.Manifest
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BasePanelFloatAnimalEndActivity
import com.coloros.shortcuts.base.BasePermissionActivity
import com.coloros.shortcuts.databinding.ActivityEditOneInstructionBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.garberex.responsiveui.config.UIConfig
import feedback.TouchFeedbackHelper
import location.LocationPicker
import settings.ConfigSettingUIModel

abstract class BaseEditManualShortcutActivity :
    BasePanelFloatAnimalEndActivity<EditManualShortcutViewModel, ActivityEditOneInstructionBinding>() {

    /**
     * Set in initViews from the subclass and null before that, which is why it is used with safe
     * calls.
     */
    private var adapter: EditManualShortcutAdapter? = null
    /**
     * Lazy, so it first reads the padding when refreshPadding runs, which is before that method
     * changes any padding.
     */
    private val defaultPaddingStart by lazy { binding.recyclerView.paddingStart }
    private val defaultPaddingEnd by lazy { binding.recyclerView.paddingEnd }

    /**
     * 0 means a new shortcut, and a positive id switches the title to edit mode.
     */
    private var shortcutId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_one_instruction
    }

    override fun getViewModelClass(): Class<EditManualShortcutViewModel> {
        return EditManualShortcutViewModel::class.java
    }

    override fun onBackPressed() {
        val enableMenuSave = viewModel.saveEnabledLiveData.value
        // Changes count as unsaved when the loaded shortcut differs from the view model's
        // manualShortcut; a null or false save flag exits without the dialog even then.
        val isConfigChanged = viewModel.shortcutLiveData.value != viewModel.manualShortcut
        LogUtils.d(TAG, "enableMenuSave:$enableMenuSave, isConfigChanged:$isConfigChanged")
        if (enableMenuSave == true && isConfigChanged) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun refreshPadding() {
        super.refreshPadding()
        val uiStatus = uiModel.uiStatus.value
        val top = binding.recyclerView.paddingTop
        val bottom = binding.recyclerView.paddingBottom
        // Reading the lazy values here, before setPaddingRelative, ties them to the layout's
        // original padding even if the first status is UNFOLD.
        val start = defaultPaddingStart
        val end = defaultPaddingEnd
        // Only UNFOLD sets horizontal padding. Other statuses restore the original start and end
        // padding.
        if (uiStatus == UIConfig.Status.UNFOLD) {
            val border = ResourceUtils.getDimensionPixelSize(R.dimen.dp_10)
            binding.recyclerView.setPaddingRelative(border, top, border, bottom)
        } else {
            binding.recyclerView.setPaddingRelative(start, top, end, bottom)
            LogUtils.d(TAG, "refreshPadding, status: $uiStatus")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        binding.toolbarLayout.toolbar.inflateMenu(R.menu.menu_save)
        // Applies the current flag right after inflation, because the observer may have fired
        // while the Save item did not yet exist.
        updateSaveMenu(viewModel.saveEnabledLiveData.value)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.save -> {
                // Saving does not close the screen here; the screen closes only when loadingState
                // emits true, in onFinishRequested.
                viewModel.save()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the shortcut whenever the activity comes back from being stopped, so the list
        // shows the current data.
        viewModel.refreshShortcut()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val intent = intent
        // A missing extra gives 0, which is treated as a new shortcut.
        shortcutId = intent.getIntExtra("shortcut_id", 0)

        // Set title
        setupTitle(
            binding.recyclerView,
            if (shortcutId > 0) {
                R.string.edit_one_instruction_shortcut
            } else {
                R.string.new_one_instruction_shortcut
            }
        )

        // Set background
        binding.toolbarLayout.toolbar.setBackgroundColor(
            ResourceUtils.getAttrColor(this, R.attr.couiColorBackgroundWithCard, 0)
        )

        // Initial toolbar
        initToolbar()

        // Set recyclerView
        binding.recyclerView.layoutManager = COUILinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = createAdapter()
        binding.recyclerView.adapter = adapter

        observeViewModel()

        // The new name may be null; it is passed to the load together with the id.
        viewModel.load(shortcutId, intent.getStringExtra("new_name"))
    }

    abstract fun createAdapter(): EditManualShortcutAdapter

    private fun observeViewModel() {
        viewModel.shortcutLiveData.observe { onShortcutChanged(it) }
        viewModel.loadingState.observe { onFinishRequested(it) }
        viewModel.saveEnabledLiveData.observe { onMenuSaveStateChanged(it) }
        viewModel.homeLocationLiveData.observe { onHomeAddressChanged(it) }
        viewModel.companyLocationLiveData.observe { onCompanyAddressChanged(it) }
        viewModel.selectedItemLiveData.observe { onPermissionRequest(it) }
    }

    private fun onShortcutChanged(shortcut: Shortcut?) {
        adapter?.setShortcut(shortcut)
    }

    private fun onFinishRequested(finish: Boolean?) {
        if (finish == true) {
            // Calls the superclass handler directly, which skips this class's unsaved-changes
            // check and exit dialog.
            super.onBackPressed()
        }
    }

    private fun onMenuSaveStateChanged(enableSave: Boolean?) {
        updateSaveMenu(enableSave)
    }

    private fun updateSaveMenu(enableSave: Boolean?) {
        // Null means the flag is not known yet, so the menu item keeps its current state.
        if (enableSave == null) {
            return
        }

        val menu = binding.toolbarLayout.toolbar.menu.findItem(R.id.save)
        // findItem returns null before the menu is inflated, so the safe call leaves nothing to
        // update then.
        menu?.isEnabled = enableSave
    }

    private fun onHomeAddressChanged(home: ConfigSettingValue.LocationValue?) {
        saveAddress("home_address", home, shortcutId)
    }

    private fun onCompanyAddressChanged(company: ConfigSettingValue.LocationValue?) {
        saveAddress("company_address", company, shortcutId)
    }

    private fun onPermissionRequest(model: ConfigSettingUIModel?) {
        if (model == null) {
            return
        }

        // The location permissions are added to this list in place, so they become part of the
        // model's own permission list.
        val permissions = model.shortcutPermissions
        val item = model.permission
        if (item is ShortcutTask) {
            val specId = item.specId
            // These tasks additionally need location permissions
            when (specId) {
                // Spec ids 24006 and 24001 get both fine and coarse location added to the request.
                24006, 24001 -> {
                    permissions.addAll(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                }
            }
        }
        requestPermission(permissions, null, object : BasePermissionActivity.PermissionCallback {
            override fun onPermissionGrant(isAllGranted: Boolean) {
                LogUtils.d(TAG, "requestPermission: onPermissionGrant")
                TouchFeedbackHelper.getInstance().onPermissionGranted(this@BaseEditManualShortcutActivity, model)
                // Clearing the selection resets the pending request; the null it emits is ignored
                // by onPermissionRequest.
                viewModel.setSelectedItem(null)
                // Reloads so the list reflects the newly granted permissions.
                viewModel.refreshShortcut()
            }

            override fun onPermissionDeny() {
                LogUtils.d(TAG, "requestPermission: onPermissionDeny")
                viewModel.setSelectedItem(null)
                TouchFeedbackHelper.getInstance().onPermissionDenied(null)
            }
        }, model.privacyDialogType)
    }

    /**
     * Stores the picked location under the given key for this shortcut id, and saves the shortcut
     * from the completion callback.
     */
    private fun saveAddress(type: String, value: ConfigSettingValue.LocationValue?, shortcutId: Int) {
        LocationPicker.saveLocation(this, shortcutId, type, value) {
            viewModel.save()
        }
    }

    companion object {
        private const val TAG = "BaseEditManualShortcutActivity"
    }
}
