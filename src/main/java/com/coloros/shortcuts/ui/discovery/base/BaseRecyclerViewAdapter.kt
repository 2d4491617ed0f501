/*
 * Keeps the item list behind a RecyclerView adapter, plus two source lists, shortcutList and
 * cardList, that refreshContent merges into dataList. Callers fill the source lists through their
 * setters, which ignore null or empty input, and then call refreshContent, the only method here
 * that notifies the RecyclerView. appendData instead adds items to dataList directly and recounts
 * the items of view type 2 or 7, whose count and first position subclasses read. getItemCount,
 * hasData and allItems all read dataList.
 */
package com.coloros.shortcuts.ui.discovery.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.BaseAdapterViewType
import logging.Logger

abstract class BaseRecyclerViewAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "BaseRecyclerViewAdapter"
    }

    var context: Context = context
        private set
    var specialItemCount = 0
    /**
     * Stays -1 while no item of view type 2 or 7 has been counted.
     */
    var firstSpecialItemPosition = -1
    val dataList: MutableList<BaseAdapterViewType> = ArrayList()
    val shortcutList: MutableList<BaseAdapterViewType> = ArrayList()
    val cardList: MutableList<BaseAdapterViewType> = ArrayList()

    /**
     * Returns false and changes nothing when list is null, empty or already wholly contained in
     * dataList. Otherwise it appends and recounts over the whole dataList. Example: types
     * [1,2,2,7,2] give firstSpecialItemPosition 1 and specialItemCount 3.
     */
    private fun appendList(list: List<BaseAdapterViewType>?): Boolean {
        if (!list.isNullOrEmpty() && !dataList.containsAll(list)) {
            Logger.d(TAG, "appendList,list.size:" + list.size)
            dataList.addAll(list)
            Logger.d(TAG, "mDataList.size:" + dataList.size)
            specialItemCount = 0
            firstSpecialItemPosition = -1
            // 最后一个item不处理
            for (i in 0 until dataList.size - 1) {
                val item = dataList[i]
                val adapterViewType = item.adapterViewType
                if (adapterViewType == 2 || adapterViewType == 7) {
                    if (specialItemCount == 0) {
                        firstSpecialItemPosition = i
                    }
                    specialItemCount++
                }
            }
            return true
        }
        return false
    }

    @Synchronized
    fun refreshContent() {
        Logger.d(
            TAG, "buildContentData,ShortcutDataSize:" + shortcutList.size
                    + ",CardDataSize:" + cardList.size
        )
        dataList.clear()
        if (shortcutList.isNotEmpty()) {
            dataList.addAll(shortcutList)
            // The cards go in at index 1, right after the first shortcut, so shortcuts [S1,S2] and
            // cards [C1] give [S1,C1,S2].
            dataList.addAll(1, cardList)
        } else {
            dataList.addAll(cardList)
        }
        notifyDataSetChanged()
    }

    fun setCardList(list: List<BaseAdapterViewType>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        cardList.clear()
        cardList.addAll(list)
    }

    fun setShortcutList(list: List<BaseAdapterViewType>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        shortcutList.clear()
        shortcutList.addAll(list)
    }

    /**
     * Unlike refreshContent, this and clearDataList do not notify the RecyclerView.
     */
    fun setDataList(list: List<BaseAdapterViewType>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        dataList.clear()
        dataList.addAll(list)
    }

    fun clearDataList() {
        dataList.clear()
    }

    protected val allItems: MutableList<BaseAdapterViewType>
        get() = dataList

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun hasData(): Boolean {
        return dataList.size > 0
    }

    fun appendData(list: List<BaseAdapterViewType>?): Boolean {
        return appendList(list)
    }
}
