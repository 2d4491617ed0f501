/*
 * Shows a fixed list of SourceCard items in a RecyclerView, inflating every row from one layout
 * into a PersonaliseCardViewHolder sized by the shared CardSizeEntity. On bind, each holder gets
 * the current selectable flag, its card and a click handler. The click handler passes the row
 * position to the registered listener after a quick-click filter check.
 */
package content.personalise

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.service.OnItemClickListener
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.ui.discovery.viewholder.PersonaliseCardViewHolder
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.databinding.ItemContentPersonaliseCardBinding

class ContentPersonaliseCardAdapter(
    private val data: List<SourceCard>,
    private val cardSizeEntity: CardSizeEntity,
) : RecyclerView.Adapter<PersonaliseCardViewHolder>() {

    private var clickListener: OnItemClickListener? = null
    /**
     * Read only in onBindViewHolder, and setSelectable calls no notify method, so a change reaches
     * rows only when they are next bound.
     */
    private var selectable = false
    private val clickFilter = QuickClickFilter("ContentPersonaliseCardAdapter")

    override fun getItemCount() = data.size

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun onBindViewHolder(holder: PersonaliseCardViewHolder, position: Int) {
        holder.setShowText(selectable)
        holder.bindCard(data[position])
        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.itemView.setOnClickListener { v -> onItemClick(position, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonaliseCardViewHolder {
        val layoutId = LayoutResources.item_content_personalise_card
        return PersonaliseCardViewHolder(
            BaseViewHolder.createBinding(parent, layoutId) as ItemContentPersonaliseCardBinding,
            cardSizeEntity
        )
    }

    fun setClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    private fun onItemClick(position: Int, view: View) {
        // Rapid repeated taps are dropped here, and with no listener set a tap is simply ignored.
        if (clickFilter.needFilter()) return
        clickListener?.onItemClick(position)
    }
}
