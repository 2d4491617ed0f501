/*
 * Lets the user pick an address on a map and choose an app for a location-type setting taken from
 * ComponentSelector. initData hands the setting to MapSettingViewModel and then reacts to its
 * LiveData: canInitMap inflates the map stub, requestPermissionEvent asks for location permission,
 * keyword and suggestions drive the address box, enableSave toggles the save item, and appList
 * fills the app list. Typed text is sent to the view model as a search only once location
 * permission has been granted. Saving passes the checked app row, minus the header row, to the
 * view model and closes the screen. Map view lifecycle calls are forwarded from the activity once
 * the map is inflated.
 */
package com.coloros.shortcuts.ui.component.type.map

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.coloros.maplib.map.OppoTextureMapView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BasePanelFloatAnimalEndActivity
import com.coloros.shortcuts.base.BasePermissionActivity
import com.coloros.shortcuts.databinding.ActivityMapSettingBinding
import com.coloros.shortcuts.databinding.ItemSingleChoiceBinding
import com.coloros.shortcuts.databinding.StubMapViewBinding
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.ui.component.ComponentActivity
import com.coloros.shortcuts.ui.component.ComponentSelector
import com.coloros.shortcuts.utils.AppUtils
import com.coloros.shortcuts.utils.TaskUtils
import com.coloros.shortcuts.utils.LocationUtils
import com.coloros.shortcuts.utils.ActivityStarter
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.utils.ScreenUtils
import com.coloros.shortcuts.utils.NetworkUtils
import com.coloros.shortcuts.framework.PermissionType
import com.garberex.appcompat.dialog.app.COUIAlertDialog

class MapSettingActivity : BasePermissionActivity<MapSettingViewModel, ActivityMapSettingBinding>() {

    companion object {
        private const val TAG = "MapSettingActivity"

        /**
         * Starts the screen, then, only when the caller is a BasePanelFloatAnimalEndActivity or a
         * ComponentActivity, tells that caller to show its mask now and hide it later; any other
         * context just starts the activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, MapSettingActivity::class.java)
            ActivityStarter.startActivity(context, intent, true)
            if (context is BasePanelFloatAnimalEndActivity) {
                context.setNeedMaskDisappear(true)
                context.animateMaskAppear()
            } else if (context is ComponentActivity) {
                context.setNeedMaskDisappear(true)
                context.animateMaskAppear()
            }
        }
    }

    /**
     * Null until onCreateOptionsMenu runs, so every enable or disable through `?.` before then
     * does nothing.
     */
    private var saveMenuItem: MenuItem? = null

    /**
     * Set to true only in the permission grant callback; until then typing updates the box but
     * triggers no search.
     */
    private var locationPermissionGranted = false

    /**
     * Bound when the map stub inflates; the lifecycle overrides skip the map while it is null.
     */
    private var mapViewBinding: StubMapViewBinding? = null

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence, start: Int, count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int,
            count: Int
        ) {
        }

        // Text set by picking a dropdown entry is ignored here, so a chosen suggestion does not
        // start a new search.
        override fun afterTextChanged(s: Editable) {
            LogUtils.d(TAG, "onTextChanged editable:$s")
            if (mDataBinding.tvAddress.isPerformingCompletion) {
                return
            }
            // Returns before touching the save item, so clearing by hand leaves it as it was;
            // updateKeywordView disables it when clearing through the clear button.
            if (s.isEmpty()) {
                mDataBinding.ivClear.visibility = View.GONE
                return
            }
            // Any edit drops the save permission until the view model posts enableSave for a
            // confirmed location.
            saveMenuItem?.isEnabled = false
            mDataBinding.ivClear.visibility = View.VISIBLE
            if (locationPermissionGranted) {
                mViewModel.searchKeyword(s.toString());
            }
        }
    }

    override val viewModelClass: Class<MapSettingViewModel>
        get() = MapSettingViewModel::class.java

    override val layoutId: Int
        get() = R.layout.activity_map_setting

    /**
     * Shows the no-network toast every time the screen becomes visible while offline.
     */
    override fun onStart() {
        super.onStart()
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        saveMenuItem = menu.findItem(R.id.save)
        // The box may already hold text when the menu is created, so the initial state is taken
        // from it.
        saveMenuItem?.isEnabled = !TextUtils.isEmpty(mDataBinding.tvAddress.text)
        return super.onCreateOptionsMenu(menu)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val settingUIModel = ComponentSelector.getInstance().getConfigSettingUIModel()
        // Anything other than a Location setting closes the screen before any observer is
        // attached.
        if (settingUIModel == null || settingUIModel.configSetting !is ConfigSetting.Location) {
            LogUtils.w(TAG, "initData settingUIModel is null")
            finish()
            return
        }

        mViewModel.initSettingUIModel(settingUIModel)
        //封装任务模块
        applyTasks(mDataBinding.taskContainer, settingUIModel.tasks)
        initView()

        // The text watcher is attached before the keyword observer, so text pushed by the view
        // model also goes through afterTextChanged.
        setupKeywordInput()
        mViewModel.canInitMap.observe(this, Observer{
            handleLocationEnabled(savedInstanceState, it)
        })

        mViewModel.requestPermissionEvent.observe(this, Observer{
            requestLocationPermission(it)
        })

        mViewModel.networkError.observe(this, Observer{
            showNetworkError(it)
        })

        mViewModel.enableSave.observe(this, Observer{
            enableSaveMenu(it)
        })

        mViewModel.keyword.observe(this, Observer{
            updateKeyword(it)
        })

        mViewModel.suggestions.observe(this, Observer{
            showSuggestions(it)
        })

        // 构建应用列表
        val listLocation = resources.getDimensionPixelSize(R.dimen.dp_28)
        val paddingStartEnd = resources.getDimensionPixelSize(R.dimen.dp_24)
        val headerView = TextView(this)
        headerView.layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            listLocation
        )
        headerView.text = getString(R.string.select_task_app)
        headerView.setTextColor(getColor(android.R.color.black))
        headerView.setPadding(paddingStartEnd, 0, paddingStartEnd, 0)
        headerView.alpha = 0.55f
        // The header is not selectable and occupies list position 0, which is why showAppList adds
        // one and save subtracts one.
        mDataBinding.lvApps.addHeaderView(headerView, null, false)
        mDataBinding.lvApps.setItemsCanFocus(false)
        mViewModel.appList.observe(this, Observer{
            showAppList(it)
        })
    }

    private fun handleLocationEnabled(savedInstanceState: Bundle?, it: Boolean?) {
        // Only an explicit true inflates the map; false or null do nothing.
        if (it == true) {
            inflateMapView(savedInstanceState)
        }
    }

    private fun requestLocationPermission(it: PermissionType) {
        val permissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // A denial closes the screen, because the map and search cannot work without location.
        val callback = object : BasePermissionActivity.PermissionCallback() {
            override fun onPermissionGrant(granted: Boolean) {
                LogUtils.d(TAG, "onPermissionGrant: ")
                locationPermissionGranted = true
                mViewModel.onPermissionGranted()
            }

            override fun onPermissionDenied() {
                finish()
            }
        }
        requestRuntimePermissions(permissions, null, callback, it)
    }

    private fun showNetworkError(it: Boolean?) {
        ToastUtils.showToast(R.string.no_network_tip)
    }

    /**
     * Any emitted value enables the save item.
     */
    private fun enableSaveMenu(it: Boolean?) {
        saveMenuItem?.isEnabled = true
    }

    private fun updateKeyword(it: String?) {
        it?.run {
            updateKeywordView(this)
        }
    }

    /**
     * A new adapter is set for each suggestion list; focus is requested first so the dropdown can
     * appear.
     */
    private fun showSuggestions(it: MutableList<String>) {
        val adapter =
            ArrayAdapter(this, R.layout.map_dropdown_item, it)
        mDataBinding.tvAddress.requestFocus()
        mDataBinding.tvAddress.setAdapter(adapter)
        adapter.notifyDataSetChanged()
    }

    private fun showAppList(it: Pair<Int, List<Pair<Drawable, String>>>) {
        LogUtils.d(TAG, "appList init finish")
        val adapter = SingleChoiceAdapter(this, R.layout.item_single_choice, it.second)
        mDataBinding.lvApps.adapter = adapter
        // +1表示headerView
        mDataBinding.lvApps.setItemChecked(it.first + 1, true)
    }

    /**
     * 开始加载OppoTextureMapView
     * ①先判断布局是否inflate
     * ②未inflate则先进行inflate
     * ③inflate完成在进行OppoTextureMapView加载
     *
     * @param savedInstanceState Bundle
     */
    private fun inflateMapView(savedInstanceState: Bundle?) {
        // The listener is set before inflating so the binding is captured. If the stub is already
        // inflated, inflate is not called again and this setup does not rerun.
        mDataBinding.vsMapView.setOnInflateListener { viewStub, inflated ->
            LogUtils.d(TAG, "initData map view inflated")
            mapViewBinding = DataBindingUtil.bind(inflated)
            // bind may return null, in which case the map is left uninitialised.
            val mapView: OppoTextureMapView = mapViewBinding?.mapView ?: return@setOnInflateListener

            mapView.onCreate(this, savedInstanceState)
            // Only after the view model accepts the map does it start listening for locations and
            // search the current text, picking up anything typed before the map existed.
            if (mViewModel.initMapView(mapView)) {
                LogUtils.d(TAG, "initData: init map view")
                com.coloros.shortcuts.utils.location.LocationHelper.getInstance().addListener(mViewModel)

                mViewModel.searchKeyword(mDataBinding.tvAddress.text.toString())

                // The location-service check runs off the main thread; showLocationServiceDialog
                // posts the dialog back to it.
                TaskUtils.runInBackground {
                    checkLocationEnabled()
                }
            }
        }
        if (!mDataBinding.vsMapView.isInflated) {
            mDataBinding.vsMapView.viewStub?.inflate()
        }
    }

    private fun checkLocationEnabled() {
        if (!LocationUtils.isLocationEnabled(this)) {
            showLocationServiceDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        mapViewBinding?.mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapViewBinding?.mapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapViewBinding?.mapView?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            // Removes the header offset; when nothing is checked, ListView reports
            // INVALID_POSITION (-1), so -2 is passed on.
            mViewModel.saveSetting(mDataBinding.lvApps.checkedItemPosition - 1)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 初始化关键字搜索布局
     */
    private fun setupKeywordInput() {
        // The dropdown spans the whole screen width instead of the width of the input box.
        mDataBinding.tvAddress.dropDownWidth = ScreenUtils.getScreenWidth(this)
        mDataBinding.tvAddress.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, id ->
            onSuggestionClicked(position)
        }
        // 文本监听
        mDataBinding.tvAddress.addTextChangedListener(mTextWatcher)
        //清空关键字
        mDataBinding.ivClear.setOnClickListener {
            clearKeyword()
        }
    }

    /**
     * 点击推荐词条目，光标移到末尾并通知ViewModel
     *
     * @param position 点击的下标
     */
    private fun onSuggestionClicked(position: Int) {
        val editable = mDataBinding.tvAddress.text
        // Completion has just replaced the text, so the cursor is moved to its end before the view
        // model maps the position to a suggestion.
        Selection.setSelection(editable, editable.length)
        mViewModel.selectSuggestion(position)
    }

    /**
     * 清除关键字
     */
    private fun clearKeyword() {
        // setText("") runs the watcher, which hides the clear button, and updateKeywordView then
        // disables save.
        updateKeywordView("")
    }

    /**
     * 将新的关键字更新到搜索框上
     *
     * @param keywordTemp 候选关键字
     */
    private fun updateKeywordView(keywordTemp: String) {
        // Skipping setText for identical text avoids firing the watcher, which would disable save
        // and search again; only the save state is synced, for example "Park" equal to the box
        // text keeps save enabled.
        val sameText: Boolean = (keywordTemp == mDataBinding.tvAddress.editableText.toString())
        if (sameText) {
            LogUtils.d(TAG, "updateKeywordView same text")
            saveMenuItem?.isEnabled = keywordTemp.isNotEmpty()
            return
        }
        mDataBinding.tvAddress.setText(keywordTemp)
        if (keywordTemp.isNotEmpty()) {
            val editable = mDataBinding.tvAddress.text
            Selection.setSelection(editable, editable.length)
        }
        // Must follow setText, because for non-empty text the watcher has just disabled save and
        // this turns it back on.
        saveMenuItem?.isEnabled = keywordTemp.isNotEmpty()
    }

    /**
     * 显示位置打开告警窗
     */
    private fun showLocationServiceDialog() {
        // The caller runs in the background, and dialogs must be built on the main thread.
        TaskUtils.runOnMainThread {
            buildLocationServiceDialog();
        }
    }

    private fun buildLocationServiceDialog() {
        // The background check can finish after the screen has closed, and showing a dialog then
        // would fail.
        if (isDestroyed || isFinishing) {
            return
        }

        val builder = COUIAlertDialog.Builder(this, R.style.Theme_COUI_Dialog_Alert).apply {
            setTitle(R.string.location_service_closed_tips_title_1)
            setMessage(
                AppUtils.getAdaptedString(
                    R.string.location_service_closed_tips_content,
                    R.string.location_service_closed_tips_content_s
                )
            )
            setPositiveButton(R.string.go_to_open) { dialog: DialogInterface?,
                                                     which: Int ->
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                // Request code 1 is the one onActivityResult checks when the user returns from
                // location settings.
                startActivityForResult(intent, 1)
                dialog?.dismiss()
            }
            // Outside taps cannot dismiss it; the key listener below turns the back key into
            // dismissing the dialog and closing the screen.
            setCancelable(false)
            setNegativeButton(R.string.cancel) { dialog: DialogInterface?,
                                                 which: Int ->
                TaskUtils.runInBackground {
                    if (!LocationUtils.isLocationEnabled(this@MapSettingActivity)) {
                        TaskUtils.runOnMainThread {
                            ToastUtils.showToast(R.string.location_service_disabled)
                        }

                    }
                }
                dialog?.dismiss()
            }.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    dialog?.dismiss()
                    finish()
                }
                false
            }
        }
        val alertDialog = builder.create()
        alertDialog.show()
        // The message view exists only after show, so it is centred afterwards.
        alertDialog.findViewById<View>(android.R.id.message).run {
            if (this is TextView) {
                this.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from location settings, the service state is only checked again with a toast;
        // the map is not reinitialised here.
        if (requestCode == 1) {
            TaskUtils.runInBackground {
                if (!LocationUtils.isLocationEnabled(this@MapSettingActivity)) {
                    TaskUtils.runOnMainThread {
                        ToastUtils.showToast(R.string.location_service_disabled)
                    }
                }
            }
        }
    }

    /**
     * Builds app rows with data binding; a recycled row reuses the binding attached to its view,
     * and each row shows the app name with its icon at the start.
     */
    class SingleChoiceAdapter(
        context: Context,
        private var resource: Int,
        objects: List<Pair<Drawable, String>>
    ) : ArrayAdapter<Pair<Drawable, String>>(context, resource, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding: ItemSingleChoiceBinding
            val view: View
            if (convertView == null) {
                binding =
                    DataBindingUtil.inflate(LayoutInflater.from(parent.context), resource, parent, false)
                view = binding.root
            } else {
                view = convertView;
                binding = DataBindingUtil.getBinding(view) ?: DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    resource,
                    parent,
                    false
                )
            }
            val pair = getItem(position)
            pair?.let {
                binding.tvTitle.text = it.second
                // The icon is sized to dp_36 through AppUtils before it is attached as the start
                // drawable with dp_16 padding.
                AppUtils.setDrawableSize(it.first, AppUtils.getDimensionPixelSize(R.dimen.dp_36))
                binding.tvTitle.setCompoundDrawablesRelative(it.first, null, null, null)
                binding.tvTitle.compoundDrawablePadding = context.resources
                    .getDimensionPixelSize(R.dimen.dp_16)
            }
            return view
        }
    }
}
