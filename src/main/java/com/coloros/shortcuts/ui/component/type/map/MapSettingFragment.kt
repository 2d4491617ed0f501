/*
 * Lets the user pick a place by typing into a search field with a suggestion dropdown over a map,
 * pick from an app list, and save both through the view model. initData checks that the shared
 * component UI model holds a location setting, then wires listeners and live-data observers. When
 * mapInitLiveData reports true, the map stub is inflated and bound, and location permission is
 * requested; the permission callback then turns on suggestions and the location listener.
 * Privacy-consent dialogs must be accepted before the view model's map manager is set up. The
 * parent panel's save icon is switched on and off throughout as the keyword and the POI selection
 * change.
 */
package com.coloros.shortcuts.ui.component.type.map

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.shortcuts.databinding.StubMapViewBinding
import com.coloros.shortcuts.databinding.ActivityMapSettingBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.ui.AppIconChoiceAdapter
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.coloros.shortcuts.utils.SystemUtils
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import network.location.NetworkLocationManager
import permission.PermissionCallback
import com.coloros.shortcuts.R.style as StyleRes

class MapSettingFragment :
    BasePermissionFragment<MapSettingViewModel, ActivityMapSettingBinding>(),
    View.OnTouchListener {
    /**
     * Set to true only in mapCallback.onResult; until then, typing shows the clear icon but
     * afterTextChanged sends no suggestion request.
     */
    private var locationPermissionGranted = false
    /**
     * The most recent consent dialog; the privacy observer checks isShowing on it so a second
     * dialog is not stacked over one still open.
     */
    private var dialog: AlertDialog? = null
    /**
     * Null until the map stub inflates, so the lifecycle forwards below do nothing before then.
     */
    private var mapBinding: StubMapViewBinding? = null
    /**
     * True only while updateKeywordView writes text into the search field, so onTextChanged does
     * not treat that write as a user edit.
     */
    private var isSettingText = false

    private val appListAdapter = AppIconChoiceAdapter()

    /**
     * Typed edits switch the view model to the user's own location and detach it from network
     * location updates; non-empty text disables save until poiSelectedLiveData enables it again.
     */
    private val keywordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            LogUtils2.logDebug(TAG, "beforeTextChanged")
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            LogUtils2.logDebug(TAG, "onTextChanged")
            if (isSettingText) {
                return
            }
            // The check skips changes made by picking a dropdown item and changes that alter
            // nothing; typing one character gives before 0 and count 1, so it passes.
            if (!dataBinding.searchInput.isPerformingCompletion && (before > 0 || count > 0)) {
                viewModel.selectUserLocation()
                NetworkLocationManager.getInstance().removeListener(viewModel)
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Returning here keeps a dropdown pick from starting a new suggestion request or from
            // turning save off again.
            if (dataBinding.searchInput.isPerformingCompletion) {
                return
            }
            if (s.isEmpty()) {
                dataBinding.clearIcon.visibility = View.GONE
            } else {
                (parentFragment as? BasePanelFragment)?.saveIcon?.isEnabled = false
                dataBinding.clearIcon.visibility = View.VISIBLE
                if (locationPermissionGranted) {
                    viewModel.requestSuggestion(s.toString())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The map is only built once the view model reports it is ready to initialise;
        // savedInstanceState is kept for the map view's onCreate.
        viewModel.mapInitLiveData.observe(viewLifecycleOwner, {
            if (it) {
                initMapView(savedInstanceState)
            }
        })
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Called after super.onCreateView, which sets up dataBinding.
        updateAdapterSize()
        return view
    }

    private fun updateAdapterSize() {
        // Posting waits for layout, so suggestionLayout has a measured width for the dropdown; at
        // 640dp or wider the dropdown moves left by 24dp in pixels, e.g. 72px at a density of 3.
        dataBinding.suggestionLayout.post {
            dataBinding.searchInput.dropDownWidth =
                dataBinding.suggestionLayout.width
            val resources = resources
            val config = resources.configuration
            val screenWidthDp = config.screenWidthDp
            if (screenWidthDp >= 640) {
                val marginStart = DimenUtils.dpToPx(24f)
                dataBinding.searchInput.dropDownHorizontalOffset = -marginStart
            }
            dataBinding.searchInput.requestLayout()
        }
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so returning to the screen while offline shows the toast again.
        if (!NetUtils.isNetworkAvailable() && context != null) {
            ToastUtils.showWithDuration(StringResources.no_network, 1)
        }
    }

    override fun onPause() {
        super.onPause()
        // The pause, resume and destroy forwards pair with the map's onCreate call in initMapView.
        mapBinding?.mapView?.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Size and orientation changes alter the layout width, so the dropdown width and offset
        // are worked out again.
        dataBinding.suggestionLayout.requestLayout()
        updateAdapterSize()
    }

    override fun onResume() {
        super.onResume()
        mapBinding?.mapView?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapBinding?.mapView?.onDestroy()
    }

    override fun getViewModelClass(): Class<MapSettingViewModel> {
        return MapSettingViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return LayoutResources.activity_map_setting
    }

    override fun initData() {
        val uiModel = ComponentViewManager.getInstance().uiModel
        // Without a location setting the screen has nothing to edit; dismissing through post puts
        // off closing the panel until initialisation has returned.
        if (uiModel == null || uiModel.configSetting !is ConfigSetting.Location) {
            LogUtils2.logError(TAG, "initData settingUIModel is null")
            dataBinding.searchInput.post {
                dismiss()
            }
            return
        }
        viewModel.setUiModel(uiModel)
        (parentFragment as? BasePanelFragment)?.toolbar?.title = uiModel.name
        bindListeners()
        viewModel.keywordLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                updateKeywordView(it)
            }
        }
        // Applies a keyword already held by the view model at once, rather than waiting for the
        // observer to become active; on the second delivery updateKeywordView finds the same text
        // and only resets the save icon.
        applyPendingKeyword()

        viewModel.run {
            privacyDialogLiveData.observe(viewLifecycleOwner, {
                // An open dialog means a consent request is still pending, so a repeat emission is
                // ignored.
                val dialog = dialog
                if (dialog != null && dialog.isShowing) {
                    return@observe
                }
                requestAgreeFunction(it)
            })
            networkErrorLiveData.observe(viewLifecycleOwner, {
                ToastUtils.show(StringResources.no_network)
            })
            poiSelectedLiveData.observe(viewLifecycleOwner, {
                (parentFragment as? BasePanelFragment)?.saveIcon?.isEnabled = true
            })
            suggestionsLiveData.observe(viewLifecycleOwner, { suggestions ->
                context?.let {
                    // A new adapter is built for each suggestion list, and focus is given to the
                    // search field before the adapter is attached.
                    val adapter = ArrayAdapter(
                        it, LayoutResources.map_dropdown_item, suggestions
                    )
                    dataBinding.searchInput.requestFocus()
                    dataBinding.searchInput.setAdapter(adapter)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        context?.let {
            dataBinding.suggestionList.run {
                // 关闭列表的强制深色模式
                COUIDarkModeUtil.setForceDarkAllow(this, false)
                adapter = appListAdapter
                // Vertical scrolling is turned off for the list itself, so drags on it reach its
                // parents instead.
                layoutManager = object : COUILinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                addItemDecoration(
                    COUIRecyclerView.COUIRecyclerViewItemDecoration(
                        requireActivity()
                    )
                )
            }
            viewModel.mapIndexLiveData.observe(viewLifecycleOwner, {
                LogUtils2.logDebug(TAG, "appList init finish")
                // The pair's parts go to setItems in reverse order: second, then first.
                appListAdapter.setItems(it.second, it.first)
                appListAdapter.notifyDataSetChanged()
            })
        }
    }

    private fun applyPendingKeyword() = viewModel.keywordLiveData.value?.let {
        if (it.isNotEmpty()) {
            updateKeywordView(it)
        }
    }

    private val mapCallback = object : PermissionCallback {
        // Runs whatever isAllGranted is; it marks permission as granted, starts location updates
        // and asks for suggestions for any text already typed.
        override fun onResult(isAllGranted: Boolean) {
            LogUtils2.logDebug(TAG, "onPermissionGrant: ")
            viewModel.dealCollectData()
            locationPermissionGranted = true
            viewModel.updateLocationListener()
            viewModel.requestSuggestion(dataBinding.searchInput.text.toString())

            // 检测定位权限返回是否弹出定位服务关闭提示
            ThreadUtils.executeBackground {
                context?.let {
                    if (!SystemUtils.isLocationServiceEnabled(it)) {
                        showLocationServiceDialog()
                    }
                }
            }
        }

        override fun onCancel() {
            // Cancelling the permission request closes the whole panel.
            dismiss()
        }
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        // The listener must be set before inflate() so the inflated view is bound to mapBinding.
        dataBinding.viewModelHolder.setOnInflateListener { _, viewId ->
            LogUtils2.logDebug(TAG, "initData map view inflated")
            mapBinding = DataBindingUtil.bind(viewId)
            mapBinding?.mapView?.apply {
                map.setOnMapTouchListener {
                    // Down and move stop both the draggable panel and the map's parent from taking
                    // the gesture, so the map can pan; up and cancel release only the direct
                    // parent.
                    when (it.actionMasked) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> disallowParentIntercept(
                            this
                        )
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> (parent as? ViewGroup)
                            ?.requestDisallowInterceptTouchEvent(
                                false
                            )
                        else -> {
                        }
                    }
                }
                this@MapSettingFragment.context?.let {
                    // The map gets onCreate with the saved state before the view model sets it up.
                    onCreate(it, savedInstanceState)
                }
                // Location permission is requested only when the view model accepts the map view;
                // request code 7001 goes with mapCallback.
                if (viewModel.initMapView(this)) {
                    LogUtils2.logDebug(TAG, "initData: init map view")
                    requestPermission(
                        listOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ),
                        null,
                        mapCallback,
                        7001
                    )
                }
            }
        }
        // The guard stops a second inflate if mapInitLiveData emits true again.
        if (!this.dataBinding.viewModelHolder.isInflated) {
            this.dataBinding.viewModelHolder.viewStub?.inflate()
        }
    }

    private fun updateKeywordView(keyword: String) {
        // Skipping identical text keeps the cursor where it is and avoids firing the watcher for
        // nothing.
        if (keyword == dataBinding.searchInput.editableText.toString()) {
            LogUtils2.logDebug(TAG, "updateKeywordView same text")
        } else {
            isSettingText = true
            // try/finally resets isSettingText even if setText throws, so later user edits are
            // still noticed.
            try {
                dataBinding.searchInput.setText(keyword)
                if (keyword.isNotEmpty()) {
                    dataBinding.searchInput.text?.run {
                        // Puts the cursor after the last character so the user keeps typing at the
                        // end.
                        Selection.setSelection(
                            this,
                            this.length
                        )
                    }
                }
            } finally {
                isSettingText = false
            }
        }
        (parentFragment as? BasePanelFragment)?.saveIcon?.isEnabled = keyword.isNotEmpty()
    }

    /**
     * The keyword comes from the view model, so the field's own saved state is turned off to keep
     * it from restoring stale text.
     */
    private fun bindListeners() {
        context?.also {
            dataBinding.searchInput.run {
                isSaveEnabled = false
                // position indexes the adapter last set by the suggestions observer; the cursor is
                // moved to the end before the view model takes the choice.
                onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    dataBinding.searchInput.text?.let {
                        Selection.setSelection(it, it.length)
                    }
                    viewModel.selectSuggestion(position)
                }
                addTextChangedListener(keywordWatcher)
            }
            dataBinding.clearIcon.setOnClickListener {
                // Quick repeated taps are dropped so the edit is not cleared twice.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                viewModel.clearUserEdit()
                // Passing an empty string clears the field under the isSettingText guard and
                // disables save.
                updateKeywordView("")
            }
        }
    }


    /**
     * Closes the parent panel; does nothing if the parent is not a BasePanelFragment.
     */
    private fun dismiss() {
        LogUtils2.logDebug(TAG, "MapSettingFragment dismiss")
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    /**
     * NONE sets up the map manager at once; NAVIGATION and TAXI first show a consent dialog, where
     * agreeing records the consent flag and sets up the manager, and refusing closes the panel.
     */
    private fun requestAgreeFunction(type: PrivacyDialogType) {
        LogUtils2.logDebug(TAG, "requestAgreeFunction type=$type")
        context?.run {
            when (type) {
                PrivacyDialogType.NONE -> viewModel.initMapManager()
                PrivacyDialogType.NAVIGATION -> {
                    dialog = CenterDialogBuilder(
                        this,
                        StyleRes.DefaultBottomSheetDialog
                    )
                        .setTitle(getString(BaseUiStringResources.agree_function_title))
                        .setContent(getString(BaseUiStringResources.agree_function_content_navigation2))
                        .setDetail(PrivacyPolicyActivity.buildFullPolicyText(this))
                        .setPositiveButton(
                            getString(BaseUiStringResources.short_cut_privacy_dialog_positive)
                        ) { _, _ ->
                            LogUtils2.logDebug(TAG, "agree $type function")
                            PreloadUtils.navigationFunctionAgreed = true
                            viewModel.initMapManager()
                        }
                        .setNegativeButton(getString(BaseUiStringResources.statement_disagree)) { _, _ ->
                            LogUtils2.logDebug(TAG, "refuse $type function!")
                            dismiss()
                        }
                        .build().create()
                    dialog?.apply {
                        // Not cancelable, so a touch outside cannot close it; Back is handled by
                        // the key listener, which closes both the dialog and the panel on key-up.
                        setCancelable(false)
                        setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->

                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                                LogUtils2.logDebug(TAG, "requestAgreeFunction onBack pressed")
                                dialog.dismiss()
                                this@MapSettingFragment.dismiss()
                            }
                            // Returning false leaves the key event unconsumed.
                            false
                        }
                    }?.show()
                }
                PrivacyDialogType.TAXI -> {
                    dialog = CenterDialogBuilder(
                        this,
                        StyleRes.DefaultBottomSheetDialog
                    )
                        .setTitle(getString(BaseUiStringResources.agree_function_title))
                        .setContent(getString(BaseUiStringResources.agree_function_content_taxi2))
                        .setDetail(PrivacyPolicyActivity.buildFullPolicyText(this))
                        .setPositiveButton(
                            getString(BaseUiStringResources.short_cut_privacy_dialog_positive)
                        ) { _, _ ->
                            LogUtils2.logDebug(TAG, "agree $type function")
                            PreloadUtils.taxiFunctionAgreed = true
                            viewModel.initMapManager()
                        }
                        .setNegativeButton(
                            getString(BaseUiStringResources.statement_disagree)
                        ) { _, _ ->
                            LogUtils2.logDebug(TAG, "refuse $type function!")
                            dismiss()
                        }
                        .build().create()
                    dialog?.apply {
                        setCancelable(false)
                        setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                                LogUtils2.logDebug(TAG, "requestAgreeFunction onBack pressed")
                                dialog.dismiss()
                                this@MapSettingFragment.dismiss()
                            }
                            false
                        }
                    }?.show()
                }
                else -> {
                    LogUtils2.logDebug(TAG, "requestAgreeFunction error type")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            START_LOCATION_SOURCE_SETTINGS -> {
                // resultCode is ignored; the service state is checked again in the background, and
                // the toast is posted to the main thread if the service is still off.
                ThreadUtils.executeBackground {
                    context?.let {
                        if (!SystemUtils.isLocationServiceEnabled(it)) {
                            ThreadUtils.postToMainThread { ToastUtils.show(StringResources.location_service_disabled_2) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false so the touched view still handles the event itself; only parent interception
     * is changed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> disallowParentIntercept(v)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                (v?.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
            }
        }
        return false
    }

    /**
     * Both the draggable panel layout and the view's direct parent are told not to intercept.
     */
    private fun disallowParentIntercept(v: View?) {
        (parentFragment as? BasePanelFragment)?.getDraggableLinearLayout()
            ?.requestDisallowInterceptTouchEvent(true)
        (v?.parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
    }

    private fun showLocationServiceDialog() {
        // Posted to the main thread because the permission callback calls this from a background
        // thread; the isDetached and isRemoving check avoids showing on a fragment that is
        // leaving.
        ThreadUtils.postToMainThread {
            context?.let {
                if (!isDetached && !isRemoving) {
                    val dlgBuilder = COUIAlertDialogBuilder(it)
                    dlgBuilder.setTitle(StringResources.location_service_closed_tips_title_1)
                    dlgBuilder.setMessage(StringResources.location_service_closed_tips_content)
                    dlgBuilder.setPositiveButton(
                        StringResources.go_to_open
                    ) { dialog, _ ->
                        if (!isDetached && isAdded) {
                            activity?.let { _ ->
                                val intent = Intent()
                                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                startActivityForResult(
                                    intent,
                                    START_LOCATION_SOURCE_SETTINGS
                                )
                            }
                        }
                        dialog.dismiss()
                    }
                    dlgBuilder.setCancelable(false)
                    setLocationDialogButtons(it, dlgBuilder)
                    val dlg = dlgBuilder.create()
                    // The message view only exists once the dialog is shown, so centering comes
                    // after show().
                    dlg.show()
                    (dlg.findViewById<View>(android.R.id.message) as? TextView)?.gravity =
                        Gravity.CENTER_HORIZONTAL
                }
            }
        }
    }

    /**
     * Cancel checks the service again in the background and toasts if it is still off; Back on
     * key-down closes both the dialog and the panel.
     */
    private fun setLocationDialogButtons(context: Context, builder: COUIAlertDialogBuilder) {
        builder.setNegativeButton(
            BaseUiStringResources.cancel
        ) { dialog, _ ->
            ThreadUtils.executeBackground {
                if (!SystemUtils.isLocationServiceEnabled(context)) {
                    ThreadUtils.postToMainThread { ToastUtils.show(StringResources.location_service_disabled_2) }
                }
            }
            dialog.dismiss()
        }.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dialog.dismiss()
                dismiss()
            }
            false
        }
    }

    override fun onClickSave() {
        super.onClickSave()
        // Saves with the position currently checked in the app list.
        viewModel.saveLocation(appListAdapter.getCheckedDataPosition())
    }

    companion object {
        private const val TAG = "MapSettingFragment"
        /**
         * Request code that ties the settings screen launch to its handling in onActivityResult.
         */
        private const val START_LOCATION_SOURCE_SETTINGS = 1
    }
}
