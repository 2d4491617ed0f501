/*
 * Hosts a two-chip tab bar above a ViewPager2 and routes selection and saving to the pager's
 * pages. In initData, the arguments supply the card type and widget code, and the parent panel's
 * toolbar gets a style title. The chips are then built, the pager adapter is created, and the tab
 * LiveData is observed so that each change scrolls the pager. Chip ids equal their tab indexes, so
 * a checked id serves both as the tab value and as the page index. On tab 1, the
 * FavoriteCardFragment page is found by the tag "f" plus its item id, and both restoring the
 * selection and saving go through that lookup.
 */
package com.coloros.shortcuts.ui.my.choicecard

import app.binding.ChipPagerBinding
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseViewPagerAdapter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.chip.COUIChipGroup
import com.garberex.appcompat.textutil.COUIChangeTextUtil

class ChoiceCardFragment :
    BaseViewModelFragment<ChoiceCardViewModel, ChipPagerBinding>() {

    /**
     * Stays null until setupPager runs; every use goes through safe calls.
     */
    private var viewPagerAdapter: ChoiceCardViewPagerAdapter? = null
    /**
     * Kept so that onDestroyView can unregister the same instance.
     */
    private var viewPagerCallback: ChoiceCardViewPagerAdapter.ViewPager2OnPageChangeCallback? = null
    /**
     * Taken from the arguments; it is empty when the key is absent.
     */
    private var widgetCode = ""
    /**
     * The index of each title becomes the id of its chip.
     */
    private val tabTitles: MutableList<String> = mutableListOf()

    override fun getLayoutId(): Int = LayoutResources.fragment_choice_card
    override fun getViewModelClass(): Class<ChoiceCardViewModel> = ChoiceCardViewModel::class.java

    companion object {
        private const val TAG = "ChoiceMyFavoriteCardFragment"
        private const val KEY_CARD_TYPE = "cardType"
        private const val KEY_WIDGET_CODE = "widgetCode"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils2.logDebug(TAG, "onDestroyView")
        // The callback is only non-null once setupPager has run, so a setup that never reached it
        // skips this step.
        viewPagerCallback?.let {
            dataBinding.viewPager.unregisterOnPageChangeCallback(it)
        }
    }

    override fun initData() {
        super.initData()
        setupArguments()
    }

    private fun setupChips() {
        addTabTitles()
        val chipGroup: COUIChipGroup = dataBinding.chipGroup
        // Clears chips from any earlier call before new ones are added.
        chipGroup.removeAllViews()
        // Single, required selection keeps exactly one chip checked, so the listener's id list
        // holds that one id.
        chipGroup.isSelectionRequired = true
        chipGroup.isSingleSelection = true

        // 切换面板
        chipGroup.setOnCheckedStateChangeListener { _, ids ->
            ids.first { it == chipGroup.checkedChipId }.let {
                viewModel.setTab(it)
                when (it) {
                    // The "all" tab cannot save, so the parent's save icon is turned off.
                    0 -> {
                        setSaveIconEnabled(false)
                    }
                    1 -> {
                        // If the page has not been created yet, no fragment is found and nothing
                        // is restored.
                        val fragment = childFragmentManager.findFragmentByTag(
                            "f" + viewPagerAdapter?.getItemId(it)
                        )
                        LogUtils2.logDebug(TAG, "initCardSizeChip fragment:${fragment == null}")
                        (fragment as? FavoriteCardFragment)?.restoreCheckedState()
                    }
                }
            }
        }

        tabTitles.forEachIndexed { index, title ->
            val chip = layoutInflater.inflate(
                com.coloros.shortcuts.LayoutResources.item_chip_choice,
                dataBinding.chipGroup,
                false
            ) as COUIChip
            chip.text = title
            // Ids follow the title order. The chip whose id equals the current tab value is
            // checked, so a stored tab is reselected.
            chip.id = index
            val chipId = chip.id
            viewModel.tabLiveData.value?.also {
                if (chipId == it) {
                    chip.isChecked = true
                }
            }
            COUIChangeTextUtil.adaptFontSize(chip, 4)

            dataBinding.chipGroup.addView(chip)
        }
    }

    private fun addTabTitles() {
        tabTitles.also {
            // Titles are only added while a context is attached. all_card is added first (index 0)
            // and tab_my second (index 1).
            context?.let { ctx ->
                it.add(ctx.getString(StringResources.all_card))
                it.add(ctx.getString(StringResources.tab_my))
            }
        }
    }

    /**
     * The cardSize parameter receives the card type from the arguments.
     */
    private fun setupPager(cardSize: Int, widgetCode: String) {
        viewPagerAdapter = ChoiceCardViewPagerAdapter(this, cardSize, widgetCode)

        dataBinding.viewPager.run {
            adapter = viewPagerAdapter
            viewPagerCallback = viewPagerAdapter?.ViewPager2OnPageChangeCallback()?.apply {
                registerOnPageChangeCallback(this)
            }
        }

        viewPagerAdapter?.registerPageChangedListener(object :
            BaseViewPagerAdapter.PageChangedListener {

            // Both page listener callbacks only log.
            override fun onPageSelected(fragmentIndex: Int) {
                LogUtils2.logDebug(TAG, "onPageChanged fragmentIndex:$fragmentIndex")
            }

            override fun onPageScrollStateChanged(state: Int) {
                LogUtils2.logDebug(TAG, "onPageScrollStateChanged")
            }
        })
    }

    private fun observeViewModel() {
        // The tab value is used directly as the page index, with a smooth scroll.
        observeLiveData(viewModel.tabLiveData) { cardSize ->
            dataBinding.viewPager.setCurrentItem(cardSize, true)
        }
    }

    private fun setupArguments() {
        // Any exception during setup is caught and logged under this message. When there are no
        // arguments, setup is skipped entirely.
        SafeRunner.runSafely(TAG, "onViewCreated error") {
            arguments?.let {
                val cardType = it.getInt(KEY_CARD_TYPE, 0)
                widgetCode = it.getString(KEY_WIDGET_CODE) ?: ""
                (parentFragment as? ChoiceCardPanelFragment)?.let { f ->
                    f.toolbar?.title = CardTypeMapper.getStyleTitle(cardType)
                }
                // Chips are built before the pager, and the observer is attached last.
                setupChips()
                setupPager(cardType, widgetCode)
                observeViewModel()
            }
        }
    }

    override fun onClickSave() {
        // Saving only acts on tab 1; on tab 0 nothing happens.
        viewModel.tabLiveData.value?.let {
            if (it == 1) {
                val fragment = childFragmentManager.findFragmentByTag(
                    "f" + viewPagerAdapter?.getItemId(it)
                )
                LogUtils2.logDebug(TAG, "fragment:${fragment == null}")
                (fragment as? FavoriteCardFragment)?.refreshCards()
            }
        }
    }

    /**
     * FavoriteCardFragment calls this with true once a card is selected, and tab 0 calls it with
     * false. Nothing happens if the parent is not a BasePanelFragment.
     */
    fun setSaveIconEnabled(enabled: Boolean) {
        (parentFragment as? BasePanelFragment)?.saveIcon?.apply { isEnabled = enabled }
    }
}
