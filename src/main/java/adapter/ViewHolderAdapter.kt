/*
 * Separates creating a holder for a view type from binding one item, given its position and the
 * total item count.
 */
package adapter

import android.view.ViewGroup

/**
 * 描述: 封装viewholder
 */
interface ViewHolderAdapter<T, VH> {

    fun createViewHolder(parent: ViewGroup, viewType: Int): VH

    fun bindViewHolder(holder: VH, item: T, position: Int, itemCount: Int)
}
