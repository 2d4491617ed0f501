/*
 * Shows a picture on a coloured backdrop, lets the user switch between three backdrop colours and
 * saves the result on a background thread. onCreate registers the gallery picker and styles the
 * views. initData wires the touch test and the one-shot layout listener, then subscribes to the
 * view model's LiveData for the displayed drawable, the save result, the background colour and the
 * title colour. Each display result decides whether the guide page (isAddPage) or the preview page
 * is shown, and most branches here depend on that flag. Cancel and back on the preview page ask
 * the view model for the guide key again, while on the guide page they close the activity.
 */
package com.coloros.shortcuts.ui.screenshot

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.binding.ScreenshotBinding
import app.screenshot.DisplayResult
import app.screenshot.LruCacheManager
import app.screenshot.SavePictureResult
import app.screenshot.ShellScreenshotViewModel
import app.ui.ContextUtils
import app.ui.SnackBarUtils
import app.ui.StatusBarUtils
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.AnimResources
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder
import com.coloros.shortcuts.cardedit.ImagePickContract
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.toolbar.COUIActionMenuItemView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import com.oplus.systembarlib.SystemBarHelper
import com.coloros.shortcuts.R.style as StyleRes

/**
 * 截图保存的一个壳
 */
class ShellScreenshotActivity :
    BasePermissionActivity<ShellScreenshotViewModel, ScreenshotBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Assigned in onCreate through registerPhotoLauncher, so it is null before that; every launch
     * uses a safe call and passes an empty input string.
     */
    private var photoLauncher: ActivityResultLauncher<String>? = null
    /**
     * Read once in onCreate and not refreshed later in this class; only the transparent branch of
     * the background-colour observer uses it.
     */
    private var nightMode = false
    /**
     * Updated on each ACTION_DOWN on the image and read by onClick, so a tap on the image opens
     * the picker only when it started inside imageBounds. While imageBounds is null the previous
     * value is kept.
     */
    private var touchInside = false
    /**
     * Copied from the view model's shell state on every non-null display result; null until the
     * first one arrives.
     */
    private var imageBounds: Rect? = null
    /**
     * Starts true, so the guide layout and the loading flag apply before any display result
     * arrives; onDisplayChanged recomputes it each time.
     */
    private var isAddPage = true

    /**
     * onClick ignores a picker tap whenever needFilter returns true.
     */
    private val clickGuard: QuickClickFilter = QuickClickFilter(TAG)

    override fun getViewModelClass(): Class<ShellScreenshotViewModel> = ShellScreenshotViewModel::class.java

    @LayoutRes
    override fun getLayoutId(): Int = LayoutResources.activity_shell_screenshot

    override fun getThemeRes(): Int = StringResources.go_to_open

    /**
     * When the result is drawn, the guide page puts the drawable behind frameLayout, while the
     * preview page puts it into the image view and counts a preview. When it is not drawn, the
     * width flag alone still shows the drawable in the image view. Any exception is logged and
     * swallowed.
     */
    private fun setDisplayDrawable(result: DisplayResult) {
        try {
            if (result.isDrawn()) {
                if (isAddPage) {
                    dataBinding.frameLayout.background = result.getDrawable()
                } else {
                    dataBinding.image.setImageDrawable(result.getDrawable())
                    StatisticsCountUtils.PreviewCount(STATISTICS_REPORTS_WATCH_PAGE).addCount()
                }
            } else {
                if (result.hasWidthFlag()) {
                    dataBinding.image.setImageDrawable(result.getDrawable());
                    // Returns early only when both the width and height flags are set; a result
                    // with only the width flag shows the drawable and still falls through to the
                    // failure toast.
                    if (result.hasHeightFlag()) {
                        return
                    }
                }
                ToastUtils.showToastResource(StringResources.screenshot_get_picture_fail)
            }
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "setDisplayDrawable fail:" + e.message)
        }
    }

    /**
     * A null argument leaves the menu untouched, and a missing save item is skipped through the
     * safe call.
     */
    private fun setSaveMenuEnabled(enabled: Boolean?) {
        enabled?.let {
            val menuItem = dataBinding.toolbar.menu.findItem(ViewIds.save)
            menuItem?.isEnabled = it
        }
    }

    /**
     * 改变导航栏颜色
     */
    private fun updateNavigationBarColor(color: Int) {
        // Only middle-size windows change the navigation bar colour; other sizes keep whatever
        // onCreate or the system set.
        if (getUiSizeEntity() == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            window.navigationBarColor = color
        }
    }

    private fun showSavedImageCard(uri: Uri?) {
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        rootView.clipChildren = false
        SnackBarUtils.showSnackBar(dataBinding.root,
            StringResources.screenshot_case_save,
            BaseUiStringResources.check,
            View.OnClickListener {
                StatisticsCountUtils.WatchClickCount().addCount()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setDataAndType(uri, IMAGE_TYPE)
                startActivity(intent)
            }, SNACK_BAR_DURATION_MS
        )
    }

    /**
     * Accepting stores the agreement flag, so later picks in pickPictureFromGallery skip this
     * dialog, then launches the picker with the same slide-up transition as the direct path.
     * Refusing only logs.
     */
    private fun createMediaGrantDialog(): COUIAlertDialogBuilder {
        return CenterDialogBuilder(this, StyleRes.DefaultBottomSheetDialog)
            .setTitle(getString(BaseUiStringResources.agree_function_title))
            .setContent(getString(BaseUiStringResources.agree_function_content_picture))
            .setDetail(ContextUtils.createPolicyText(this))
            .setPositiveButton(
                getString(BaseUiStringResources.short_cut_privacy_dialog_positive)
            ) { dialog: DialogInterface?, which: Int ->
                LogUtils2.i(TAG, "agree to grant media data permission")
                PreloadUtils.setAgreeFunction64(true)
                photoLauncher?.launch("")
                overridePendingTransition(
                    AnimResources.push_up_activity_enter_animation,
                    AnimResources.not_move_animation
                )
            }
            .setNegativeButton(getString(BaseUiStringResources.statement_disagree)) { dialog: DialogInterface?, which: Int ->
                LogUtils2.i(TAG, "refuse grant media data permission!")
            }
            .build() as COUIAlertDialogBuilder
    }

    private fun pickPictureFromGallery() {
        try {
            // The dialog appears only while the agreement flag is false; once it is true the
            // picker opens directly.
            if (PreloadUtils.isAgreeFunction64()) {
                photoLauncher?.launch("")
                overridePendingTransition(
                    AnimResources.push_up_activity_enter_animation,
                    AnimResources.not_move_animation
                )
            } else {
                LogUtils2.d(TAG, "pictureFromGallery: show mediaGrantDialog FunctionDialog")
                val functionDialog = createMediaGrantDialog()
                // The dialog cannot be cancelled by touching outside. The back key dismisses it on
                // release only, and the listener returns false, so the key event is not consumed.
                functionDialog.setCancelable(false)
                functionDialog.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        LogUtils2.d(TAG, "onBack pressed, refuse use media")
                        dialog.dismiss()
                    }
                    false
                }
                functionDialog.show()
            }
        } catch (e: Exception) {
            LogUtils2.e(TAG, "pictureFromGallery: getPictureFromGallery error: ", e)
        }
    }

    /**
     * 观察ViewModel中的数据变化
     */
    private fun observeViewModel() {
        // Subscribes four observers: display results, save results, background colour and title
        // colour; observeMenuColor also seeds a default title colour.
        observeLiveData(
            viewModel.drawableLiveData,
            FunctionObserver { displayResult: DisplayResult? ->
                onDisplayChanged(
                    displayResult
                )
            })
        observeLiveData(
            viewModel.resultLiveData,
            FunctionObserver { result: SavePictureResult? ->
                onSaveResult(
                    result
                )
            })
        observeBackgroundColor()
        observeMenuColor()
    }

    /**
     * 观察页面背景颜色
     */
    private fun observeBackgroundColor() {
        // Clears the ring on all three colour buttons and then sets it on one. WHITE marks
        // thirdIcon and pairs WHITE with BLACK, BLACK marks firstIcon and pairs BLACK with WHITE,
        // and TRANSPARENT marks secondIcon. Any other value leaves all three rings cleared and
        // changes nothing else.
        observeLiveData(viewModel.backgroundColorLiveData,
            FunctionObserver { selectTextColor: Int? ->
                if (selectTextColor == null) {
                    LogUtils2.w(TAG, "getBackgroundColor result is null")
                    return@FunctionObserver
                }
                dataBinding.thirdIcon.setForeground(null)
                dataBinding.firstIcon.setForeground(null)
                dataBinding.secondIcon.setForeground(null)
                if (selectTextColor == Color.WHITE) {
                    dataBinding.thirdIcon.setForeground(getDrawable(DrawableResources.selector_foreground_ring))
                    viewModel.setDisplayColor(Color.WHITE, Color.BLACK)
                    updateNavigationBarColor(Color.WHITE)
                } else if (selectTextColor == Color.BLACK) {
                    dataBinding.firstIcon.setForeground(getDrawable(DrawableResources.selector_foreground_ring))
                    viewModel.setDisplayColor(Color.BLACK, Color.WHITE)
                    updateNavigationBarColor(Color.BLACK)
                } else if (selectTextColor == Color.TRANSPARENT) {
                    dataBinding.secondIcon.setForeground(getDrawable(DrawableResources.selector_foreground_ring))
                    // In night mode the transparent backdrop is paired with a themed title colour
                    // instead of BLACK; nightMode is the value captured in onCreate.
                    if (nightMode) {
                        viewModel.setDisplayColor(
                            Color.TRANSPARENT,
                            getColor(ColorResources.shell_screen_transport_title_color)
                        )
                    } else {
                        viewModel.setDisplayColor(Color.TRANSPARENT, Color.BLACK)
                    }
                    updateNavigationBarColor(Color.TRANSPARENT)
                }
            })
    }

    /**
     *  观察菜单文字颜色
     */
    private fun observeMenuColor() {
        // Picks the save item's text colour: BLACK uses a black save colour, TRANSPARENT in night
        // mode uses the transparent variant, and every other case uses the default screenshot save
        // colour. COUIDarkModeUtil is queried on each change here rather than read from nightMode.
        observeLiveData(
            viewModel.titleColorLiveData,
            FunctionObserver<Int?> { selectTextColor: Int? ->
                if (selectTextColor == null) {
                    LogUtils2.w(TAG, "getMenuColor result is null")
                    return@FunctionObserver
                }
                // findViewById finds the save item view only after setupToolbar has inflated the
                // menu.
                val saveMenuItemView: COUIActionMenuItemView =
                    dataBinding.toolbar.findViewById(ViewIds.save)
                if (selectTextColor == Color.BLACK) {
                    saveMenuItemView.setTextColor(
                        ContextCompat.getColor(this, ColorResources.oplus_menu_color_ic_black_save)
                    )
                } else if (selectTextColor == Color.TRANSPARENT && COUIDarkModeUtil.isNightMode(
                        this
                    )
                ) {
                    saveMenuItemView.setTextColor(
                        ContextCompat.getColor(
                            this,
                            ColorResources.oplus_menu_color_screenshot_transport_ic_save
                        )
                    )
                } else if (selectTextColor == Color.WHITE && COUIDarkModeUtil.isNightMode(this)) {
                    saveMenuItemView.setTextColor(
                        ContextCompat.getColor(
                            this,
                            ColorResources.oplus_menu_screenshot_ic_save
                        )
                    )
                } else {
                    saveMenuItemView.setTextColor(
                        ContextCompat.getColor(
                            this,
                            ColorResources.oplus_menu_screenshot_ic_save
                        )
                    )
                }
                // Re-applies the enabled state, so the save item stays disabled on the guide page
                // after the colour changes.
                setSaveMenuEnabled(!isAddPage)
                if (getUiSizeEntity() == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
                    updateNavigationBarColor(selectTextColor)
                }
            })
        // Seeds WHITE when the LiveData has no value yet, so the observer above runs once with
        // WHITE. A value kept by the view model is not overwritten.
        if (viewModel.titleColorLiveData.value == null) {
            viewModel.titleColorLiveData.value = Color.WHITE
            if (getUiSizeEntity() == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
                updateNavigationBarColor(Color.WHITE)
            }
        }
    }

    /**
     * isAddPage is set before updateStatusBarStyle and setDisplayDrawable because both branch on
     * it. For example, a state key of "guide_bitmap_key" gives isAddPage true, so the drawable
     * goes behind frameLayout, save is disabled and the loading flag is set. Any other key shows
     * the preview with save enabled. A null result only logs a warning.
     */
    private fun onDisplayChanged(result: DisplayResult?) {
        if (result != null) {
            LogUtils2.d(TAG, "onChanged setDisplay")
            val state: String? = viewModel.shellModel?.state?.modelPicture?.mKey
            isAddPage = KEY_GUIDE_BITMAP == state
            updateStatusBarStyle(result)
            setDisplayDrawable(result)
            setSaveMenuEnabled(!isAddPage)
            dataBinding.setLoading(isAddPage)
            // Bounds are taken from the state of each display result, so the touch hit-test
            // follows the size last reported, as after the page is turned.
            imageBounds = viewModel.shellModel?.state?.getBounds()
        } else {
            LogUtils2.w(TAG, "DisplayResult result is null")
        }
    }

    /**
     * Success statistics use the backdrop colour of the current display result, read through
     * getWidth: 1 for WHITE, 2 for BLACK, and 3 for any other colour or for no result. This is the
     * same coding that onClick uses.
     */
    private fun onSaveResult(result: SavePictureResult?) {
        if (result != null && result.uri != null) {
            if (result.isSuccess) {
                val map: MutableMap<String, String> = HashMap()
                val displayResult: DisplayResult? = viewModel.drawableLiveData.value
                val code = if (displayResult == null) 3
                else if (displayResult.getWidth() == Color.WHITE) 1
                else if (displayResult.getWidth() == Color.BLACK) 2
                else 3
                map[EXTRA_COLLECTION_COLOR] = code.toString()
                StatisticsUtils.onCommon(EVENT_SAVE_SUCCEED, map)
                // The snackbar appears 500 ms after the result arrives.
                ThreadUtils.postToMainThreadDelayed(
                    { showSavedImageCard(result.uri) },
                    500L
                )
                // Clears the stored result so the same success is not delivered again; the
                // observer then receives null, which only hides the loading view.
                viewModel.resultLiveData.value = null
            }
        }
        // Hides the loading view for every result, including null, a missing uri and a failure.
        dataBinding.loadingView.visibility = View.GONE
    }

    /**
     * Registered from onCreate because activity result launchers must be registered before the
     * activity is started. An empty result string means no picture was chosen and leaves the
     * display unchanged.
     */
    private fun registerPhotoLauncher() {
        this.photoLauncher = registerForActivityResult(
            ImagePickContract()
        ) { result: String ->
            val isNotSelectPhoto = result.isEmpty()
            LogUtils2.d(TAG, "registerActivityLauncher: startToPhoto result:$isNotSelectPhoto")
            if (isNotSelectPhoto) {
                return@registerForActivityResult
            }
            viewModel.setDisplayModelPicture(result)
        }
    }

    /**
     * Runs only when the result is drawn or carries the width flag. getWidth is used as the
     * backdrop colour and getHeight as the title colour.
     */
    private fun updateStatusBarStyle(result: DisplayResult) {
        if (!result.isDrawn() && !result.hasWidthFlag()) {
            return
        }
        val background = result.getWidth()
        val foreColor = result.getHeight()
        dataBinding.toolbar.setTitleTextColor(foreColor)
        // A transparent backdrop gets a drawable background instead of a plain colour.
        if (background == Color.TRANSPARENT) {
            dataBinding.root.background = getDrawable(DrawableResources.transparent_background)
        } else {
            dataBinding.root.setBackgroundColor(background)
        }

        // Light status bar icons are used only on a BLACK backdrop; WHITE, transparent and any
        // other colour get dark icons.
        if (background == Color.BLACK) {
            SystemBarHelper(window).setStatusBarIconDark(false)
        } else {
            SystemBarHelper(window).setStatusBarIconDark(true)
        }
    }

    override fun initAppBarWithTitleRes(rootView: ViewGroup, titleRes: Int) {
        val mToolbar = findViewById<COUIToolbar>(ViewIds.toolbar)
        val mAppbar = findViewById<AppBarLayout>(ViewIds.appBarLayout)
        // Pads the app bar by the status bar height so the toolbar sits below the status bar.
        mAppbar?.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        setToolbarTitleRes(mToolbar, titleRes)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        dataBinding.setActivity(this)
        dataBinding.setLoading(isAddPage)
        // Removed again in onGlobalLayout, so the size is reported once per registration.
        dataBinding.image.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Returns false, so the touch still reaches the normal click handling that calls onClick;
        // the listener only records where a press began.
        dataBinding.image.setOnTouchListener { _: View, event: MotionEvent ->
            when (event.action) {
                // The hit test uses view-local coordinates from the event.
                MotionEvent.ACTION_DOWN -> imageBounds?.let {
                    touchInside = it.contains(
                        event.x.toInt(),
                        event.y.toInt()
                    )
                }

                else -> {}
            }
            return@setOnTouchListener false
        }
        observeViewModel()
    }

    override fun setupToolbar(toolbar: COUIToolbar, title: String?) {
        toolbar.visibility = View.VISIBLE
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        toolbar.title = title
        toolbar.setIsTitleCenterStyle(true)
        // 设置放入menu 布局
        toolbar.inflateMenu(BaseUiMenuResources.menu_panel_edit)
        // 取消点击事件
        toolbar.menu.findItem(BaseUiIdResources.cancel)
            .setOnMenuItemClickListener {
                // On the guide page cancel closes the activity. On the preview page it requests
                // the guide key as a uri string, so onDisplayChanged switches back to the guide
                // layout.
                if (isAddPage) {
                    // 埋点
                    StatisticsCountUtils.AddPhotoCount(STATISTICS_REPORTS_ADD_PAGE).addCount()
                    finish()
                } else {
                    // 埋点
                    StatisticsCountUtils.PreviewCount(STATISTICS_REPORTS_CANCEL_CLICK).addCount()
                    viewModel.setDisplayModelPicture(KEY_GUIDE_BITMAP.toUri().toString())
                }
                true
            }
        // 保存图片点击事件
        toolbar.menu.findItem(ViewIds.save)
            .setOnMenuItemClickListener {
                // The save runs off the main thread. The loading view shown below is hidden again
                // by onSaveResult when a result arrives.
                viewModel.shellModel?.let {
                    ThreadUtils.executeBackground(ScreenshotDispatcher.SaveTask(it))
                }
                dataBinding.loadingView.visibility = View.VISIBLE
                StatisticsCountUtils.PreviewCount(STATISTICS_REPORTS_SAVE_COUNT).addCount()
                true
            }
    }

    /**
     * Every finish uses the slide-down exit animation with no enter animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            0,
            AnimResources.push_down_activity_exit_animation
        )
    }

    override fun refreshLayout() {
        LogUtils2.d(TAG, "refreshLayout")
        super.refreshLayout()
        when (getUiSizeEntity()) {
            // A width of MATCH_PARENT fills the parent with no bottom margin. Medium windows use a fixed
            // 360dp width with a 6dp margin. Other sizes leave the layout unchanged.
            UiSizeEntity.SMALL_SIZE_WINDOW -> {
                // The cast assumes contentLayout sits in a parent whose layout params extend
                // MarginLayoutParams.
                var params = dataBinding.contentLayout.layoutParams as MarginLayoutParams
                params.width = MarginLayoutParams.MATCH_PARENT
                params.bottomMargin = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_0)
                dataBinding.contentLayout.layoutParams = params
            }

            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                var params = dataBinding.contentLayout.layoutParams as MarginLayoutParams
                params.width = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_360)
                params.bottomMargin = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_6)
                dataBinding.contentLayout.layoutParams = params
            }

            else -> LogUtils2.w(TAG, "refreshLayout error! status: ${getUiSizeEntity()}")
        }
    }

    /**
     * Mirrors the cancel item: back leaves the activity only from the guide page and otherwise
     * returns to the guide key.
     */
    override fun onBackPressed() {
        if (isAddPage) {
            super.onBackPressed()
        } else {
            viewModel.setDisplayModelPicture(KEY_GUIDE_BITMAP.toUri().toString())
        }
    }

    /**
     * 按钮点击
     */
    fun onClick(view: View) {
        // The title text always opens the picker, but the image opens it only when the press began
        // inside imageBounds. The click guard is checked last, so taps outside the bounds never
        // reach needFilter, and only title taps are counted.
        if (view === dataBinding.titleText || view === dataBinding.image) {
            if ((view !== dataBinding.image || touchInside) && !clickGuard.needFilter()) {
                pickPictureFromGallery()
                if (view === dataBinding.titleText) {
                    StatisticsCountUtils.AddPhotoCount(STATISTICS_REPORTS_ADD_COUNT).addCount()
                }
            }
            return
        }
        // 三个按钮选择当前页面颜色
        val selectTextColor = if (view === dataBinding.thirdIcon) Color.WHITE
        else if (view === dataBinding.firstIcon) Color.BLACK else Color.TRANSPARENT
        LogUtils2.d(TAG, "onClick selectColor: $selectTextColor")
        viewModel.updateColors(selectTextColor)
        val code = if (view === dataBinding.thirdIcon) 1
        else if (view === dataBinding.firstIcon) 2 else 3
        val map: MutableMap<String, String> = HashMap()
        map[EXTRA_COLLECTION_COLOR] = code.toString()
        // The same colour code is sent to a different event depending on whether the guide or the
        // preview page is showing.
        if (isAddPage) {
            StatisticsUtils.onCommon(EVENT_CLICK_EVERY_COLOR_ADD_PAGE, map)
        } else {
            StatisticsUtils.onCommon(EVENT_CLICK_EVERY_COLOR_WATCH_PAGE, map)
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils2.d(TAG, "onConfigurationChanged")
        // Registers the one-shot layout listener again, so the view model gets the size after the
        // configuration change.
        dataBinding.image.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils2.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Captured before the views are styled; the background-colour observer reads it later.
        nightMode = COUIDarkModeUtil.isNightMode(this)
        // 初始化标题栏
        initAppBarWithTitleRes(
            dataBinding.root as ViewGroup, StringResources.one_screenshot_with_case
        )
        // 非手势导航时为底部导航栏留出空间
        if (!DisplayUtil.isGestureNavMode()) {
            // Without gesture navigation, frameLayout's bottom margin grows by the navigation bar
            // height. The same params object is then also given to image, so both share these
            // margins.
            val params = dataBinding.frameLayout.layoutParams as MarginLayoutParams
            params.bottomMargin += DisplayUtil.getNavigationBarHeight(this)
            dataBinding.frameLayout.layoutParams = params
            dataBinding.image.layoutParams = params
        }
        // 小窗口尺寸时设置底部导航栏颜色
        if (getUiSizeEntity() == UiSizeEntity.SMALL_SIZE_WINDOW) {
            window.navigationBarColor =
                getColor(ColorResources.screen_shot_navigation_bar)
        }
        val originDrawable = ContextCompat.getDrawable(this, DrawableResources.shell_add_button)
        if (originDrawable != null) {
            // Tints the add icon with the theme's primary colour, or 0 if the attribute does not
            // resolve.
            originDrawable.setTint(
                ResourceUtil.getThemeColor(
                    this,
                    CouiColorAttrs.couiColorPrimary, 0
                )
            )
            dataBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                originDrawable,
                null,
                null
            )
        }
        // 设置标题的文本颜色
        dataBinding.titleText.setTextColor(
            ResourceUtil.getThemeColor(this, CouiColorAttrs.couiColorPrimaryText, 0)
        )
        // 设置第三个按钮的前景色
        dataBinding.thirdIcon.foreground = getDrawable(DrawableResources.selector_foreground_ring)
        // The launcher must exist before pickPictureFromGallery or the consent dialog launches it.
        registerPhotoLauncher()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.d(TAG, "onDestroy")
        val viewTreeObserver = dataBinding.image.viewTreeObserver
        // The listener may already have been removed by onGlobalLayout.
        viewTreeObserver?.removeOnGlobalLayoutListener(this)
        // Evicts the shared bitmap cache on a background thread when the activity is destroyed.
        ThreadUtils.executeBackground { LruCacheManager.cache.evictAll() }
    }

    /**
     * On the guide page the size of frameLayout is reported; on the preview page it is the image
     * size. The listener then removes itself, so later layouts report nothing until it is added
     * again.
     */
    override fun onGlobalLayout() {
        LogUtils2.d(TAG, "onGlobalLayout")
        if (isAddPage) {
            viewModel.onGlobalLayout(dataBinding.frameLayout.width, dataBinding.frameLayout.height)
        } else {
            viewModel.onGlobalLayout(dataBinding.image.width, dataBinding.image.height)
        }
        dataBinding.image.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    companion object {
        private const val TAG = "Screenshot_ShellScreenshotActivity"
        /**
         * Compared with the model picture key in onDisplayChanged, and passed through
         * toUri().toString() when cancel or back returns to the guide page.
         */
        private const val KEY_GUIDE_BITMAP = "guide_bitmap_key"
        private const val IMAGE_TYPE = "image/*"
        private const val SNACK_BAR_DURATION_MS = 3000
        private const val EXTRA_COLLECTION_COLOR = "color"
        private const val EVENT_SAVE_SUCCEED = "event_save_succeed"
        private const val EVENT_CLICK_EVERY_COLOR_ADD_PAGE = "event_click_every_color_addpage"
        private const val EVENT_CLICK_EVERY_COLOR_WATCH_PAGE = "event_click_every_color_watchpage"
        /**
         * These ids are tied to the counter they are passed to, so 1 and 2 mean different things
         * for AddPhotoCount and PreviewCount.
         */
        private const val STATISTICS_REPORTS_ADD_COUNT = 1
        private const val STATISTICS_REPORTS_ADD_PAGE = 2
        private const val STATISTICS_REPORTS_WATCH_PAGE = 1
        private const val STATISTICS_REPORTS_CANCEL_CLICK = 2
        private const val STATISTICS_REPORTS_SAVE_COUNT = 3
    }
}
