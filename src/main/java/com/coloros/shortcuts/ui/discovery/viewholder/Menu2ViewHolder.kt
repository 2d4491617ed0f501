/*
 * Binds a menu group as up to two horizontal cards in the discovery list. bindModel first adjusts
 * the container padding for the current fold status. It then keeps only items of type 4 or 5,
 * fills the first and second cards from that filtered list, hides any card with no item, and
 * stores the list as the root tag. Card images follow the fold status read from the default
 * responsive UI configuration. Clicking a card routes type 5 to the all-topics screen and type 4
 * to the all-shortcuts screen, and records analytics events.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.os.Bundle
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemDiscoveryMenuBinding
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.widget.CardTouchHelper
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig.Status
import models.BaseItemModel
import models.MenuGroup
import models.MenuItem2
import models.TopicModel
import router.Router

/**
 * 菜单ViewHolder 横卡片
 *
 */
class Menu2ViewHolder(
    private val adapter: MultiTypeAdapter, dataBinding: ItemDiscoveryMenuBinding
) : BaseViewHolder(dataBinding.root) {

    companion object

    private val binding = dataBinding

    /**
     * Each card gets its CardTouchHelper once, when the holder is created, rather than on every
     * bind.
     */
    init {
        CardTouchHelper(dataBinding.card1)
        CardTouchHelper(dataBinding.card2)
    }

    /**
     * Uses the item at index 0. An empty list hides the card, so a reused holder does not keep
     * showing an earlier item.
     */
    private fun bindFirstCard(list: List<MenuItem2>, status: Status?) {
        if (list.size > 0) {
            var model = list[0]
            // 显示第一个卡片
            binding.card1.visibility = View.VISIBLE
            binding.title1.text = model.title
            binding.desc1.text = model.description
            // 根据折叠状态展示不同的图片
            when (status) {
                Status.FOLD -> ImageLoader.loadImage(
                    binding.image1.context, model.imageUrl, binding.image1
                )

                Status.UNFOLD -> ImageLoader.loadImage(binding.image1.context, model.unfoldImageUrl, binding.image1)

                else -> {
                    // A null or unexpected status falls back to the folded image URL, so the card
                    // still gets an image.
                    LogUtils.warn(
                        "Menu2ViewHolder", "setImage error， set default image, status: $status"
                    )
                    ImageLoader.loadImage(binding.image1.context, model.imageUrl, binding.image1)
                }
            }
            setCardClickListener(model, binding.card1)
        } else {
            // 隐藏第一个卡片
            binding.card1.visibility = View.GONE
        }
    }

    private fun bindSecondCard(list: List<MenuItem2>, status: Status?) {
        // The second card needs at least two filtered items, so with only one item just the first
        // card is shown.
        if (list.size > 1) {
            val model = list[1]
            // 显示第二个卡片
            binding.card2.visibility = View.VISIBLE
            binding.title2.text = model.title
            binding.desc2.text = model.description
            // 根据折叠状态展示不同的图片
            when (status) {
                Status.FOLD -> ImageLoader.loadImage(
                    binding.image2.context, model.imageUrl, binding.image2
                )

                Status.UNFOLD -> ImageLoader.loadImage(
                    binding.image2.context, model.unfoldImageUrl, binding.image2
                )

                else -> {
                    LogUtils.warn(
                        "Menu2ViewHolder", "setImage error， set default image, status: $status"
                    )
                    ImageLoader.loadImage(binding.image2.context, model.imageUrl, binding.image2)
                }
            }
            setCardClickListener(model, binding.card2)
        } else {
            // 隐藏第二个卡片
            binding.card2.visibility = View.GONE
        }
    }

    private fun refreshPadding() {
        // The status is read again on every bind, so a reused holder picks up the current fold
        // state.
        val status = ResponsiveUIConfig.getDefault(binding.root.context).uiStatus.value
        LogUtils.debug("Menu2ViewHolder", "refreshLayout , UiStatus: $status")
        // Top and bottom padding are kept. Only start and end change, to 16 dp when folded and 24
        // dp when unfolded, and any other status leaves the earlier padding in place.
        val paddingTop = binding.menuContainer.paddingTop
        val paddingBottom = binding.menuContainer.paddingBottom
        when (status) {
            Status.FOLD -> binding.menuContainer.setPaddingRelative(
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_16),
                paddingTop,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_16),
                paddingBottom
            )

            Status.UNFOLD -> binding.menuContainer.setPaddingRelative(
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_24),
                paddingTop,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp_24),
                paddingBottom
            )

            else -> LogUtils.warn("Menu2ViewHolder", "initPadding error, status: $status")
        }
    }

    override fun bindModel(model: BaseItemModel, position: Int) {
        super.bindModel(model, position)
        refreshPadding()
        // The cast throws ClassCastException if a model other than MenuGroup is bound here.
        val list = (model as MenuGroup).menuList
        val modelList = ArrayList<MenuItem2>()
        for (item in list) {
            // Matching items keep their original order, and only the first two are shown. For
            // example, types 3, 5, 2, 4, 5 filter to 5, 4, 5, so card1 gets type 5, card2 gets
            // type 4, and the last item is not shown.
            if (item.type == 5 || item.type == 4) {
                modelList.add(item)
            }
        }

        // This status decides whether each card loads imageUrl or unfoldImageUrl.
        val status = ResponsiveUIConfig.getDefault(binding.root.context).uiStatus.value
        bindFirstCard(modelList, status)
        bindSecondCard(modelList, status)

        // Stores the filtered list as the root view's tag, replacing the tag from any earlier
        // bind.
        binding.root.tag = modelList
    }

    private fun setCardClickListener(model: MenuItem2, view: View) {
        // The listener captures this model, and every bind sets a new listener, so a reused card
        // opens the item it now shows.
        view.setOnClickListener {
            if (model.type == 5) {
                val topicModelList: ArrayList<TopicModel>? = model.topicList
                // A type 5 item without a topic list does nothing on click, and no analytics event
                // is sent.
                if (topicModelList != null) {
                    // 打开全部专题
                    Router.Builder(adapter.context, "router://AllTopicActivity").withBundle(
                        "extra_bundle",
                        Bundle().apply {
                            // These keys match what AllTopicActivity reads from extra_bundle:
                            // all_topic for the list and all_title for the toolbar title.
                            putSerializable("all_topic", topicModelList)
                            putString("all_title", model.title)
                        }).build().navigate()
                    // Both analytics events are sent only after navigation has been requested.
                    AnalyticsUtils.trackEvent("event_activein_store_tab")
                    AnalyticsUtils.trackEventWithParams(
                        "event_click_everymenu", mapOf("name" to model.title)
                    )
                }
            } else if (model.type == 4) {
                // 打开全部捷径
                Router.Builder(
                    adapter.context, "router://AllShortcutsActivity"
                ).withString("title", model.title).build().navigate()
                // Type 4 passes only the title string and records the same two events as the topic
                // path. Items of any other type are already removed by the filter in bindModel.
                AnalyticsUtils.trackEvent("event_activein_store_tab")
                AnalyticsUtils.trackEventWithParams(
                    "event_click_everymenu", mapOf("name" to model.title)
                )
            }
        }
    }
}
