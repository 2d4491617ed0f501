/*
 * Runs the shared card editing screen. The companion filters a card and its siblings of the same
 * card type into a bundle and routes it to the edit activity for that type; onCreate reads the
 * bundle back to build the template pager, the colour pickers and the bottom buttons. Subclasses
 * supply the view holder and the page name. Colour picks go to the view model, and its live data
 * moves the picker selection back. Saves run on an IO coroutine and return to the main thread to
 * reset the button, and a package receiver closes the screen when its listener reports an update.
 */
package com.coloros.shortcuts.cardedit

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.CardDataProvider
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewModelActivity
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.adapter.CardImagePagerAdapter
import com.coloros.shortcuts.cardedit.cardpreview.SourceCardAddToLauncherPreviewPanelFragment
import com.coloros.shortcuts.cardedit.clockcard.ClockCardEditActivity
import com.coloros.shortcuts.cardedit.functioncard.aggregationcard.AggregationCardEditActivity
import com.coloros.shortcuts.cardedit.functioncard.quickfunctioncard.DorroRiaCardEditActivity
import com.coloros.shortcuts.cardedit.photocard.PhotoCardEditActivity
import com.coloros.shortcuts.cardedit.textcard.TextCardEditActivity
import com.coloros.shortcuts.cardedit.view.BaseCardChangeView
import com.coloros.shortcuts.cardedit.view.ColorSelectView
import com.coloros.shortcuts.cardengine.SmartApkReceiver
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.button.COUILoadingButton
import com.garberex.appcompat.button.SingleButtonWrap
import app.card.util.JsonUtil
import app.ui.ContextUtils
import app.ui.SnackBarUtils
import app.ui.StatusBarUtils
import dialog.NavColorBottomSheetFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 描述：卡片编辑界面
 */
abstract class BaseCardEditActivity<T : BaseCardEditViewModel, S : ViewDataBinding> : BaseViewModelActivity<T, S>(),
    SmartApkReceiver.OnPackageRemovedListener {

    companion object {

        private const val TAG = "BaseCardEditActivity"

        /**
         * Returns null when the card has no option, when the card drops out after filtering by its
         * card type, or when the type has no edit activity. Otherwise it returns an intent whose
         * "editCardBundle" extra is the one initDataAndView reads.
         */
        fun createIntent(
            context: Context,
            baseCard: BaseCard,
            previewWidgetName: String? = null,
            baseCardList: List<BaseCard> = listOf(baseCard),
            isFromMy: Boolean = false
        ): Intent? {
            baseCard.cardOption?.let { cardOption ->
                val cardType = cardOption.cardType
                // 先按卡片类型过滤，再按模板类型去重并排序
                var filterCardList = baseCardList.filter { it.cardOption?.cardType == cardType }
                LogUtils.logDebug(TAG, "jumpToEditActivity filterCardList：${filterCardList.size}")
                // This check uses BaseCard equality. With the default list it passes, because the
                // only card has its own card type.
                if (!filterCardList.contains(baseCard)) {
                    LogUtils.logDebug(TAG, "cardList do not contains card!")
                    return null
                }
                // distinctBy keeps the chosen card for its template type and the first card of
                // each other template type in list order, then sorts by template type. For
                // example, templates [3, 1, 3] become [1, 3]. A single-card list is left as is.
                if (filterCardList.size != 1) {
                    filterCardList = (listOf(baseCard) + filterCardList)
                        .distinctBy { it.cardOption?.templateType }
                        .sortedBy { it.cardOption?.templateType }
                }

                // Each card type from 1 to 5 opens its own edit activity. Any other value is
                // logged and no intent is built.
                val targetActivity = when (cardType) {
                    1 -> DorroRiaCardEditActivity::class.java
                    2 -> AggregationCardEditActivity::class.java
                    3 -> ClockCardEditActivity::class.java
                    4 -> PhotoCardEditActivity::class.java
                    5 -> TextCardEditActivity::class.java
                    else -> {
                        LogUtils.logDebug(TAG, "cardType error:$cardType")
                        return null
                    }
                }

                // Every card left after filtering has a non-null option, so both lists have the
                // same length and order, and index i pairs a template type with a card id. For
                // example, ids [7, 4] with the chosen card 4 give cardSelected 1.
                val cardTypeList = ArrayList(filterCardList.mapNotNull { it.cardOption?.templateType })
                val cardIdList = ArrayList(filterCardList.map { it.cardId })
                val currentSelected = cardIdList.indexOf(baseCard.cardId)
                val bundle = Bundle().apply {
                    // The key tells initDataAndView which way to load the cards. "cardIdList"
                    // leads to initViewModule(..., false) and "sourceCardIdList" leads to
                    // initViewModule(..., true).
                    if (baseCard.isEditable) {
                        putIntegerArrayList("cardIdList", cardIdList)
                    } else {
                        putIntegerArrayList("sourceCardIdList", cardIdList)
                    }
                    putIntegerArrayList("cardTemplateTypeList", cardTypeList)
                    putInt("cardSelected", currentSelected)
                    putBoolean("isFromMy", isFromMy)
                    putString("widgetCode", previewWidgetName)
                }
                return Intent(context, targetActivity).apply {
                    putExtra("editCardBundle", bundle)
                    // Setting the package limits the intent to activities inside this app.
                    `package` = context.packageName
                }
            }
            return null
        }

        /**
         * 跳转到对应卡片类型的编辑界面
         */
        fun jumpToEditActivity(
            context: Context,
            baseCard: BaseCard,
            previewWidgetName: String? = null,
            baseCardList: List<BaseCard> = listOf(baseCard),
            isFromMy: Boolean = false
        ) {
            LogUtils.logDebug(TAG, "jumpToEditActivity")
            // If createIntent returns null, nothing is started and the call ends silently.
            createIntent(context, baseCard, previewWidgetName, baseCardList, isFromMy)?.let {
                ContextUtils.startActivityWithModal(context, it, false)
            }
        }
    }

    /**
     * Assigned once in onCreate from createViewHolder. Every method that reads vh must run after
     * that point.
     */
    private lateinit var vh: ViewHolder
    private lateinit var largeButtonWrap: SingleButtonWrap
    /**
     * One filter is shared by all bottom-button handlers, so a quick second tap on any of them is
     * dropped.
     */
    private val clickGuard = QuickClickFilter("BaseCardEditActivity")

    /**
     * These same list instances are handed to the picker adapters, so the positions reported by a
     * click index straight into them. initColorData fills them in place.
     */
    private var bgColorList = mutableListOf<GradientColor>()
    private var textColorList = mutableListOf<String>()
    private var apkReceiver = SmartApkReceiver()

    /**
     * Views that the subclass layout supplies. From onCreate on, the base class reads and wires
     * them through this holder.
     */
    data class ViewHolder(
        val rootLayout: ViewGroup,
        val scrollView: ScrollView,
        val bgColorView: ColorSelectView,
        val textColorView: ColorSelectView,
        val viewPager: BaseCardChangeView,
        val addToLauncherButton: COUIButton,
        val addToMineButton: COUIButton,
        val saveCard: COUILoadingButton,
        private val bottomAddParent: ConstraintLayout
    )

    /**
     * Called in onCreate after super.onCreate and before any other view setup, so the subclass
     * binding must already exist by then.
     */
    abstract fun createViewHolder(): ViewHolder

    override fun initStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this)
        window.apply {
            statusBarColor = ResourceUtil.getColorById(BaseUiColorResources.edit_fragment_card_color)
            // Uses the theme's surface colour attribute, falling back to the navigation_bar_color
            // resource.
            navigationBarColor = ResourceUtil.getThemeColor(this@BaseCardEditActivity, CouiColorAttrs.couiColorSurfaceWithCard,
                    BaseUiColorResources.navigation_bar_color)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The wrap is created in onCreate. The guard skips the call if a configuration change
        // arrives before that.
        if (::largeButtonWrap.isInitialized) {
            largeButtonWrap.onConfigurationChanged(newConfig)
        }
    }

    /**
     * Order matters here. initDataAndView fills the colour lists before initObserver registers
     * observers, and those observers look colours up with indexOf. If the order were reversed,
     * early live-data values would resolve against empty lists and give position -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerPackageReceiver()
        vh = createViewHolder()
        vh.apply {
            largeButtonWrap = SingleButtonWrap(saveCard, 0)
            addToLauncherButton.setDrawableColor(ResourceUtil.getThemeColor(this@BaseCardEditActivity, CouiColorAttrs.couiColorPrimary, 0))
            saveCard.setDrawableColor(ResourceUtil.getThemeColor(this@BaseCardEditActivity, CouiColorAttrs.couiColorPrimary, 0))
        }
        // The same release call also runs in onDestroy. Any failure is only logged, so startup
        // continues.
        releaseDsl()
        initAppBarLayout(vh.rootLayout, getPageName())
        initDataAndView()
        initObserver()
        addStatusBarPlaceholder()
    }

    override fun onDestroy() {
        LogUtils.logDebug(TAG, "onDestroy")
        releaseDsl()
        vh.viewPager.release()
        // Pairs with registerPackageReceiver in onCreate.
        unregisterReceiver(apkReceiver)
        if (::largeButtonWrap.isInitialized) {
            largeButtonWrap.release()
        }
        super.onDestroy()
    }

    /**
     * Only an update closes the screen, after a toast. A removal reported with false is ignored.
     */
    override fun onPackageRemoved(isSmartApkUpdated: Boolean) {
        if (isSmartApkUpdated) {
            ToastUtils.showToastMessage(ResourceUtil.getStringFromAny(StringIds.smart_apk_is_update))
            finish()
        }
    }

    /**
     * 获取页面名称
     */
    abstract fun getPageName(): String

    /**
     * 初始化颜色资源
     */
    open fun getColorResIds(): Pair<Int, Int> = AttrIds.bg_color_list to AttrIds.text_color_list

    /**
     * 获取背景色列表
     */
    protected fun getBgColorList(): List<GradientColor> {
        return bgColorList
    }

    /**
     * 设置背景色位置
     */
    open fun setBgColorPosition(bgColor: GradientColor) {
        // The lookup depends on GradientColor equality. A colour not in the list gives -1, which
        // is passed to setPosition as it is.
        val position = bgColorList.indexOf(bgColor)
        LogUtils.logDebug(TAG, "setBgColorPosition:$position $bgColor")
        vh.bgColorView.setPosition(position)
    }

    /**
     * 按卡片配置更新背景色选择面板
     */
    open fun applyCardBgColor(cardOption: CardOption) {
        // The index may be -1 for a colour that is not in the list. The value passed on is a new
        // GradientColor built from only the start and end colours.
        val bgColorIndex = bgColorList.indexOf(cardOption.background)
        vh.bgColorView.apply {
            setColorValue(bgColorIndex, GradientColor(cardOption.background.startColor,
                    cardOption.background.endColor))
        }
    }

    /**
     * 设置文字颜色位置
     */
    private fun setTextColorPosition(textColor: String?) {
        // Same lookup as for the background. A colour not in textColorList yields -1.
        val position = textColorList.indexOf(textColor)
        LogUtils.logDebug(TAG, "setTextColorPosition:$position $textColor")
        vh.textColorView.setPosition(position)
    }

    /**
     * 根据卡片配置重置编辑面板
     */
    open fun resetEditPanel(cardOption: CardOption) {
        LogUtils.logDebug(TAG, "resetEditPanel: ")
        applyCardBgColor(cardOption)
        val index = textColorList.indexOf(cardOption.textColor)
        vh.textColorView.setColorValue(index,
                String(cardOption.textColor.toByteArray()))
        // The panel values and the highlighted positions both come from background and textColor.
        setBgColorPosition(cardOption.background)
        setTextColorPosition(cardOption.textColor)
    }

    /**
     * 显示添加到桌面的预览面板
     */
    private fun showCardPreviewPanel() {
        // This can run from a coroutine after the preload check, so it stops if the activity has
        // already gone away.
        LogUtils.logDebug(TAG, "showCardPreviewPanel")
        if (isDestroyed || isFinishing) {
            return
        }
        val navFragment = NavColorBottomSheetFragment()
        // A new panel each time; its arguments carry the preview param.
        val previewFragment = SourceCardAddToLauncherPreviewPanelFragment.createInstance()
        val args = Bundle()
        // The panel receives whatever initJumpToPreviewParam last stored in the view model, so
        // that call must come first.
        args.putSerializable("jump_to_preview_page", viewModel.jumpToPreviewParam)
        previewFragment.arguments = args
        navFragment.setMainPanelFragment(previewFragment)
        navFragment.show(supportFragmentManager, "SourceCardAddToLauncherPreviewPanelFragment")
    }

    /**
     * The listener is set before registration so that a broadcast can reach this activity.
     */
    private fun registerPackageReceiver() {
        apkReceiver.setListener(this)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry package-scheme data. Without this scheme the filter would not
        // match them.
        filter.addDataScheme("package")
        // RECEIVER_NOT_EXPORTED restricts the receiver to broadcasts that the system or this app
        // may deliver.
        registerReceiver(apkReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun onAddToLauncherClick() {
        // The click listeners also check ClickUtils.isFastClick first, so two separate filters
        // apply to each tap.
        if (clickGuard.needFilter()) {
            return
        }
        preloadAndAddToLauncher()
    }

    private fun onAddToMineClick() {
        if (clickGuard.needFilter()) {
            return
        }
        // Loading state is shown before the IO work starts and is reset on the main thread once
        // saveToMy returns.
        vh.saveCard.switchToLoadingState()
        ShortcutsScope.launch(Dispatchers.IO) {
            viewModel.saveToMy()
            withContext(Dispatchers.Main) {
                vh.saveCard.resetButtonState()
                showAddCardHint()
            }
        }
    }

    private fun onSaveCardClick() {
        if (clickGuard.needFilter()) {
            return
        }
        // Besides the loading state, the button label is set to the add-to-mine text before
        // saving.
        vh.saveCard.apply {
            switchToLoadingState()
            text = ResourceUtil.getStringFromAny(StringIds.card_add_to_mine)
        }
        ShortcutsScope.launch(Dispatchers.IO) {
            viewModel.saveToMy()
            withContext(Dispatchers.Main) {
                vh.saveCard.resetButtonState()
                showAddCardHint()
            }
        }
    }

    open fun initObserver() {
        LogUtils.logDebug(TAG, "initObserver: ")
        // The three observers keep the pickers in step with the view model. A full card option
        // resets both pickers, while single colour updates move only one selection.
        observeLiveData(viewModel.backgroundColorLiveData) { setBgColorPosition(it) }
        observeLiveData(viewModel.textColorLiveData) { setTextColorPosition(it) }
        observeLiveData(viewModel.cardOptionLiveData) { resetEditPanel(it) }
        // 任意更新都恢复底部按钮可点击
        observeLiveData(viewModel.bottomButtonEnabledLiveData) {
            vh.addToMineButton.isEnabled = true
            vh.addToLauncherButton.isEnabled = true
            vh.saveCard.isEnabled = true
        }
    }

    /**
     * 判断是否支持添加到桌面，支持时显示预览面板
     */
    private fun preloadAndAddToLauncher() {
        // The callback's boolean decides the outcome. false shows a not-supported toast, and true
        // prepares the preview param and opens the panel on the main dispatcher.
        PreloadUtils.whenPreloaded {
            ShortcutsScope.launch(Dispatchers.Main) {
                when (it) {
                    false -> ToastUtils.showToastMessage(ResourceUtil.getStringFromAny(StringIds.assistantscreen_not_support_add_to_launcher))
                    true -> {
                        viewModel.initJumpToPreviewParam()
                        showCardPreviewPanel()
                    }
                }
            }
        }
    }

    /**
     * Asks the card provider, by the view model's card name, to run its "dslRelease" method. Any
     * exception is caught and logged so that create and destroy carry on.
     */
    private fun releaseDsl() {
        LogUtils.logDebug(TAG, "dslRelease: ")
        try {
            CardDataProvider.callProviderByAuthority(this, viewModel.getCardName(), "dslRelease", null, null)
        } catch (e: Exception) {
            LogUtils.logError(TAG, "dslRelease error", e)
        }
    }

    /**
     * true shows only the single save button. false shows the add-to-launcher and add-to-mine pair
     * and hides the save button.
     */
    private fun initAddButtonVisibility(edit: Boolean = true) {
        if (edit) {
            vh.saveCard.visibility = View.VISIBLE
            vh.addToLauncherButton.visibility = View.GONE
            vh.addToMineButton.visibility = View.GONE
        } else {
            vh.saveCard.visibility = View.GONE
            vh.addToLauncherButton.visibility = View.VISIBLE
            vh.addToMineButton.visibility = View.VISIBLE
        }
    }

    private fun showAddCardHint() {
        //临时去除ClipChild属性，弹出Snackbar
        findViewById<ViewGroup>(android.R.id.content).clipChildren = false
        SnackBarUtils.showSnackBar(
            vh.rootLayout, StringIds.had_add_card,
            BaseUiStringResources.check, { _ ->
            val addCardIntent = Intent()
            addCardIntent.action = "oplus.shortcut.action.ADD_CARD"
            addCardIntent.`package` = packageName
            // The intent takes its encrypted card type from the first card in the view model. If
            // that card or its option is null, the extra is skipped.
            val firstCard = viewModel.cardLiveDataList[0].value
            firstCard?.cardOption?.let {
                EncryptionUtil.putEncryptExtra(addCardIntent, it.cardType, 3)
            }
            ContextUtils.startActivityWithModal(this, addCardIntent, false)
        })
    }

    private fun initPagerAndColorViews() {
        // Page changes are forwarded to the view model, and the editor scrolls back to the top.
        vh.apply {
            viewPager.setOnPageSelectedListener(object : BaseCardChangeView.OnPageSelectedListener {
                override fun onPageSelected(position: Int) {
                    viewModel.onPageSelected(position)
                    scrollView.smoothScrollTo(0, 0)
                }
            })
            textColorView.setSingleAdapter(textColorList)
            textColorView.setOnItemClickListener { position, _ ->
                if (position >= 0) {
                    viewModel.setTextColor(textColorList[position])
                } else {
                    textColorView.singleColorAdapter?.selectedColor?.let {
                        viewModel.setTextColor(it)
                    }
                }
            }
            bgColorView.setGradientAdapter(bgColorList)
            bgColorView.setOnItemClickListener { position, _ ->
                if (position >= 0) {
                    viewModel.setBackgroundColor(bgColorList[position])
                } else {
                    bgColorView.gradientColorSelectAdapter?.getSelectedItem()?.let {
                        viewModel.setBackgroundColor(it)
                    }
                }
            }
        }
    }

    private fun addStatusBarPlaceholder() {
        val rootLayout = findViewById<ViewGroup>(android.R.id.content)
        // The child at index 1 of the content view is removed before adding, so a second call
        // replaces the placeholder instead of stacking another.
        if (rootLayout.childCount > 1) {
            rootLayout.removeViewAt(1)
        }
        val placeholderView = View(this)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            StatusBarUtils.getStatusBarHeight(this)
        )
        placeholderView.layoutParams = lp
        placeholderView.setBackgroundColor(ResourceUtil.getColorById(BaseUiColorResources.edit_fragment_card_color))
        rootLayout.addView(placeholderView)
    }

    /**
     * Background entries that JsonUtil turns into null are dropped by mapNotNull, so picker
     * positions follow the parsed entries, not the raw array. Text colours are copied as they are.
     */
    private fun initColorData() {
        LogUtils.logDebug(TAG, "initColorData")
        val colorIds = getColorResIds()
        bgColorList.clear()
        bgColorList.addAll(ResourceUtil.getStringArrayById(colorIds.first)
            .mapNotNull { JsonUtil.fromJson(it, GradientColor::class.java) })
        textColorList.clear()
        textColorList.addAll(ResourceUtil.getStringArrayById(colorIds.second))
    }

    /**
     * Handles two entry shapes. One is the bundle from createIntent. The other is plain
     * "templateType" and "cardId" extras for a single card, each defaulting to 0. isFromMy starts
     * as true, so the plain-extras path always takes the save-button branch.
     */
    private fun initDataAndView() {
        LogUtils.logDebug(TAG, "initDataAndView: ")
        initColorData()
        var isFromMy = true
        intent.getBundleExtra("editCardBundle")?.let {
            LogUtils.logDebug(TAG, "do not come from launcher with personalize card!")
            val cardTemplateTypeList = it.getIntegerArrayList("cardTemplateTypeList")
            // Without a template list, no pager or view model is set up, but isFromMy is still
            // read from the bundle.
            if (cardTemplateTypeList != null) {
                val selected = it.getInt("cardSelected")
                initFragments(cardTemplateTypeList, selected)

                it.getIntegerArrayList("cardIdList")?.let { cardIdList ->
                    viewModel.initViewModule(cardIdList, cardTemplateTypeList, false)
                }
                it.getIntegerArrayList("sourceCardIdList")?.let { cardIdList ->
                    viewModel.initViewModule(cardIdList, cardTemplateTypeList, true)
                }
                viewModel.previewName = it.getString("widgetCode")
            }
            // A bundle without the key counts as not from My, unlike the plain-extras path.
            isFromMy = it.getBoolean("isFromMy", false)
        } ?: run {
            LogUtils.logDebug(TAG, "come from launcher with personalize card!")
            val cardTemplateTypeList = listOf(intent.getIntExtra("templateType", 0))

            // The single-card path always selects page 0.
            initFragments(cardTemplateTypeList, 0)
            val cardIdList = listOf(intent.getIntExtra("cardId", 0))
            viewModel.initViewModule(cardIdList, cardTemplateTypeList, false)
            viewModel.previewName = intent.getStringExtra("widgetCode")
        }
        // Pickers and buttons are wired after the view model has its cards, whichever path loaded
        // them.
        initPagerAndColorViews()
        initBottomButtons(isFromMy)
    }

    private fun initFragments(templateList: List<Int>, select: Int) {
        LogUtils.logDebug(TAG, "initFragments: templateList:$templateList  select:$select")
        val adapter = CardImagePagerAdapter(this)
        // Pager items come from the template types, so page i matches index i of the card id list
        // passed to initViewModule.
        adapter.setItemIds(templateList)
        vh.viewPager.bindAdapter(adapter, select)
        // A view model that already holds cards keeps its page. The intent's index is applied only
        // when none are loaded yet.
        if (!viewModel.hasCards()) {
            viewModel.onPageSelected(select)
        }
    }

    /**
     * 根据来源初始化底部按钮
     */
    private fun initBottomButtons(isFromMy: Boolean) {
        when {
            viewModel.previewName != null && !isFromMy -> initAddToLauncherButton()
            isFromMy -> initSaveButton()
            else -> preloadAndInitButtons()
        }
    }

    /**
     * 先判断是否支持添加到Launcher，进一步更新ui
     */
    private fun preloadAndInitButtons() {
        PreloadUtils.whenPreloaded {
            initButtonsAfterPreload(it)
        }
    }

    /**
     * Launcher support shows the add-to-launcher and add-to-mine pair. Without it, one save button
     * is shown with add-to-mine labels.
     */
    private fun initButtonsAfterPreload(supportLauncher: Boolean) {
        if (supportLauncher) {
            initAddButtonVisibility(false)
            vh.addToLauncherButton.setOnClickListener {
                if (!ClickUtils.isFastClick(it)) {
                    onAddToLauncherClick()
                }
            }
            vh.addToMineButton.setOnClickListener {
                if (!ClickUtils.isFastClick(it)) {
                    onAddToMineClick()
                }
            }
        } else {
            initAddButtonVisibility()
            vh.saveCard.apply {
                text = ResourceUtil.getStringFromAny(StringIds.card_add_to_mine)
                setLoadingText(ResourceUtil.getStringFromAny(BaseUiStringResources.waiting_for_add_card))
                setOnClickListener {
                    if (!ClickUtils.isFastClick(it)) {
                        onSaveCardClick()
                    }
                }
            }
        }
    }

    /**
     * Unlike preloadAndAddToLauncher, this branch opens the preview panel without checking
     * launcher support.
     */
    private fun initAddToLauncherButton() {
        initAddButtonVisibility()
        vh.saveCard.text = ResourceUtil.getStringFromAny(BaseUiStringResources.card_add)
        vh.saveCard.setOnClickListener {
            if (!clickGuard.needFilter()) {
                ShortcutsScope.launch(Dispatchers.Main) {
                    viewModel.initJumpToPreviewParam()
                    showCardPreviewPanel()
                }
            }
        }
    }

    /**
     * Saves under the preview name, then toasts either a failure text or the formatted save
     * message, and finishes the activity on the main thread.
     */
    private fun initSaveButton() {
        initAddButtonVisibility()
        vh.saveCard.setOnClickListener {
            if (!clickGuard.needFilter()) {
                vh.saveCard.switchToLoadingState()
                ShortcutsScope.launch(Dispatchers.IO) {
                    val card = viewModel.saveToMy(viewModel.previewName)
                    // A null card from saveToMy selects the failure string. Otherwise the
                    // save_toast format gets one name argument.
                    val text = when (card) {
                        null -> {
                            LogUtils.logDebug(TAG, "initSaveButton card is null")
                            getString(StringIds.screen_shot_save_fail)
                        }
                        else -> String.format(
                            getString(BaseUiStringResources.save_toast), when {
                                // Quick-function cards (type 1) use the function title and must
                                // carry a DorroRiaOption, or the cast throws. Other types use
                                // templateName, and a null becomes "".
                                card.cardOption?.cardType == 1 -> {
                                    (card.cardOption as CardOption.FunctionCard).functionSpec?.title.orEmpty()
                                }
                                else -> card.cardOption?.templateName.orEmpty()
                            }
                        )
                    }
                    // The button is reset and the toast is shown before finish.
                    withContext(Dispatchers.Main) {
                        vh.saveCard.resetButtonState()
                        ToastUtils.showToastMessage(text)
                        finish()
                    }
                }
            }
        }
    }
}
