/*
 * Shows the cards of one personalised content item in a grid and opens the card editor on tap.
 * onViewCreated registers the view model with the host activity's detailViewModel, and onDestroy
 * removes it. The host must therefore be BannerSelectedQuickCardsDetailActivity, or the casts
 * throw. initViews observes contentLiveData, and every emitted Content is stored before initView
 * rebuilds the adapter from its card list. initAdapter sets up margins, the layout manager and the
 * spacing decoration for the RecyclerView.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.coloros.shortcuts.LayoutResources
import app.binding.AbstractRecyclerFrameBinding
import app.card.util.CardStatistics
import app.service.OnItemClickListener
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import content.personalise.ContentPersonaliseCardAdapter
import com.coloros.shortcuts.ui.entity.CardSizeEntity

/**
 * 个性化的快捷卡片界面
 *
 */
class PersonalizedCardFragment :
    BaseCardGridFragment<PersonalizedCardViewModel, AbstractRecyclerFrameBinding>() {

    /**
     * Click throttle: a tap is handled only when needFilter() returns false.
     */
    private val logger = QuickClickFilter("PersonalizedCardFragment")
    var content: Content? = null
        private set
    var adapter: ContentPersonaliseCardAdapter? = null
        private set

    override fun getViewModelClass() = PersonalizedCardViewModel::class.java

    override fun getLayoutId() = LayoutResources.fragment_personalized_card

    /**
     * 初始化bind
     */
    override fun initViews() {
        LogUtils2.logDebug(TAG, "initObserve")
        viewModel.contentLiveData.observe(viewLifecycleOwner, ::onContentObserved)
    }

    /**
     * 初始化adapter
     */
    override fun initAdapter() {
        // Item spacing is 16dp, or the grid gutter in the middle window size, where the list also
        // gets contentMargin on both sides.
        var offset = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
        if (windowSize == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            offset = gutter
            dataBinding.recyclerView.layoutParams.run {
                this as ViewGroup.MarginLayoutParams
                marginStart = contentMargin
                marginEnd = contentMargin
            }
        }
        dataBinding.recyclerView.layoutManager = svgGridLayoutManager
        dataBinding.recyclerView.setOverScrollEnable(false)
        // Passing true selects the three-per-row middle-window offset pattern in
        // GridSpacingItemDecoration.
        dataBinding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                offset,
                svgGridLayoutManager,
                true
            )
        )
    }

    private fun initView() {
        LogUtils2.logDebug(TAG, "initView")
        // Refreshes grid measurements such as oneContentWidth before the card size below reads
        // them.
        this.updateGridSizes()
        adapter = null
        val cardSizeEntity = if (windowSize == UiSizeEntity.MIDDLE_SIZE_WINDOW) {
            CardSizeEntity.createDefaultCardSize(baseContext, oneContentWidth)
        } else {
            CardSizeEntity.createSecondPagePersonalCardSize(baseContext)
        }
        // With no content the adapter stays null, and the list is left without an adapter at the
        // end.
        adapter = content?.let {
            ContentPersonaliseCardAdapter(
                it.cardList,
                cardSizeEntity
            )
        }
        adapter?.setClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (!logger.needFilter()) {
                    LogUtils2.logDebug(TAG, "ContentPersonaliseCardViewHolder itemClick")
                    content?.let {
                        // An out-of-range position or a null card list ends the click with nothing
                        // done.
                        it.cardList?.getOrNull(position)?.let {
                            // Opens the editor for the tapped card, then reports the click event
                            // for that same card.
                            BaseCardEditActivity.jumpToEditActivity(
                                baseContext,
                                it
                            )
                            CardStatistics.uploadCardEvent("event_discover_page_card_click", it)
                        }
                    }
                }
            }

        })
        dataBinding.recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the binding in onViewCreated; afterwards the view model no longer receives
        // content updates.
        viewModel.unbindBannerViewModel((activity as BannerSelectedQuickCardsDetailActivity).detailViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils2.logDebug(TAG, "onViewCreated")
        /**
         * 绑定viewmodel
         */
        viewModel.bindBannerViewModel((activity as BannerSelectedQuickCardsDetailActivity).detailViewModel)
    }

    companion object {
        private const val TAG = "PersonalizedCardFragment"

        fun newInstance(): PersonalizedCardFragment {
            return PersonalizedCardFragment()
        }
    }

    /**
     * Replaces the current content and rebuilds the whole adapter, discarding the previous one and
     * its state.
     */
    private fun onContentObserved(content: Content) {
        LogUtils2.logDebug(TAG, "observe--" + content.contentId)
        this.content = content
        initView()
    }
}
