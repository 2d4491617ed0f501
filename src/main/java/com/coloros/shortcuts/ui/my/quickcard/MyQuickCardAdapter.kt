/*
 * Shows the user's cards in a list split into titled sections. setCards sorts the cards by card
 * type and then id, and puts a category header before each new section. setDataList records where
 * the headers sit, and findGroupRange uses those indexes at bind time to pick each card's grouped
 * background. Edit mode is held in the inherited isLoading flag: it shows a checkbox on each card,
 * and the checked state lives on the data entities, so counts and ids are read from dataList
 * rather than from views. Bound holders are kept in items, so visible rows can be restyled without
 * a full rebind.
 */
package com.coloros.shortcuts.ui.my.quickcard

import app.shortcut.ui.AnimatedListAdapter
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import com.coloros.shortcuts.R.string as AppStrings
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseViewHolder as BaseBindingViewHolder
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.StringIds
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardData.Category as CategoryEntity
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardData.MyQuickCardDataEntity
import com.garberex.appcompat.button.SingleButtonWrap
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import app.binding.CardListDetailBaseBinding
import app.binding.ItemMyQuickCardCategoryBinding
import app.card.util.CardStatistics
import com.coloros.shortcuts.R.style as CouiDialogStyles
import app.ui.AlertDialogUtils
import com.garberex.appcompat.checkbox.COUICheckBox

/**
 * Also a LifecycleObserver, though none of the code below reacts to lifecycle events. The fragment
 * is kept only so addToDesktop can call its addToLauncher.
 */
class MyQuickCardAdapter(private val context: Context, private val fragment: MyQuickCardFragment) :
    AnimatedListAdapter<MyQuickCardAdapter.BaseViewHolder>(), androidx.lifecycle.LifecycleObserver {

    companion object {
        private const val TAG = "MyQuickCardAdapter"
        private const val TYPE_CATEGORY = 1
        private const val TYPE_CARD = 2
    }

    /**
     * Read at bind time and in addToDesktop. Changing it does not redraw rows that are already
     * bound.
     */
    private var isSupportAddToLauncher = false
    /**
     * Flat rows in display order: one header entity before each section, followed by that
     * section's card entities.
     */
    private val dataList: MutableList<MyQuickCardData> = ArrayList<MyQuickCardData>()
    /**
     * Adapter positions of the header rows in dataList, in ascending order; rebuilt on every
     * setDataList call.
     */
    private val categoryList: MutableList<Int> = ArrayList()
    /**
     * Drops repeated add-to-launcher requests in addToDesktop that come too close together.
     */
    private val logger = QuickClickFilter(TAG)

    /**
     * The last dialog built by showAddDialog, kept so dismissDialog can close it.
     */
    private var dialog: AlertDialog? = null
    /**
     * The add button and the card from the last "add again" click; dismissDialog uses them to
     * rebuild the confirm dialog.
     */
    private var anchorView: View? = null
    private var localCard: Card? = null
    var listener: OnCardItemListener? = null
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    override fun getItemCount(): Int = dataList.size

    /**
     * Header entities get the category layout; every other entry is drawn as a card.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataList[position] is CategoryEntity) {
            return TYPE_CATEGORY
        }
        return TYPE_CARD
    }

    /**
     * Takes the holder out of items so refreshCardHolders no longer touches it. It also releases
     * the button wrapper that bindCardData created, and resets the add button and checkbox before
     * the next bind.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        items.remove(holder)
        if (holder is CardViewHolder) {
            if (holder.cardButtonWrap != null) {
                holder.cardButtonWrap!!.release()
            }
            if (isSupportAddToLauncher) {
                holder.binding.addButton.setVisibility(View.VISIBLE)
            }
            holder.binding.checkBox.setVisibility(View.GONE)
        }
    }

    /**
     * removeUnbound runs first and this holder is added to items afterwards, so items tracks the
     * holders that are currently bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        removeUnbound()
        holder.bind(dataList.get(holder.getAbsoluteAdapterPosition()))
        items.add(holder)
        if (holder is CardViewHolder) {
            val rangeAt = findGroupRange(holder.getAbsoluteAdapterPosition())
            val start = rangeAt.first
            val end = rangeAt.second
            // Both bounds are -1 only when there are no headers; those card rows keep their
            // default background.
            if (start != -1 || end != -1) {
                // A card after the last header runs to the end of the list. Example: 5 rows with
                // the last header at 3 give a group of 5-1-3 = 1 card, and row 4 is index 4-3-1 =
                // 0 in that group.
                if (end == -1) {
                    val groupCardItem = getItemCount() - 1 - start
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(groupCardItem, holder.getAbsoluteAdapterPosition() - start - 1)
                    )
                } else {
                    // A card between two headers: headers at 0 and 3 give a group of 3-0-1 = 2
                    // cards, and row 2 is index 1 in it.
                    val groupCardItem = end - start - 1
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(groupCardItem, holder.getAbsoluteAdapterPosition() - start - 1)
                    )
                }
            }
        }
    }


    /**
     * Any view type other than TYPE_CATEGORY produces a card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_CATEGORY) {
            return CategoryViewHolder(
                BaseBindingViewHolder.createBinding<ItemMyQuickCardCategoryBinding>(parent, LayoutResources.item_my_quick_card_category)
            )
        }
        return CardViewHolder(
            context,
            this@MyQuickCardAdapter,
            BaseBindingViewHolder.createBinding<CardListDetailBaseBinding>(parent, LayoutResources.item_my_quick_card_data)
        )
    }

    private fun toDataEntity(card: Card): MyQuickCardData {
        return MyQuickCardDataEntity(card)
    }

    /**
     * Maps the card type to a section title: 1 quick function, 2 aggregation, 3 clock, 4 photo, 5
     * text series. A missing option or any other type also falls back to the quick-function title.
     */
    private fun toCategoryEntity(card: Card): CategoryEntity {
        val cardType = if (card.cardOption == null) null else card.cardOption!!.cardType
        val categoryEntity: CategoryEntity
        if (cardType != null && cardType == 1) {
            categoryEntity = CategoryEntity(ResourceUtil.getStringFromAny(AppStrings.quick_function))
        } else if (cardType != null && cardType == 2) {
            categoryEntity = CategoryEntity(ResourceUtil.getStringFromAny(AppStrings.aggregation_function))
        } else if (cardType != null && cardType == 5) {
            categoryEntity = CategoryEntity(ResourceUtil.getStringFromAny(CardStringResources.text_series))
        } else if (cardType != null && cardType == 4) {
            categoryEntity = CategoryEntity(ResourceUtil.getStringFromAny(CardStringResources.photo_series))
        } else if (cardType != null && cardType == 3) {
            categoryEntity = CategoryEntity(ResourceUtil.getStringFromAny(CardStringResources.clock_series))
        } else {
            categoryEntity = CategoryEntity(ResourceUtil.getStringFromAny(AppStrings.quick_function))
        }
        return categoryEntity
    }

    /**
     * Null is ignored. An empty list clears the adapter, because setDataList receives dataList
     * itself, so clearing dataList also empties the argument.
     */
    fun setCards(list: List<Card>?) {
        if (list == null) {
            return
        }
        if (list.isEmpty()) {
            setDataList(this.dataList)
            return
        }
        // Sorting groups equal card types together, so a header is inserted only when a new title
        // first appears. Example: types [2,1,1] give [quick header, card, card, aggregation
        // header, card].
        val sortedCards = sortCards(list)
        val combinedList: MutableList<MyQuickCardData> = ArrayList<MyQuickCardData>()
        val size = sortedCards.size
        for (i in 0..<size) {
            val categoryEntity = toCategoryEntity(sortedCards.get(i))
            // Whether a header counts as already added depends on how CategoryEntity defines
            // equality.
            if (!combinedList.contains(categoryEntity)) {
                combinedList.add(categoryEntity)
            }
            val entity = toDataEntity(sortedCards.get(i))
            combinedList.add(entity)
        }
        setDataList(combinedList)
    }


    /**
     * Clears items along with the data, because the old holders' positions are no longer valid;
     * onBindViewHolder rebuilds the set.
     */
    private fun setDataList(list: MutableList<MyQuickCardData>) {
        LogUtils.d(TAG, "initDataList")
        items.clear()
        dataList.clear()
        categoryList.clear()
        if (!list.isEmpty()) {
            dataList.addAll(list)
            if (!dataList.isEmpty()) {
                val size = dataList.size
                for (i in 0..<size) {
                    if (dataList.get(i) is CategoryEntity) {
                        categoryList.add(i)
                        LogUtils.d(TAG, "category index:" + i)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Leaving edit mode clears every card's check. When isAnimated is false, the bound card rows
     * are updated at once with the checkbox fade-in enabled; when it is true, nothing is updated
     * here.
     */
    fun setEditMode(edit: Boolean, isAnimated: Boolean) {
        isLoading = edit
        if (!this.isLoading) {
            val size = dataList.size
            for (i in 0..<size) {
                val baseEntity = dataList.get(i)
                if (baseEntity is MyQuickCardDataEntity) {
                    baseEntity.isChecked = false
                }
            }
        }
        if (!isAnimated) {
            refreshCardHolders(true)
        }
    }

    /**
     * Ignored outside edit mode. Changes every card entity, then updates visible checkboxes
     * without animation.
     */
    fun setAllChecked(checkAll: Boolean) {
        if (!this.isLoading) {
            return
        }
        val size = dataList.size
        for (i in 0..<size) {
            val baseEntity = dataList.get(i)
            if (baseEntity is MyQuickCardDataEntity) {
                baseEntity.isChecked = checkAll
            }
        }
        refreshCardHolders(false)
    }

    /**
     * Counts only card rows, skipping headers. addExact throws ArithmeticException on overflow.
     */
    val dataEntityCount: Int
        get() {
            var count = 0
            if (dataList.isEmpty()) {
                return 0
            }
            for (baseEntity in dataList) {
                if (baseEntity is MyQuickCardDataEntity) {
                    if (Math.addExact(count, 1).also { count = it } < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
            }
            return count
        }

    val checkedCount: Int
        get() {
            var count = 0
            if (dataList.isEmpty()) {
                return 0
            }
            for (baseEntity in dataList) {
                if (baseEntity is MyQuickCardDataEntity && baseEntity.isChecked) {
                    if (Math.addExact(count, 1).also { count = it } < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
            }
            return count
        }

    /**
     * Ids come back in list order, and an id can be null.
     */
    val checkedCardIds: MutableList<Int?>
        get() {
            val checkedItems: MutableList<MyQuickCardDataEntity> = ArrayList<MyQuickCardDataEntity>()
            for (baseEntity in dataList) {
                if (baseEntity is MyQuickCardDataEntity && baseEntity.isChecked) {
                    checkedItems.add(baseEntity)
                }
            }

            // Collect the card ids from the checked entities
            val cardIds: MutableList<Int?> = ArrayList<Int?>(checkedItems.size)
            for (item in checkedItems) {
                cardIds.add(item.card.cid)
            }

            return cardIds
        }

    /**
     * Only card entities have a checkbox; header entities are skipped.
     */
    private fun updateCheckState(baseEntity: MyQuickCardData, holder: CardViewHolder) {
        if (baseEntity is MyQuickCardDataEntity) {
            // SELECT_ALL is checked and SELECT_NONE is unchecked, the same values the checkbox listener
            // reads.
            holder.binding.checkBox.setState(if (baseEntity.isChecked) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE)
        }
    }

    /**
     * Matches cards by cid and copies only widgetCodeSet onto the existing entity. Cards not in
     * the list are ignored, and so is an empty input. A full notify follows so each card's add
     * button text and handler are rebound.
     */
    fun updateCardData(cards: List<Card>) {
        var dataEntity: Card?
        if (cards.isEmpty()) {
            return
        }

        val size = dataList.size
        for (i in 0..<size) {
            val baseEntity = dataList.get(i)
            if (baseEntity is MyQuickCardDataEntity) {
                dataEntity = cards.firstOrNull { it.cid == baseEntity.card.cid }

                if (dataEntity != null) {
                    baseEntity.card.widgetCodeSet = dataEntity.widgetCodeSet
                }
            }
        }
        notifyDataSetChanged()
    }

    fun setSupportAddToLauncher(isSupport: Boolean) {
        isSupportAddToLauncher = isSupport
        LogUtils.d(TAG, "setSupportAddToLauncher isSupportAddToLauncher:$isSupport")
    }

    /**
     * The add button shows only when adding to the launcher is supported and the list is not in
     * edit mode.
     */
    private fun setButtonVisibility(button: View, isLoading: Boolean) {
        if (isSupportAddToLauncher && !isLoading) {
            button.setVisibility(View.VISIBLE)
        } else {
            button.setVisibility(View.GONE)
        }
    }

    /**
     * Sorts by card type, then cid. compareBy puts null keys first, so cards without an option
     * come before all typed cards.
     */
    private fun sortCards(list: List<Card>): List<Card> {
        return list.sortedWith(compareBy<Card>({ card: Card ->
            if (card.cardOption == null) null else card.cardOption!!.cardType
        },
            { card: Card -> card.cid })
        )
    }

    /**
     * Groups the cards by type in list order, counting each group as its cards plus one header. It
     * returns the index of the last card in the matching group. Example: a type-1 group of 2 and a
     * type-2 group of 1; asking for type 2 gives 3+2-1 = 4. An unknown type gives the last row,
     * and an empty list gives -1.
     */
    fun getCardTypePosition(type: Int): Int {
        LogUtils.d(TAG, "cardType:$type")
        val dataEntityList: MutableList<MyQuickCardDataEntity> = ArrayList<MyQuickCardDataEntity>()
        for (baseEntity in dataList) {
            if (baseEntity is MyQuickCardDataEntity) {
                dataEntityList.add(baseEntity)
            }
        }
        LogUtils.d(TAG, "dataEntityList.size:" + dataEntityList.size)
        // LinkedHashMap keeps groups in the order they first appear, which matches row order
        // because setCards sorted by type.
        val map: MutableMap<Int?, MutableList<MyQuickCardDataEntity>> = LinkedHashMap<Int?, MutableList<MyQuickCardDataEntity>>()
        for (item in dataEntityList) {
            val cardType = if (item.card.cardOption == null) null else item.card
                .cardOption!!.cardType
            var list = map.get(cardType)
            if (list == null) {
                list = ArrayList<MyQuickCardDataEntity>()
                map.put(cardType, list)
            }
            list.add(item)
        }
        var totalSum = 0
        val iterator = map.entries.iterator()
        while (true) {
            if (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.value.isEmpty()) {
                    continue
                }
                LogUtils.d(
                    TAG,
                    "map.value[0].card.cardOption?.cardType:" + (if (entry.value.get(0).card.cardOption == null) null else entry.value.get(0).card.cardOption!!.cardType)
                )
                if ((if (entry.value.get(0).card.cardOption == null) null else entry.value.get(0).card.cardOption!!.cardType) == type
                ) {
                    totalSum += entry.value.size + 1
                    LogUtils.d(TAG, "resultPosition:$totalSum")
                    break
                }
                totalSum += entry.value.size + 1
            } else {
                LogUtils.d(TAG, "resultPosition:$totalSum")
                break
            }
        }
        return totalSum - 1
    }

    /**
     * Returns the header before the position and the next header, or -1 as the end when the
     * position follows the last header. Example: headers [0,3] give (0,3) for position 1 and
     * (3,-1) for position 4. With no headers the result is (-1,-1).
     */
    private fun findGroupRange(currentPosition: Int): Pair<Int, Int> {
        val size = categoryList.size

        for (i in 0..<size) {
            val pos = categoryList[i]
            // 1. 检查是否是最后一个分割条的位置
            if (i == categoryList.size - 1) {
                return Pair(pos, -1) // 最后一个分割条
            }

            // 2. 检查当前位置是否在 (pos, nextPos) 区间
            if (pos < currentPosition && currentPosition < categoryList.get(i + 1)) {
                return Pair(pos, categoryList.get(i + 1))
            }
        }
        // 3. 默认情况（如当前position不在任何区间）
        return Pair(-1, -1)
    }

    /**
     * Walks only the holders in items. Header holders are skipped, and so are holders whose
     * position is past the current item count, so a changed list is not indexed out of range.
     */
    private fun refreshCardHolders(isAnimated: Boolean) {
        val iterator: MutableIterator<BaseViewHolder?> = items.iterator()

        while (iterator.hasNext()) {
            val viewHolder = iterator.next() as? CardViewHolder ?: continue
            if (viewHolder.getBindingAdapterPosition() >= getItemCount()) {
                continue
            }
            bindCardItem(isAnimated, viewHolder)
        }
    }


    /**
     * A position of -1 means the holder is not bound, and is rejected here. Only the checkbox and
     * add-button state are refreshed; card content and listeners stay as bindCardItem left them.
     */
    private fun bindCardItem(isAnimated: Boolean, holder: CardViewHolder) {
        if (holder.getBindingAdapterPosition() < 0 || holder.getBindingAdapterPosition() >= dataList.size) {
            LogUtils.d(
                TAG,
                "invalid index=" + holder.getBindingAdapterPosition()
            )
            return
        }

        val baseEntity: MyQuickCardData = dataList.get(holder.getBindingAdapterPosition())
        with(holder.binding) {
            checkBox.setVisibility(if (this@MyQuickCardAdapter.isLoading) View.VISIBLE else View.GONE)
            updateCheckState(baseEntity, holder)
            val button = holder.binding.addButton
            setButtonVisibility(button, this@MyQuickCardAdapter.isLoading)
            animateAddButton(isAnimated, holder)
        }
    }

    /**
     * The fade-in plays only when entering edit mode, never when leaving it.
     */
    private fun animateAddButton(isAnimated: Boolean, vh: CardViewHolder) {
        if (isAnimated && this.isLoading) {
            vh.binding.checkBox.startAnimation(fadeIn)
        }
    }

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged()
    }

    interface OnCardItemListener {
        fun onItemClick(cardEntity: MyQuickCardDataEntity?)

        fun onItemLongClick(cardEntity: MyQuickCardDataEntity?)
    }

    /**
     * Logged before the filter check, so dropped repeats still leave a log line. Unsupported
     * devices get a toast instead of an add request.
     */
    private fun addToDesktop(card: Card) {
        LogUtils.d(TAG, "addToDesktop,cid:" + card.cid)
        if (logger.needFilter()) {
            return
        }
        if (isSupportAddToLauncher) {
            fragment.addToLauncher(card.cid)
            CardStatistics.uploadCardEvent("event_my_page_card_add_to_launcher", card)
        } else {
            ToastUtils.show(ResourceUtil.getStringFromAny(StringIds.assistantscreen_not_support_add_to_launcher))
        }
    }

    /**
     * A bottom-anchored confirm dialog. Only the positive button adds the card; the negative one
     * just logs.
     */
    private fun showAddDialog(context: Context, card: Card) {
        val alertDialogBuilder = COUIAlertDialogBuilder(context, CouiDialogStyles.COUIAlertDialog_Bottom)
        alertDialogBuilder.setTitle(context.getString(StringResources.add_to_desktop_again_des))
        alertDialogBuilder.setPositiveButton(context.getString(StringResources.center_add)) { dialog: DialogInterface?, which: Int ->
            this.addToDesktop(
                card
            )
        }
        alertDialogBuilder.setNegativeButton(
            context.getString(BaseUiStringResources.cancel)
        ) { dialog: DialogInterface?, which: Int -> LogUtils.d(TAG, "click negative button") }
        val anim = AlertDialogUtils.getAnimationStyle(context, view = alertDialogBuilder.getAnchorView())
        alertDialogBuilder.setWindowGravity(Gravity.BOTTOM)
        alertDialogBuilder.setWindowAnimStyle(anim)
        dialog = alertDialogBuilder.show()
    }

    /**
     * Closes the visible dialog and, in a task posted to the anchor view, builds a fresh one for
     * the same card with the old dialog's context. Nothing happens unless a dialog is showing and
     * an "add again" click has set anchorView.
     */
    fun dismissDialog() {
        val shownDialog = dialog
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss()
            if (anchorView != null) {
                anchorView!!.post {
                    LogUtils.d(TAG, "showDialog")
                    val card = localCard
                    if (card != null) {
                        showAddDialog(shownDialog.getContext(), card)
                    }
                }
            }
        }
    }

    abstract class BaseViewHolder(root: View) : BaseBindingViewHolder(root) {
        abstract fun bind(data: MyQuickCardData)
    }

    class CategoryViewHolder : BaseViewHolder {
        private val binding: ItemMyQuickCardCategoryBinding

        constructor(itemMyQuickCardCategoryBinding: ItemMyQuickCardCategoryBinding) : super(itemMyQuickCardCategoryBinding.root) {
            this.binding = itemMyQuickCardCategoryBinding
        }

        /**
         * Data that is not a header entity leaves the title empty.
         */
        override fun bind(data: MyQuickCardData) {
            val categoryEntity = if (data is CategoryEntity) data else null
            binding.text.setText(if (categoryEntity == null) null else categoryEntity.categoryName)
        }
    }

    /**
     * An inner class that also receives the adapter as mAdapter, so both names point to the same
     * adapter state.
     */
    inner class CardViewHolder(
        private val mContext: Context, private val mAdapter: MyQuickCardAdapter,
        val binding: CardListDetailBaseBinding
    ) : BaseViewHolder(binding.root) {
        /**
         * Recreated on every bind and released in onViewRecycled.
         */
        var cardButtonWrap: SingleButtonWrap? = null
            private set

        private fun setButtonColor(binding: CardListDetailBaseBinding) {
            // Alpha 38 on the 0 to 255 scale, about 15 percent, over the theme's primary color.
            val alphaColor =
                ColorUtils.setAlphaComponent(ResourceUtil.getThemeColor(mContext, CouiColorAttrs.couiColorPrimary, 0), 38)
            binding.addButton.setDrawableColor(alphaColor)
        }

        private fun bindCheckBox(dataEntity: MyQuickCardDataEntity) {
            val checkBox = this.binding.checkBox
            checkBox.setVisibility(if (mAdapter.isLoading) View.VISIBLE else View.GONE)
            var description: String? = null
            // The old listener still refers to the entity from this holder's previous bind.
            // Removing it first stops the restored state from being written into that entity or
            // sent to onCheckedChangeListener.
            checkBox.setOnStateChangeListener(null)
            checkBox.setState(if (dataEntity.isChecked) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE)
            // Function cards (type 1) are described by their function spec title; other cards use
            // the template name. A card without an option gets no description.
            if (dataEntity.card.cardOption != null && dataEntity.card.cardOption!!.cardType == 1) {
                val functionCard = if (dataEntity.card
                        .cardOption is CardOption.FunctionCard
                ) dataEntity.card
                    .cardOption as CardOption.FunctionCard? else null
                if (functionCard != null && functionCard.functionSpec != null) {
                    description = functionCard.functionSpec!!.title
                }
            } else if (dataEntity.card.cardOption != null) {
                description = dataEntity.card.cardOption!!.templateName
            }
            checkBox.setContentDescription(description)
            // The user's checkbox changes are kept on the entity, which is what checkedCount and
            // checkedCardIds read.
            checkBox.setOnStateChangeListener { _, state: Int ->
                dataEntity.isChecked = state == COUICheckBox.SELECT_ALL
                val checkedListener = mAdapter.onCheckedChangeListener
                checkedListener?.onCheckedChanged()
            }
            val button = this.binding.addButton
            this@MyQuickCardAdapter.setButtonVisibility(button, mAdapter.isLoading)
        }

        private fun bindClickListeners(binding: CardListDetailBaseBinding, dataEntity: MyQuickCardDataEntity) {
            binding.card.setOnClickListener(View.OnClickListener { view ->
                if (ClickUtils.isFastClick(view)) {
                    return@OnClickListener
                }

                // In edit mode a tap flips the checkbox instead of opening the card.
                if (this@MyQuickCardAdapter.isLoading) {
                    if (binding.checkBox.getState() == COUICheckBox.SELECT_ALL) {
                        binding.checkBox.setState(COUICheckBox.SELECT_NONE)
                    } else {
                        binding.checkBox.setState(COUICheckBox.SELECT_ALL)
                    }
                } else if (mAdapter.listener != null) {
                    mAdapter.listener!!.onItemClick(dataEntity)
                }
            })


            binding.card.setOnLongClickListener(View.OnLongClickListener { v ->
                LogUtils.d(
                    TAG, "itemMyQuickCardDataBinding.card.setOnLongClickListener"
                )
                // Outside edit mode the pressed card is marked checked before onItemLongClick
                // runs. Returning true consumes the long press, even when nothing was done.
                if (mAdapter.listener != null && !mAdapter.isLoading) {
                    dataEntity.isChecked = true
                    mAdapter.listener!!.onItemLongClick(dataEntity)
                }
                true
            })
        }


        private fun bindCardData(dataEntity: MyQuickCardDataEntity) {
            cardButtonWrap = SingleButtonWrap(binding.addButton, 2)
            val card = dataEntity.card
            card.setCardSnapshot(mContext, binding.cardBackground, binding.rightIcon)

            binding.summaryView.setText(dataEntity.card.title)
            // Only type 2 is labelled as a middle card; every other type, including a missing
            // option, is labelled small.
            val templateString = if ((dataEntity.card.cardOption != null) && dataEntity.card.cardOption!!.cardType == 2) {
                mContext.getString(StringResources.middle_card)
            } else {
                mContext.getString(StringResources.small_card)
            }
            binding.detailView.setText(templateString)
            // A card that already has widget codes gets "add again", which asks first through the
            // dialog. It stores the button and card so dismissDialog can rebuild that dialog.
            // Other cards add on a single tap and hide titleView.
            if (dataEntity.card.hasWidgetCodes) {
                binding.addButton.setText(mContext.getString(StringResources.add_again))
                binding.addButton.setOnClickListener(View.OnClickListener { v ->
                    if (!ClickUtils.isFastClick(v)) {
                        this@MyQuickCardAdapter.anchorView = binding.addButton
                        this@MyQuickCardAdapter.localCard = dataEntity.card
                        this@MyQuickCardAdapter.showAddDialog(mContext, dataEntity.card)
                    }
                })
                binding.titleView.setVisibility(View.VISIBLE)
            } else {
                binding.addButton.setText(mContext.getString(StringIds.card_add_to_launcher))
                binding.addButton.setOnClickListener { v ->
                    if (!ClickUtils.isFastClick(v)) {
                        this@MyQuickCardAdapter.addToDesktop(dataEntity.card)
                    }
                }
                binding.titleView.setVisibility(View.GONE)
            }
        }

        /**
         * Non-card data binds nothing. bindCheckBox runs after bindCardData, so the edit-mode rule
         * decides the add button's final visibility.
         */
        override fun bind(data: MyQuickCardData) {
            val dataEntity = if (data is MyQuickCardDataEntity) data else null
            if (dataEntity == null) {
                return
            }
            this.bindCardData(dataEntity)
            this.setButtonColor(binding)
            this.bindCheckBox(dataEntity)
            this.bindClickListeners(binding, dataEntity)
        }
    }
}
