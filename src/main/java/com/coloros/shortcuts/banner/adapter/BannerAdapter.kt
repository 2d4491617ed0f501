/*
 * Base adapter for a looping banner. Subclasses create and bind holders, while this class pads the
 * item count past the real data and maps each adapter position back to a data index. It also
 * attaches item clicks that drop fast repeats.
 */
package com.coloros.shortcuts.banner.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bannerapi.BannerAdapterInterface
import bannerlistener.OnItemClickListener
import bannerutil.PositionUtil
import com.coloros.shortcuts.base.utils.ClickUtils

/**
 * 实现 Adapter 的设计的轮播图
 */
abstract class BannerAdapter<T : Any?, VH : RecyclerView.ViewHolder>(
    data: List<T>?
) : RecyclerView.Adapter<VH>(), BannerAdapterInterface<T, VH> {
    /**
     * Declared above the init block, so this empty default is assigned first and then replaced by
     * the constructor's list; moving it below init would overwrite that list.
     */
    private var data: List<T> = ArrayList()
    private var itemClickListener: OnItemClickListener<T>? = null
    private var currentHolder: VH? = null

    // 循环模式,2 为无限循环
    private var loopMode = 2

    init {
        setData(data)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        currentHolder = holder
        // 计算出当前 position 对应真实的 position
        val realPosition = getRealPosition(position)
        onBindHolder(holder, data.get(realPosition), realPosition, dataSize)
        if (itemClickListener != null) {
            // The listener captures realPosition from this bind, so a recycled holder reports the
            // index of its latest bind; no listener is attached if none was registered when
            // binding.
            holder.itemView.setOnClickListener(View.OnClickListener { v ->
                if (ClickUtils.isFastClick(v)) return@OnClickListener
                itemClickListener?.onItemClick(data.get(realPosition), realPosition)
            })
        }
    }

    private fun getRealPosition(position: Int): Int {
        return PositionUtil.calculatePosition(
            loopMode == 2, position,
            dataSize
        )
    }

    val dataSize: Int
        // 返回真实数据的数量
        get() = data.size

    // 设置循环模式
    fun setLoopMode(loopMode: Int) {
        this.loopMode = loopMode
    }

    override fun getItemCount(): Int {
        // With more than one item, loopMode extra positions are added, e.g. 3 items in mode 2 give
        // 5; with 0 or 1 item the count is just the data size.
        return if (dataSize > 1) dataSize + loopMode else dataSize
    }

    /**
     * 设置监听
     *
     */
    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        this.itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return onCreateHolder(parent, viewType)
    }

    /**
     * 设置数据
     */
    fun setData(data: List<T>?) {
        // A null list becomes empty, so dataSize and getItemCount return 0.
        this.data = data ?: ArrayList()
    }
}
