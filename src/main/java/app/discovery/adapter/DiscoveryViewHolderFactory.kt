/*
 * Creates the RecyclerView holder for each item view type of a MultiTypeAdapter. createViewHolder
 * switches on the type and inflates the matching layout binding, except types 7 and 27, which get
 * a plain FrameLayout or LinearLayout. It passes in the factory's current listeners, activity,
 * selected index and card sizing, so these mutable properties must be set before the adapter
 * creates holders. Reassigning one later does not change what holders already built were given.
 * Any type not listed here gets an empty placeholder holder.
 */
package app.discovery.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddItemBinding
import app.binding.BannerBinding
import app.binding.ContentCardBaseBinding
import app.binding.DualListBinding
import app.binding.ShortcutAddCardBinding
import app.binding.SlideRecyclerBaseBinding
import app.binding.TextRootBinding
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.databinding.ItemFunctionCardBinding
import com.coloros.shortcuts.databinding.ItemAggregationSetBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemOneShortcutSetTitleBinding
import com.coloros.shortcuts.databinding.ItemSelectedCardsTitleBinding
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.coloros.shortcuts.ui.discovery.base.BaseViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.ui.discovery.viewholder.AggregationCardItemViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.BannerViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.ContentFunctionCardViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.ContentPersonaliseCardViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.FunctionCardViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.HighlightShortcutViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.SelectedQuickCardsViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.ShortcutSetHeadViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.ShortcutSetSectionTitleViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.ShortcutSetViewHolder
import com.coloros.shortcuts.ui.discovery.viewholder.SingleShortcutViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.sort.allshortcuts.AllAutoShortcutsViewHolder
import com.coloros.shortcuts.ui.sort.allshortcuts.AllOneShortcutsViewHolder
import com.coloros.shortcuts.ui.sort.allshortcuts.ToBeSetHeadViewHolder

/**
 * Maps the view types of the discovery page, the sort catalogues and the shortcut-set and card
 * detail pages to their holders. The settings are read when a holder is created.
 * Page type 1 is the one-shortcut chooser of a launcher card: its one-key items are selected, not
 * added.
 */
class DiscoveryViewHolderFactory(var pageType: Int = 0) : BaseViewHolderFactory() {

    /**
     * Given to the set and single-shortcut holders, to the one-key holders as helperCallback and
     * to the automation holders through setListener. The callback argument may be null.
     */
    interface ShortcutActionListener {
        fun onShortcutAction(shortcutModel: ShortcutModel, callback: ActionCallback?)
    }

    /**
     * Only the one-key holders, types 11 and 15, receive it, as their selectListener.
     */
    interface ShortcutSelectListener {
        fun onShortcutSelected(shortcutModel: ShortcutModel)
    }

    /**
     * Only the one-key holders receive it, taken from childFactory and set as their addListener.
     */
    interface ViewCallback {
        fun onView(view: View)
    }

    /**
     * When true, one-key holders get layout mode 1 instead of 0, and the function card set holder,
     * type 19, receives the flag unchanged.
     */
    var cardLayout = false
    /**
     * Only the banner holder, type 1, receives this fragment. It stays null until set, and a null
     * is passed on as is.
     */
    var discoveryCallback: DiscoveryFragment? = null
    var shortcutActionListener: ShortcutActionListener? = null
    var shortcutSelectListener: ShortcutSelectListener? = null
    var childFactory: ViewCallback? = null
    var activity: MainActivity? = null
    /**
     * Passed to the set and single-shortcut holders in their constructors, and to the one-key
     * holders as shortcutIndex.
     */
    var selectedIndex = 0
    /**
     * These are fallback square sizes, used only while cardSize is null. For example, with
     * cardSize null and windowSize 300, a type 21 holder gets CardSizeEntity(300, 300).
     */
    var windowSize = 0
    var itemWidth = 0
    var editMode = false
    /**
     * Read only for type 26. When false, that type gets the empty layout holder instead of the
     * to-be-set header.
     */
    var showHeader = true
    /**
     * When set, it overrides both fallbacks, and the one-key and automation holders receive it
     * even when it is null.
     */
    var cardSize: CardSizeEntity? = null

    override fun createViewHolder(
        adapter: MultiTypeAdapter, viewType: Int, parent: ViewGroup
    ): BaseViewHolder {
        // Several types share one holder class and layout. A new type number falls through to the
        // empty holder until a branch is added here.
        return when (viewType) {
            1 -> BannerViewHolder(
                discoveryCallback, adapter,
                BaseViewHolder.createBinding<BannerBinding>(parent, LayoutResources.item_discovery_banners)
            )
            // 0 and 3 to 6 are shortcut sets by the layout of their shown shortcuts (ShortcutSetModel).
            0, 3, 4, 5, 6 -> ShortcutSetViewHolder(
                adapter,
                BaseViewHolder.createBinding<AddItemBinding>(parent, LayoutResources.item_discovery_shortcut_set),
                activity, shortcutActionListener, selectedIndex
            )
            // Type 7 inflates no layout: its view is a bare FrameLayout with full width and
            // wrapped height.
            7 -> SingleShortcutViewHolder(
                adapter,
                FrameLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) },
                activity, shortcutActionListener, selectedIndex
            )
            // 27 is a row of highlight shortcuts (DiscoveryViewModel).
            27 -> HighlightShortcutViewHolder(
                adapter,
                LinearLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }
            )
            // 11 and 15 are one-key shortcuts of the catalogue and of a shortcut set.
            11, 15 -> AllOneShortcutsViewHolder(
                adapter,
                BaseViewHolder.createBinding<ShortcutAddCardBinding>(parent, LayoutResources.item_discovery_single_one_key),
                activity, cardSize, if (cardLayout) 1 else 0
            ).apply {
                // These four are assigned after construction through apply, not through the
                // constructor.
                helperCallback = shortcutActionListener
                shortcutIndex = selectedIndex
                selectListener = shortcutSelectListener
                addListener = childFactory
            }
            // 12 and 16 are automations of the catalogue and of a shortcut set.
            12, 16 -> AllAutoShortcutsViewHolder(
                adapter,
                BaseViewHolder.createBinding<ShortcutAddCardBinding>(parent, LayoutResources.item_discovery_single_one_key),
                activity, cardSize
            ).apply {
                // Automation holders get only the action listener. They receive no select
                // listener, add listener or index.
                setListener(shortcutActionListener)
            }
            // Type 13 is the head of a shortcut set page. It uses the content-card base binding.
            13 -> ShortcutSetHeadViewHolder(
                adapter,
                BaseViewHolder.createBinding<ContentCardBaseBinding>(parent, LayoutResources.item_shortcut_set_head)
            )
            // Types 14 and 17 share the section title holder. Unlike most holders here, it takes
            // no adapter.
            14, 17 -> ShortcutSetSectionTitleViewHolder(
                BaseViewHolder.createBinding<ItemOneShortcutSetTitleBinding>(parent, LayoutResources.item_one_shortcut_set_title)
            )
            19 -> ContentFunctionCardViewHolder(
                adapter,
                BaseViewHolder.createBinding<DualListBinding>(parent, LayoutResources.item_discovery_function_card_set),
                cardLayout
            )
            20 -> ContentPersonaliseCardViewHolder(
                adapter,
                BaseViewHolder.createBinding<SlideRecyclerBaseBinding>(parent, LayoutResources.item_discovery_personalise_card_set)
            )
            // 21 is a quick-function card, sized by windowSize as 22 to 24 are by itemWidth.
            21 -> FunctionCardViewHolder(
                BaseViewHolder.inflateBinding(parent, LayoutIds.item_function_card) as ItemFunctionCardBinding,
                cardSize ?: CardSizeEntity(windowSize, windowSize)
            )
            // Types 22 to 24 use one holder and layout, with the same square fallback as 21, but
            // built from itemWidth.
            22, 23, 24 -> AggregationCardItemViewHolder(
                BaseViewHolder.createBinding<ItemAggregationSetBinding>(parent, LayoutResources.item_aggregation_set),
                cardSize ?: CardSizeEntity(itemWidth, itemWidth)
            )
            // Type 25 is the title row of the selected cards. It needs only its binding.
            25 -> SelectedQuickCardsViewHolder(
                BaseViewHolder.createBinding<ItemSelectedCardsTitleBinding>(parent, LayoutResources.item_selected_cards_title)
            )
            // showHeader is checked when the holder is created, so changing it affects only
            // holders created afterwards.
            26 -> if (showHeader) {
                ToBeSetHeadViewHolder(
                    BaseViewHolder.createBinding<TextRootBinding>(parent, LayoutResources.item_my_to_be_set_head_title)
                )
            } else {
                // With the header hidden, the item keeps its place in the list but uses the same
                // empty layout as unknown types.
                EmptyViewHolder(BaseViewHolder.createBinding<ItemEmptyLayoutBinding>(parent, LayoutResources.item_empty_layout))
            }
            else -> EmptyViewHolder(
                BaseViewHolder.createBinding<ItemEmptyLayoutBinding>(parent, LayoutResources.item_empty_layout)
            )
        }
    }
}
