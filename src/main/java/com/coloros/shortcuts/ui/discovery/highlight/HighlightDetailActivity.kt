/*
 * Shows the detail page for one shortcut. onCreate copies intent extras into the view model,
 * builds the views, starts observing and then asks the view model to load. Loaded results become
 * HighlightItem rows in HighlightDetailAdapter, with a header row and a title row in front of the
 * steps. A state LiveData swaps the list and the bottom buttons for an error view. Scrolling fades
 * the status bar, head container, toolbar background and title in, using scrollOffset and
 * scrollRange, which the scroll and over-scroll listeners share. The add buttons run availability
 * checks and then add through the view model or to the desktop, reporting statistics on success.
 */
package com.coloros.shortcuts.ui.discovery.highlight

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R.integer as IntegerRes
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.net.repository.HighlightItem
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.widget.PageStateExceptionView
import com.garberex.appcompat.button.SimpleButtonGroupCtrl
import com.garberex.appcompat.button.SingleButtonWrap
import com.google.android.material.appbar.AppBarLayout
import permission.UseRegisterServiceController
import app.binding.AbstractAddShortcutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.min

/**
 * The generic arguments tie the panel base to HighlightDetailViewModel and the shared add-shortcut
 * binding, so getViewModelClass must name the same view model type.
 */
class HighlightDetailActivity : BasePanelActivity<HighlightDetailViewModel, AbstractAddShortcutBinding>() {
    private var stepAdapter: HighlightDetailAdapter? = null

    /**
     * These hold the RGB parts of the toolbar background, stored once by initToolbarColors so that
     * updateStatusBarAlpha can rebuild the color with only its alpha changing.
     */
    private var toolbarRed = 0
    private var toolbarGreen = 0
    private var toolbarBlue = 0

    /**
     * This is the toolbar child TextView whose text equals the activity title; it stays null until
     * findTitleView matches it, and until then no title fade is applied.
     */
    private var titleView: TextView? = null

    /**
     * scrollOffset is the accumulated vertical scroll in pixels, clamped at zero; scrollRange is
     * the distance over which alpha goes from 0 to 1, and it is computed lazily because it needs a
     * measured view height.
     */
    private var scrollOffset = 0
    private var scrollRange = 0

    override fun getLayoutId() = LayoutResources.activity_highlight_detail
    override fun getViewModelClass() = HighlightDetailViewModel::class.java

    private var singleButtonWrap: SingleButtonWrap? = null
    private var buttonGroupCtrl: SimpleButtonGroupCtrl? = null

    companion object {
        /**
         * Only the shortcutModel extra is set here, so the json, from_type and commandCode extras
         * read in onCreate are null when the page is started this way.
         */
        fun start(context: Context, shortcutModel: ShortcutModel) {
            val starter = Intent(context, HighlightDetailActivity::class.java)
            starter.putExtra("shortcutModel", shortcutModel)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast turns a missing or mistyped extra into a null model instead of a crash;
        // isManualShortcut then returns false.
        viewModel.shortcutModel = intent.getSerializableExtra("shortcutModel") as? ShortcutModel
        viewModel.json = intent.getStringExtra("json")
        viewModel.fromType = intent.getStringExtra("from_type")
        viewModel.sourceId = intent.getStringExtra("commandCode")
        // Views are built before observing because the observers write to the adapter and the
        // state view, and the load is requested last so its results find them ready.
        initViews()
        initClickListeners()
        observeViewModel()
        requestData()
    }

    override fun refreshLayout() {
        super.refreshLayout()
        // This re-reads the window size class so the adapter switches between compact and normal
        // rows, then rebinds every row, since each may change.
        stepAdapter?.apply {
            isCompact = isSmallWindow()
            notifyDataSetChanged()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        singleButtonWrap?.onConfigurationChanged(newConfig)
        buttonGroupCtrl?.onConfigurationChanged(newConfig)
    }

    private fun initViews() {
        singleButtonWrap = SingleButtonWrap(dataBinding.addButton, 0)
        buttonGroupCtrl = SimpleButtonGroupCtrl().apply {
            registerButton(dataBinding.addToMineButton)
            registerButton(dataBinding.addToDesktopButton)
        }
        initToolbar()
        // Type 1 models get the two-button bar (add to mine, add to desktop); any other type, or a
        // null model, gets the single add button.
        if (isManualShortcut()) {
            dataBinding.bottomAddToLaunch.visibility = View.VISIBLE
            dataBinding.addButton.visibility = View.GONE
        } else {
            dataBinding.bottomAddToLaunch.visibility = View.GONE
            dataBinding.addButton.visibility = View.VISIBLE
        }

        // The desktop button is visible only when the privileged permission check reports true.
        PreloadUtils.checkPrivilegedPermission { hasPrivilegedPermission ->
            dataBinding.addToDesktopButton.visibility = if (hasPrivilegedPermission) View.VISIBLE else View.GONE
        }

        initPageState()
        initRecyclerView()
        // Horizontal margins of the head container are cleared so the header spans the full width;
        // this only applies when the params support margins.
        resetHeadMargins()
    }

    private fun resetHeadMargins() {
        val layoutParams = dataBinding.appBarBinding.headContainer.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.apply {
                leftMargin = 0
                rightMargin = 0
            }
        }
    }

    private fun initToolbar() {
        // The title starts empty; the real title comes from the loaded result in observeViewModel.
        initAppBarLayout(dataBinding.highlightRecycler, "")
        dataBinding.appBarBinding.toolbar.setNavigationIcon(DrawableResources.highligh_icon_close)
        // The toolbar starts opaque white, and updateStatusBarAlpha later replaces this with the
        // same white at the current alpha.
        dataBinding.appBarBinding.toolbar.setBackgroundColor(Color.WHITE)

        initToolbarColors()
        findTitleView()
    }

    private fun initToolbarColors() {
        val color = Color.WHITE
        toolbarRed = Color.red(color)
        toolbarGreen = Color.green(color)
        toolbarBlue = Color.blue(color)
    }

    private fun initPageState() {
        dataBinding.stateView.setLifeCycle(lifecycle)
        dataBinding.stateView.setOnRefreshListener(object : PageStateExceptionView.OnRefreshListener {
            override fun onRefresh() {
                // A retry from the error view goes through the view model, and its result arrives
                // again through the observed LiveData.
                viewModel.scheduleReload()
            }
        })
    }

    private fun initRecyclerView() {
        stepAdapter = HighlightDetailAdapter().apply {
            isCompact = isSmallWindow()
            listener = object : HighlightDetailAdapter.ItemClickListener {
                // The header row's button opens the shortcut panel only when a model was passed
                // in.
                override fun onButtonClick() {
                    viewModel.shortcutModel?.let {
                        showShortcutDetailPanel(it)
                    }
                }
            }
        }
        dataBinding.highlightRecycler.adapter = stepAdapter
        dataBinding.highlightRecycler.layoutManager = LinearLayoutManager(this@HighlightDetailActivity)

        dataBinding.highlightRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.layoutManager !is LinearLayoutManager) return
                // The range is computed once as head height minus round-rect height minus the
                // measured roundRectView height; for example 300 - 40 - 60 = 200 px, so 100 px of
                // scroll gives alpha 0.5.
                if (scrollRange == 0) {
                    val approveHeight = dataBinding.appBarBinding.roundRectView.measuredHeight
                    scrollRange = (resources.getDimensionPixelSize(Dimens.highlight_details_head_height)
                            - resources.getDimensionPixelOffset(Dimens.head_round_rect_view_height)
                            - approveHeight)
                }
                // The offset is clamped so that scrolling back past the start never leaves it
                // negative.
                scrollOffset += dy
                if (scrollOffset < 0) {
                    scrollOffset = 0
                }
                // Alpha grows linearly with the offset and is capped at 1 once the offset passes
                // scrollRange.
                val alpha = min(1f, abs(scrollOffset.toFloat()) / scrollRange)
                updateStatusBarAlpha(alpha)
            }
        })

        // Negative over-scroll at the top resets the fade and the offset, but only if something
        // had been scrolled. Positive over-scroll adds its distance for the fade without storing
        // it; for example offset 150, overScrollY 30 and range 200 give alpha 0.9.
        dataBinding.highlightRecycler.setOverScrollListener { _, overScrollY, _, _ ->
            if (overScrollY < 0) {
                if (scrollOffset > 0) {
                    updateStatusBarAlpha(0f)
                    scrollOffset = 0
                }
            } else {
                updateStatusBarAlpha(min(
                        1f, (overScrollY + abs(scrollOffset.toFloat())) / scrollRange))
            }
        }
    }

    /**
     * The app bar gets zero top padding, overriding the base calculation.
     */
    override fun calculateAppBarPaddingTop(appBarLayout: AppBarLayout): Int {
        return 0
    }

    private fun findTitleView() {
        // The search runs only while nothing is found, and it is repeated after the title is set,
        // because matching compares child text with the activity title.
        if (titleView == null) {
            val toolbar = dataBinding.appBarBinding.toolbar
            val childCount = toolbar.childCount
            for (i in 0..childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView) {
                    if (child.text == title) {
                        titleView = child
                        break
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Two inserts at index 0 put the bean header first and the title row second, so the rows
        // are header, title, then steps.
        viewModel.detailLiveData.observe(this, Observer { result ->
            val data = result.getStep()
            val titleText = if (isManualShortcut()) StringResources.highlight_detail_title
            else StringResources.highlight_detail_title_auto
            data.add(0, HighlightItem(result.inst, null, resources.getString(titleText)))
            data.add(0, HighlightItem(bean = result))
            stepAdapter?.setData(data)
            // The title is set after the adapter data, then findTitleView is retried so the fading
            // title view can match the new title.
            title = result.name
            findTitleView()
        })
        viewModel.stateLiveData.observe(this, Observer { state ->
            updatePageState(state)
        })
    }

    private fun requestData() {
        viewModel.loadData()
    }

    private fun isManualShortcut(): Boolean {
        return viewModel.shortcutModel?.type == 1
    }

    private fun isSmallWindow(): Boolean {
        // The configuration-dependent span-count resource is mapped to a size class and compared
        // with the small-window class.
        return UiSizeEntity.fromSpanCount(resources.getInteger(IntegerRes.span_count_ratio)) == UiSizeEntity.SMALL_SIZE_WINDOW
    }

    private fun reportShortcutAddInfos() {
        val scope = ShortcutsScope
        val io = Dispatchers.IO
        scope.launch(io) {
            val shortcutModel = viewModel.shortcutModel
            // With a null model nothing is reported.
            shortcutModel?.let {
                // 上报加入我的情报
                val eventParam = linkedMapOf<String, String>()
                eventParam["from_type"] = StatisticsUtils.nullToEmpty(it.fromType)
                eventParam["from_title"] = StatisticsUtils.nullToEmpty(it.fromTitle)
                eventParam["type"] = it.type.toString()
                val shortcut = AddShortcutHelper.buildShortcut(it)
                eventParam["triggers"] = StatisticsUtils.nullToEmpty(shortcut?.triggersInfoReport())
                eventParam["actions"] = StatisticsUtils.nullToEmpty(shortcut?.tasksInfoReport())
                eventParam["desc"] = ""
                // These are fixed values: preset 1, operation 0, and empty desc, add_to and
                // add_to_launcher_result.
                eventParam["preset"] = "1"
                eventParam["operation"] = "0"
                eventParam["id_from_server"] = "${shortcut?.idFromServer}"
                eventParam["add_to"] = ""
                eventParam["add_to_launcher_result"] = ""
                eventParam["name"] = StatisticsUtils.nullToEmpty(it.name)
                val eventMap = hashMapOf<String, String>()
                // All parameters are joined in insertion order, which linkedMapOf keeps, with $$
                // as the separator, into a single param entry.
                eventMap["param"] = StatisticsUtils.joinValues(eventParam, "\$\$")
                StatisticsUtils.reportCommon("event_storeshortcut_add_infos", eventMap)
            }
        }
    }

    private fun addShortcut() {
        viewModel.addShortcut(this, object : ActionCallback {
            // onResult is handled only as a failure here, showing either the no-network toast or
            // the generic add-failure toast.
            override fun onResult(isNetworkAvailable: Boolean) {
                if (!isNetworkAvailable) {
                    ToastUtils.showToastResource(StringResources.no_network)
                } else {
                    ToastUtils.showToastResource(StringResources.add_shortcut_failure)
                }
            }

            // onProgress is handled as success: statistics are reported, then the snack bar shows
            // kind 1 for type-one models and 2 otherwise, passing the result code along.
            override fun onProgress(result: Int) {
                reportShortcutAddInfos()
                if (viewModel.shortcutModel?.isTypeOne() == true) {
                    showSnackBar(StringResources.had_add_manual_shortcut, 1, result)
                } else {
                    showSnackBar(StringResources.had_add_auto_shortcut, 2, result)
                }
            }

            override fun onCancel() {
                LogUtils2.logDebug("HighlightDetailActivity", "onCancel")
            }
        })
    }

    private fun addShortcutWithChecks() {
        // For web-view models, availability codes 1, 2 and 3 each cause a side effect and other
        // codes do nothing; the add goes ahead either way.
        if (viewModel.shortcutModel?.isFromWebView == true) {
            when(viewModel.shortcutModel?.checkAvailability(this)) {
                1 -> AppHelper.notifySceneService(viewModel.shortcutModel?.name.orEmpty())
                2 -> ToastUtils.shortToast(
                    baseContext.getString(StringResources.support_not_enable_2))
                3 -> LogUtils2.logDebug("HighlightDetailActivity", "BREENO_NOT_ENABLE")
            }
        }
        // Models with a whitelisted spec wait for the service listener, and the add runs whether
        // success is true or false.
        if (viewModel.shortcutModel?.hasWhitelistedSpec() == true) {
            addServiceListener(object : UseRegisterServiceController.ResultListener {
                override fun onResult(success: Boolean) {
                    addShortcut()
                }
            })
        } else {
            addShortcut()
        }
    }

    private fun initClickListeners() {
        dataBinding.addToMineButton.setOnClickListener {
            // Repeated fast taps are dropped so that one tap starts at most one add.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            addShortcutWithChecks()
        }
        dataBinding.addToDesktopButton.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            ShortcutsScope.launch(Dispatchers.IO) {
                // A null limit result ends the click silently; true shows the over-limit toast and
                // false adds to the launcher, all inside the IO coroutine.
                val isOverLimit = AddShortcutHelper.checkOneCardOverLimit() ?: return@launch
                if (isOverLimit) {
                    ToastUtils.showToastResource(StringResources.more_than_five_message)
                } else {
                    addToLauncher()
                }
            }
        }
        dataBinding.addButton.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            addShortcutWithChecks()
        }
    }

    private fun updatePageState(state: Int?) {
        if (state != null) {
            dataBinding.stateView.visibility = View.VISIBLE
            dataBinding.stateView.setPageState(state)
            dataBinding.bottomAddParent.visibility = View.GONE
            dataBinding.highlightRecycler.visibility = View.GONE
        } else {
            dataBinding.stateView.visibility = View.GONE
            dataBinding.bottomAddParent.visibility = View.VISIBLE
            dataBinding.highlightRecycler.visibility = View.VISIBLE
        }
    }

    private fun updateStatusBarAlpha(alpha: Float) {
        statusBarView.alpha = alpha
        dataBinding.appBarBinding.headContainer.alpha = alpha
        // The alpha fraction is scaled to 0–255; for example 0.5 gives 127 on the stored RGB.
        dataBinding.appBarBinding.toolbar.setBackgroundColor(Color.argb(
                (0xff * alpha).toInt(), toolbarRed, toolbarGreen, toolbarBlue))
        titleView?.alpha = alpha
    }

    private fun addToLauncher() {
        // Without a network this returns early, before any availability check or desktop add.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.showToastResource(StringResources.no_network)
            return
        }
        LogUtils2.logDebug("HighlightDetailActivity", "addToLauncher isFromWebView:"+ viewModel.shortcutModel?.isFromWebView)
        if (viewModel.shortcutModel?.isFromWebView == true) {
            when(viewModel.shortcutModel?.checkAvailability(this)) {
                1 -> AppHelper.notifySceneService(viewModel.shortcutModel?.name.orEmpty())
                2 -> ToastUtils.shortToast(
                    baseContext.getString(StringResources.support_not_enable_2))
                3 -> LogUtils2.logDebug("HighlightDetailActivity", "BREENO_NOT_ENABLE")
            }
        }
        viewModel.shortcutModel?.let {
            // The desktop add runs only with a non-null model, passing the code 2 to
            // AddShortcutHelper.
            AddShortcutHelper.addToDesktop(
                it, this, 2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The button helpers created in initViews are released here.
        singleButtonWrap?.release()
        buttonGroupCtrl?.release()
    }

    override fun onResume() {
        super.onResume()
        // Each resume asks the view model to reload if its data is missing.
        viewModel.refreshIfDataMissing()
    }
}
