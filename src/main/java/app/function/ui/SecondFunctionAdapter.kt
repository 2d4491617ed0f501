/*
 * Shows a flat list of source cards in a RecyclerView, mixing category header rows with function
 * card rows. getItemViewType picks the row kind for each position, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder passes the card at the holder's position to that holder.
 * Clicks on card rows are sent to the listener given through setOnItemClickListener. That listener
 * is read when the click happens, so it can be set after binding.
 */
package app.function.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LabelTextBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.databinding.ItemFunctionCardBinding
import com.coloros.shortcuts.databinding.ItemFunctionTitleBinding
import com.coloros.shortcuts.ui.discovery.viewholder.FunctionCardViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity

/**
 * The card list is stored as given and is not copied, so any change to it must be followed by an
 * adapter notify call.
 */
class SecondFunctionAdapter(sourceCardList: List<SourceCard>, cardSizeEntity: CardSizeEntity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "SecondFunctionAdapter"
        private const val VIEW_TYPE_FIRST_TITLE = 0
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_ITEM = 2
    }

    /**
     * Receives the position that the card holder reports when one of its cards is clicked.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private val cards = sourceCardList
    private val cardSize = cardSizeEntity
    /**
     * While this is null, clicks on cards are dropped.
     */
    private var listener: OnItemClickListener? = null
    private var context: Context? = null
    private var keyword: String? = null

    /**
     * Header rows count as items too, so this is the total number of rows.
     */
    override fun getItemCount(): Int {
        return cards.size
    }

    // Cards with an scid of -1 are category titles; the one at position 0 has its own layout
    override fun getItemViewType(position: Int): Int {
        // Example: a card with scid -1 at position 0 gets VIEW_TYPE_FIRST_TITLE, one at position 3
        // gets VIEW_TYPE_TITLE, and any other scid gets VIEW_TYPE_ITEM whatever its position.
        return if (cards[position].scid != -1) {
            VIEW_TYPE_ITEM
        } else if (position == 0) {
            VIEW_TYPE_FIRST_TITLE
        } else {
            VIEW_TYPE_TITLE
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The card is read from absoluteAdapterPosition, not from the position argument.
        // FirstTitleViewHolder is not a TitleViewHolder, so at any position other than 0 it
        // matches no branch and is left unbound.
        if (holder is FirstTitleViewHolder && position == 0) {
            holder.bind(cards[holder.absoluteAdapterPosition])
        } else if (holder is TitleViewHolder) {
            holder.bind(cards[holder.absoluteAdapterPosition])
        } else if (holder is FunctionCardViewHolder) {
            holder.setSecondPage(true)
            val bindData: SourceCard = cards[holder.absoluteAdapterPosition]
            // The click listener is set before bindCard, and it passes the holder's reported
            // position to the adapter's listener unchanged.
            holder.setClickListener(object : app.service.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    listener?.onItemClick(position)
                }
            })
            holder.bindCard(bindData, holder.absoluteAdapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            // Each inflated binding is cast to the type for its layout, and a mismatch throws
            // ClassCastException.
            VIEW_TYPE_FIRST_TITLE -> FirstTitleViewHolder(BaseViewHolder.inflateBinding(parent, LayoutResources.item_function_first_postion_title) as LabelTextBinding)
            VIEW_TYPE_TITLE -> TitleViewHolder(BaseViewHolder.inflateBinding(parent, LayoutResources.item_function_title) as ItemFunctionTitleBinding)
            else -> FunctionCardViewHolder(BaseViewHolder.inflateBinding(parent, LayoutIds.item_function_card) as ItemFunctionCardBinding, cardSize)
        }
    }

    class FirstTitleViewHolder(functionTitleBinding: LabelTextBinding) : BaseViewHolder(functionTitleBinding.root) {
        private val binding: LabelTextBinding
        fun bind(sourceCard: SourceCard) {
            // The title is null when the card's option is not a FunctionCard or has no category.
            val functionCategory: FunctionCategory? = (sourceCard.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory

            LogUtils2.d(TAG, "FirstItemTitleViewHolder,functionCategory?.title:${functionCategory?.title}")
            // With no title, the text view keeps whatever text it already has.
            functionCategory?.title?.let {
                binding.textView.text = it
            }
        }

        init {
            binding = functionTitleBinding
        }
    }

    class TitleViewHolder(functionTitleBinding: ItemFunctionTitleBinding) : BaseViewHolder(functionTitleBinding.root) {
        private val binding: ItemFunctionTitleBinding
        fun bind(sourceCard: SourceCard) {
            // This uses the same lookup as the first header, but writes into titleText of the
            // regular title layout.
            val functionCategory: FunctionCategory? = (sourceCard.cardOption as? CardOption.FunctionCard)?.functionSpec?.functionCategory
            LogUtils2.d(TAG, "ItemTitleViewHolder,functionCategory?.title:${functionCategory?.title}")
            functionCategory?.title?.let {
                binding.titleText.text = it
            }
        }

        init {
            binding = functionTitleBinding
        }
    }
}
