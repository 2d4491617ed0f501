/*
 * Lets the user edit an "arrive home" or "arrive at company" trigger, with one activity serving
 * both variants. onCreate reads the trigger id and option index from the launching intent, then
 * uses them to pick the toolbar title, set up the list adapter and initialise the view model. The
 * view model's save-enabled LiveData turns the toolbar's Save item on or off. Address (101) and
 * WLAN (102) selector results are passed into the view model. The activity listens to SceneManager
 * from onCreate until onDestroy and re-initialises the view model whenever a scene change is
 * reported.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewModelActivity
import com.coloros.shortcuts.databinding.ActivityArriveHomeOrCompanyBinding
import com.coloros.shortcuts.framework.management.SceneManager
import com.coloros.shortcuts.ui.component.ComponentSelector
import com.coloros.shortcuts.utils.AppUtils
import com.coloros.shortcuts.utils.LogUtils

class ArriveHomeOrCompanyActivity :
    BaseViewModelActivity<ArriveHomeOrCompanyViewModel, ActivityArriveHomeOrCompanyBinding>(),
    SceneManager.SceneListener {

    companion object {
        private const val TAG = "ArriveHomeOrCompanyActivity"
    }

    /**
     * Chooses the title array, the adapter's enabled state and the mode passed to the view model;
     * it is fixed once in onCreate.
     */
    private var isHome = false

    private lateinit var homeTitles: Array<String>
    private lateinit var companyTitles: Array<String>

    /**
     * The "from_option" extra serves as the position in the title array and as the slot passed to
     * saveConfig; it is -1 when the extra is missing.
     */
    private var index = 0

    /**
     * Resolved once when the activity is constructed, and written in place of an address or WLAN
     * name that was cleared or came back empty.
     */
    private val defaultValue: String? = AppUtils.getString(R.string.task_config_default_value)

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.i(TAG, "activity onCreate")
        super.onCreate(savedInstanceState)

        val configSettingUIModel = ComponentSelector.getInstance().getConfigSettingUIModel()
        // The activity finishes before the lateinit title arrays are assigned, so the return is
        // required to keep initView from reading them.
        if (configSettingUIModel == null) {
            LogUtils.d(TAG, "onCreate configSettingUIModel is null")
            finish()
            return
        }
        homeTitles = AppUtils.getStringArray(R.array.trigger_type_options_arrive_home)
        companyTitles = AppUtils.getStringArray(R.array.trigger_type_options_arrive_company)
        // A missing extra yields -1, which selects the company variant.
        val triggerId = intent.getIntExtra("trigger_id", -1)
        // Trigger 10017 selects the home variant, any other id the company one
        isHome = triggerId == 10017
        index = intent.getIntExtra("from_option", -1)

        // The view is built before the view model is initialised and observed, and the scene
        // listener is registered only after both.
        initView()
        observeViewModel()

        SceneManager.getInstance().registerListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        LogUtils.d(TAG, "onActivityResult: requestCode=$requestCode  resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled results and results without data leave the view model unchanged.
        if (resultCode != Activity.RESULT_OK || intent == null) return

        val tag = intent.getStringExtra("tag")
        LogUtils.d(TAG, "onActivityResult: tag=$tag")

        // 101: address selector result
        if (requestCode == 101) {
            val address = intent.getStringExtra("address")
            // A tag of "2" or a missing address resets the value to defaultValue; for example, tag
            // "1" with address "A" stores "A", while tag "2" with address "A" stores defaultValue.
            if (tag == "2" || address.isNullOrEmpty()) {
                mViewModel.setAddress(defaultValue)
            } else {
                mViewModel.setAddress(address)
            }
        }
        // 102: WLAN selector result
        if (requestCode == 102) {
            val wifiName = intent.getStringExtra("wifi_name")
            if (tag == "2" || wifiName.isNullOrEmpty()) {
                mViewModel.setWifiName(defaultValue)
            } else {
                mViewModel.setWifiName(wifiName)
            }
        }
    }

    private fun initView() {
        // For example, isHome true with index 1 gives homeTitles[1], and isHome false with index 1
        // gives companyTitles[1].
        val title = if (isHome) homeTitles[index] else companyTitles[index]
        setupToolbar(mDataBinding.recyclerView, title)
        setupNavigation()

        mDataBinding.recyclerView.layoutManager = COUILinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val adapter = ArriveHomeOrCompanyAdapter().apply {
            // The adapter is enabled only in the home variant.
            setEnabled(isHome)
        }
        mDataBinding.recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        // init runs before the observer is attached, so the first save-enabled value already
        // reflects the chosen mode.
        mViewModel.init(isHome)
        observe(mViewModel.getSaveEnabled()) { enable -> updateSaveMenu(enable) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.cancel -> finish()
            R.id.save -> {
                // The config is stored under the option index, then the screen closes; the event
                // still goes to the super implementation.
                mViewModel.saveConfig(index)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        LogUtils.d(TAG, "onCreateOptionsMenu: ")
        mDataBinding.appBar.toolbar.inflateMenu(R.menu.menu_save)
        // The observer can fire before this menu exists, when findItem finds nothing, so the
        // current value is applied again once the Save item is inflated.
        updateSaveMenu(mViewModel.getSaveEnabled().value)
        return super.onCreateOptionsMenu(menu)
    }

    private fun updateSaveMenu(enable: Boolean?) {
        LogUtils.d(TAG, "setEnableMenuSave: $enable")
        // A null value means the view model has not yet published a state, so the item keeps its
        // inflated state.
        if (enable == null) return
        val save = mDataBinding.appBar.toolbar.menu.findItem(R.id.save)
        save?.isEnabled = enable
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
        SceneManager.getInstance().unregisterListener(this)
    }

    override fun onSceneChanged() {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so the
        // view model is touched only on the UI thread.
        runOnUiThread { mViewModel.init(isHome) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_arrive_home_or_company
    }

    override fun getViewModelClass(): Class<ArriveHomeOrCompanyViewModel> {
        return ArriveHomeOrCompanyViewModel::class.java
    }
}
