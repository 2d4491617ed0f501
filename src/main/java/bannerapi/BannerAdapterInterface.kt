package bannerapi

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * What a carousel adapter (com.coloros.shortcuts.banner.adapter.BannerAdapter) asks of its
 * subclass: a holder for a page, and the binding of one data item into it. position is the index
 * of the item in the data list and size the number of data items, both without the extra pages
 * of the loop.
 */
interface BannerAdapterInterface<T, VH : RecyclerView.ViewHolder> {
    fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    fun onBindHolder(holder: VH, data: T?, position: Int, size: Int)
}
