/*
 * Flattens a list of FunctionSpec into one list for a RecyclerView, putting a header row in front
 * of the first function of each category. A header row is a FunctionSpec whose id is -1, and
 * getItemViewType uses that id to choose between a title holder and a function holder. A function
 * whose alreadyAdded flag is set hides its add icon and ignores taps. removeFunction and
 * markFunctionAdded change that flag and notify with a string payload, so the bind only toggles
 * the icon. Taps pass through a QuickClickFilter before the adapter position reaches the
 * OnItemClickListener.
 */
package com.coloros.shortcuts.cardedit.functioncard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.cardedit.LayoutIds
import app.cardedit.binding.FunctionIconBinding
import app.cardedit.binding.TitleTextBinding
import app.service.OnItemClickListener
import app.ui.BackgroundUtils

class DorroRiaEditAdapter :
    RecyclerView.Adapter<DorroRiaEditAdapter.FunctionViewHolder>() {

    companion object {
        private const val TAG = "DorroRiaEditAdapter"
        private const val TYPE_GROUP = 1
        private const val TYPE_FUNCTION = 2
        private const val EDIT_FUNCTION_CHANGE = "change_function_add_state"
    }

    /**
     * Holds header rows and function rows mixed in display order, so positions given to the
     * listener count the headers too.
     */
    val functions = mutableListOf<FunctionSpec>()

    /**
     * Records each category title that already has a header; submitFunctions checks it so that no
     * title gets a second header.
     */
    val categoryTitles = mutableListOf<String>()

    private var clickListener: OnItemClickListener? = null

    private val clickFilter = QuickClickFilter(TAG)

    /**
     * The row is read at absoluteAdapterPosition, not at the position argument. Only function rows
     * get a click listener, so tapping a header does nothing.
     */
    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
        holder.bindData(functions[holder.absoluteAdapterPosition])
        when (holder) {
            is EditViewHolder -> {
                holder.itemView.setOnClickListener {
                    onItemClicked(this, holder, it)
                }
            }
        }
    }

    /**
     * For the EDIT_FUNCTION_CHANGE payload on a function row, this sets only the add icon's
     * visibility and skips the image load and background rebuild. Any other case goes to super,
     * which in RecyclerView performs a full two-argument bind.
     */
    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty().not()) {
            val payload = payloads[0]
            if (payload is String && EDIT_FUNCTION_CHANGE == payload && holder is EditViewHolder) {
                val function = functions[holder.absoluteAdapterPosition]
                holder.binding.iconAdd.visibility = if (function.alreadyAdded) View.GONE else View.VISIBLE
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
        return if (viewType == TYPE_GROUP) {
            CategoryViewHolder(
                BaseViewHolder.inflate<TitleTextBinding>(parent, LayoutIds.item_quick_function_category),
                clickFilter
            )
        } else {
            EditViewHolder(
                parent.context,
                BaseViewHolder.inflate<FunctionIconBinding>(parent, LayoutIds.item_quick_function_edit),
                clickFilter
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any spec with id -1 is treated as a header, whatever its other fields hold.
        return if (functions[position].id == -1) TYPE_GROUP else TYPE_FUNCTION
    }

    override fun getItemCount() = functions.size

    /**
     * An out-of-range position leaves the list unchanged, and the partial rebind is still
     * requested.
     */
    fun removeFunction(holderPos: Int) {
        functions.getOrNull(holderPos)?.let {
            LogUtils2.logDebug(TAG, "removeFunction position:$holderPos")
            it.alreadyAdded = false
        }
        notifyItemChanged(holderPos, EDIT_FUNCTION_CHANGE)
    }

    fun markFunctionAdded(holderPos: Int) {
        functions.getOrNull(holderPos)?.alreadyAdded = true
        notifyItemChanged(holderPos, EDIT_FUNCTION_CHANGE)
    }

    fun setClickListener(clickListenerInterface: OnItemClickListener) {
        this.clickListener = clickListenerInterface
    }

    fun isEmpty2() = functions.isEmpty()

    /**
     * A null or empty list returns at once and keeps the previous rows. For specs A (category X),
     * B (category Y) and C (category X), the result is [X header, A, Y header, B, C]. C stays in
     * input order after B, because X already has a header. A null category title becomes an
     * empty-string header.
     */
    fun submitFunctions(list: List<FunctionSpec>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        functions.clear()
        categoryTitles.clear()
        for (i in 0..list.lastIndex) {
            val data = list[i]
            val title = data.functionCategory.title ?: ""
            // A category seen for the first time gets a header row, marked by id -1
            if (categoryTitles.contains(title).not()) {
                val category = FunctionSpec()
                category.id = -1
                category.title = title
                functions.add(category)
                categoryTitles.add(title)
            }
            functions.add(data)
        }
        notifyDataSetChanged()
    }

    /**
     * The listener fires only when the filter lets the tap through and the function is not yet
     * added.
     */
    private fun onItemClicked(adapter: DorroRiaEditAdapter, holder: FunctionViewHolder, view: View) {
        if (adapter.clickFilter.needFilter().not() &&
            adapter.functions[holder.absoluteAdapterPosition].alreadyAdded.not()) {
            adapter.clickListener?.onItemClick(holder.absoluteAdapterPosition)
        }
    }

    class CategoryViewHolder(categoryDataBinding: TitleTextBinding, quickClickFilter: QuickClickFilter) :
        FunctionViewHolder(categoryDataBinding.root, quickClickFilter) {
        private val categoryBinding: TitleTextBinding = categoryDataBinding

        override fun bindData(data: FunctionSpec) {
            categoryBinding.titleText.text = data.title
        }

    }

    class EditViewHolder(private val context: Context,
                         itemDorroRiaEditBinding: FunctionIconBinding,
                         quickClickFilter: QuickClickFilter) :
            FunctionViewHolder(itemDorroRiaEditBinding.root, quickClickFilter) {
        val binding: FunctionIconBinding = itemDorroRiaEditBinding

        override fun bindData(data: FunctionSpec) {
            // The icon background is a two-colour gradient built from the spec's start and end
            // colours, with a 10dp corner radius.
            binding.iconAdd.visibility = if (data.alreadyAdded) View.GONE else View.VISIBLE
            ImageUtils.loadImage(context, data.icon, binding.functionIcon)
            val drawable = BackgroundUtils.createGradientBackground(arrayOf(
                    data.backgroundColor.startColor, data.backgroundColor.endColor),
                    cornerRadius = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_10).toFloat())
            binding.functionIconParent.background = drawable
            binding.functionName.text = data.title
        }

    }

    /**
     * Shared base for both row kinds; each subclass writes the FunctionSpec into its own binding
     * in bindData.
     */
    abstract class FunctionViewHolder(view: View, quickClickFilter: QuickClickFilter) : BaseViewHolder(view) {

        private var clickFilter: QuickClickFilter = quickClickFilter

        abstract fun bindData(data: FunctionSpec)
    }
}
