/*
 * Lets the user set the home or company location and WLAN used by a "nearby" trigger. onCreate
 * reads the trigger id, option index and the config's wlanOpen flag. It then builds the list and
 * connects the adapter's address and WLAN rows to the scene service's selector screens, using
 * request codes 101 and 102. The selected values come back through onActivityResult and go into
 * the view model, and a cleared or empty result becomes an empty string. Data is loaded only on a
 * fresh start, so after recreation the retained view model state is kept; scene changes trigger a
 * reload. The save state LiveData turns the toolbar's Save item on or off.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sceneservice.setting.SettingConstant
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.R
import com.coloros.shortcuts.common.ClickGuard
import com.coloros.shortcuts.base.BaseViewModelActivity
import com.coloros.shortcuts.databinding.ActivityHomeOrCompanyNearbyBinding
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.management.SceneManager
import com.coloros.shortcuts.ui.component.ComponentSelector
import com.coloros.shortcuts.utils.AppUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils

class HomeOrCompanyNearbyActivity :
    BaseViewModelActivity<HomeOrCompanyNearbyViewModel, ActivityHomeOrCompanyNearbyBinding>(),
    SceneManager.SceneListener {

    companion object {
        private const val TAG = "HomeOrCompanyNearbyActivity"
    }

    private lateinit var homeTitles: Array<String>
    private lateinit var companyTitles: Array<String>

    private var isHome = false
    /**
     * Assigned in initView, which must run before bindListeners attaches the row click listeners
     * to it.
     */
    private lateinit var adapter: HomeOrCompanyNearbyAdapter
    private var index = 0
    /**
     * Stays false unless the current config value is an ActionListOptionsValue.
     */
    private var wlanOpen = false

    /**
     * Debounces the address row so that rapid taps do not open the location selector more than
     * once.
     */
    private val clickGuard = ClickGuard("HomeOrCompanyNearbyActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configSettingUIModel = ComponentSelector.getInstance().getConfigSettingUIModel()
        if (configSettingUIModel == null) {
            LogUtils.d(TAG, "onCreate configSettingUIModel is null")
            finish()
            return
        }
        homeTitles = AppUtils.getStringArray(R.array.trigger_type_options_arrive_home)
        companyTitles = AppUtils.getStringArray(R.array.trigger_type_options_arrive_company)
        val triggerId = intent.getIntExtra("trigger_id", -1)
        // Trigger 10017 selects the home variant, any other id the company one
        isHome = triggerId == 10017
        // Serves as the position in the title array and as the slot passed to saveConfig; it is -1
        // when the extra is missing.
        index = intent.getIntExtra("from_option", -1)
        val valueModel = configSettingUIModel.configSettingValue
        // The is-check smart-casts valueModel, so wlanOpen can be read without an explicit cast.
        if (valueModel is ConfigSettingValue.ActionListOptionsValue) wlanOpen = valueModel.wlanOpen

        initView(savedInstanceState)
        bindListeners()

        SceneManager.getInstance().registerListener(this)
    }

    private fun initView(savedInstanceState: Bundle?) {
        // initData runs only on a first launch; after recreation the retained view model keeps any
        // edits instead of being re-seeded.
        if (savedInstanceState == null) {
            mViewModel.initData(wlanOpen, isHome)
        }
        mDataBinding.appBar.toolbar.setIsTitleCenterStyle(true)
        // For example, isHome false with index 0 gives companyTitles[0].
        val title = if (isHome) homeTitles[index] else companyTitles[index]
        setupToolbar(mDataBinding.recyclerView, title)

        mDataBinding.recyclerView.layoutManager = COUILinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = HomeOrCompanyNearbyAdapter()
        mDataBinding.recyclerView.adapter = adapter
    }

    private fun bindListeners() {
        adapter.addressClickListener = View.OnClickListener {
            // A tap that the guard rejects as too fast does nothing.
            if (clickGuard.isFastClick()) {
                return@OnClickListener
            }
            // Request code 101 matches the address branch in onActivityResult. If the scene
            // service cannot open the selector, the exception is caught and a toast is shown
            // instead of crashing.
            try {
                if (isHome) {
                    SettingAbilityApi.startLocationSelectorActivity(
                        SettingConstant.Scene.Home, 101, this@HomeOrCompanyNearbyActivity
                    )
                } else {
                    SettingAbilityApi.startLocationSelectorActivity(
                        SettingConstant.Scene.Company, 101, this@HomeOrCompanyNearbyActivity
                    )
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "address scene service don't support")
                ToastUtils.showToast(R.string.unsupport_toast)
            }
        }
        // The WLAN row follows the same pattern with request code 102, but without the click
        // guard.
        adapter.wlanClickListener = View.OnClickListener {
            try {
                if (isHome) {
                    SettingAbilityApi.startWlanSelectorActivity(
                        SettingConstant.Scene.Home, 102, this@HomeOrCompanyNearbyActivity
                    )
                } else {
                    SettingAbilityApi.startWlanSelectorActivity(
                        SettingConstant.Scene.Company, 102, this@HomeOrCompanyNearbyActivity
                    )
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "wlan scene service don't support")
                ToastUtils.showToast(R.string.unsupport_toast)
            }
        }
        // Each save-state emission enables or disables the Save menu item.
        observe(mViewModel.getSaveState()) { enable -> updateSaveMenu(enable) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Save is inflated into the toolbar; its enabled state is applied by the save-state
        // observer.
        mDataBinding.appBar.toolbar.inflateMenu(R.menu.menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cancel -> finish()
            R.id.save -> {
                // The config is stored under the option index before the screen closes.
                mViewModel.saveConfig(index)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateSaveMenu(enable: Boolean?) {
        // A null value means the view model has not published a state yet, so the item is left as
        // it is.
        if (enable == null) {
            return
        }
        // If the observer fires before the menu is inflated, findItem can return null, and that
        // case is skipped.
        val save = mDataBinding.appBar.toolbar.menu.findItem(R.id.save)
        if (save != null) {
            save.isEnabled = enable
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        LogUtils.d(TAG, "onActivityResult: requestCode=$requestCode  resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || intent == null) return
        val tag = intent.getStringExtra("tag")
        LogUtils.d(TAG, "onActivityResult: tag=$tag")

        // 101: address selector result
        if (requestCode == 101) {
            val address = intent.getStringExtra("address")
            // A tag of "2" or a missing address clears the value to ""; for example, tag "1" with
            // address "A" stores "A".
            if (tag == "2" || address.isNullOrEmpty()) {
                mViewModel.setAddress("")
            } else {
                mViewModel.setAddress(address)
            }
        }
        // 102: WLAN selector result
        if (requestCode == 102) {
            val wifiName = intent.getStringExtra("wifi_name")
            // The same rule applies to WLAN: tag "2" or an empty wifi_name stores "".
            if (tag == "2" || wifiName.isNullOrEmpty()) {
                mViewModel.setWifiName("")
            } else {
                mViewModel.setWifiName(wifiName)
            }
        }
    }

    override fun onDestroy() {
        LogUtils.d(TAG, "onDestroy")
        super.onDestroy()
        SceneManager.getInstance().unregisterListener(this)
    }

    override fun onSceneChanged() {
        // After a scene change the view model reloads instead of running initData, and the work is
        // posted to the UI thread because this callback's thread isn't fixed by the activity.
        runOnUiThread { mViewModel.reload(isHome) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_or_company_nearby
    }

    override fun getViewModelClass(): Class<HomeOrCompanyNearbyViewModel> {
        return HomeOrCompanyNearbyViewModel::class.java
    }
}
