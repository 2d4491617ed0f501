/*
 * Binds a content card that shows a title above two horizontal card lists and opens the shortcut
 * set detail screen from the title's next-page control. Each bind rebuilds both inner lists from
 * the Content model. It first assigns each show-card's list view type from its template type, then
 * fills two fresh adapters and attaches them to the two RecyclerViews.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.os.Bundle
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.ui.discovery.shortcutset.ShortcutSetDetailActivity
import com.coloros.shortcuts.ui.sort.quickcard.LastItemEndSpaceDecoration
import com.coloros.shortcuts.utils.ComponentLauncher
import app.binding.DualListBinding
import app.discovery.adapter.DiscoveryViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter

class ContentFunctionCardViewHolder(
    private val adapter: MultiTypeAdapter,
    private val dataBinding: DualListBinding,
    private val expanded: Boolean
) : BaseViewHolder(dataBinding.root) {
    companion object {
        private const val TAG = "ContentFunctionCardViewHolder"
    }

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        LogUtils.logDebug(TAG, "onBindView")
        val cardModel = model as Content
        dataBinding.timeSlot.pageTitle.text = cardModel.title
        // A LayoutManager can be attached to only one RecyclerView, so each list gets its own, and
        // both are created anew on every bind.
        val layoutManager1 = COUILinearLayoutManager(adapter.context, RecyclerView.HORIZONTAL, false)
        val layoutManager2 = COUILinearLayoutManager(adapter.context, RecyclerView.HORIZONTAL, false)

        // Both inner adapters use a factory whose cardLayout follows this holder's expanded flag,
        // so the nested cards share its layout mode.
        val adapter1 = MultiTypeAdapter(adapter.context, DiscoveryViewHolderFactory().apply { cardLayout = expanded }, 0)
        val adapter2 = MultiTypeAdapter(adapter.context, DiscoveryViewHolderFactory().apply { cardLayout = expanded }, 0)
        // Called before the view-type loop and the appendData calls, so they act on the show-card
        // lists as initialised here.
        cardModel.initDiscoveryShowCardList()
        // 根据模板类型设置卡片的列表项类型
        cardModel.discoveryShowCardList.forEach {
            // A card whose cardOption is null, or whose template type matches none of the four
            // branches, keeps its existing adapterViewType.
            when (it.cardOption?.templateType) {
                10001 -> {
                    it.adapterViewType = 21
                }
                20001 -> {
                    it.adapterViewType = 22
                }
                20002 -> {
                    it.adapterViewType = 23
                }
                20003 -> {
                    it.adapterViewType = 24
                }
            }
        }

        adapter1.appendData(cardModel.discoveryShowCardList1)
        adapter2.appendData(cardModel.discoveryShowCardList2)

        dataBinding.let {
            it.firstList.layoutManager = layoutManager1
            // The count check means only the first bind adds an end-space decoration, so a
            // recycled holder does not stack another one on each rebind.
            if (it.firstList.itemDecorationCount == 0) {
                it.firstList.addItemDecoration(LastItemEndSpaceDecoration(16))
            }
            it.firstList.adapter = adapter1
            it.secondList.layoutManager = layoutManager2
            if (it.secondList.itemDecorationCount == 0) {
                it.secondList.addItemDecoration(LastItemEndSpaceDecoration(16))
            }
            it.secondList.adapter = adapter2
            // The listener is replaced on every bind and captures this bind's cardModel, so a tap
            // opens the set that is currently shown.
            it.timeSlot.nextPage.setOnClickListener {
                openShortcutSetDetail(cardModel)
            }
        }
        dataBinding.root.tag = cardModel
    }

    private fun openShortcutSetDetail(content: Content) {
        // Rapid repeated taps on the next-page view are dropped before any bundle is built or
        // activity launched.
        if (ClickUtils.isFastClick(dataBinding.timeSlot.nextPage)) return
        val context = adapter.context
        val launchBundle = Bundle()
        val extraBundle = Bundle()
        // The content id goes into an inner bundle under shortcut_set, and that bundle is stored
        // under extra_bundle in the launch bundle.
        extraBundle.putSerializable("shortcut_set", content.contentId)
        launchBundle.putBundle("extra_bundle", extraBundle)
        ComponentLauncher.launch(context, ShortcutSetDetailActivity::class.java, launchBundle)
    }
}
