/*
 * Wraps a ViewPager2 in a FrameLayout and turns its pages on a timer. One Runnable,
 * autoScrollTask, is posted with postDelayed. scheduleAutoScroll removes any pending copy before
 * posting, so at most one is ever queued, and it posts only while started, the interval is
 * positive and the adapter has at least two items. Every pager callback is passed to the indicator
 * first and then to the optional listener. Lifecycle stop and destroy, and detaching from the
 * window, remove the task, while lifecycle start and attaching reschedule it. Taps on a
 * BannerAdapter's pages go through onItemClick to the IndexedBinder.
 */
package com.coloros.shortcuts.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bannerlistener.OnItemClickListener
import com.coloros.shortcuts.banner.adapter.BannerAdapter
import com.coloros.shortcuts.banner.util.BannerLifecycleObserver
import com.coloros.shortcuts.banner.util.BannerLifecycleObserverAdapter
import com.coloros.shortcuts.banner.util.ScrollSpeedManager
import com.garberex.appcompat.indicator.COUIPageIndicator
import ui.paging.IndexedBinder
import ui.paging.PageChangeListener

/**
 * A carousel: a horizontal ViewPager2 that turns its pages by itself every autoScrollInterval ms
 * (from the last page back to the first), moves an outside page indicator along, and pauses while
 * its lifecycle is stopped. Programmatic page turns take scrollTime ms.
 */
class BannerView<T, BA : RecyclerView.Adapter<out RecyclerView.ViewHolder>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), BannerLifecycleObserver {

    val viewPager2: ViewPager2 = ViewPager2(context)
    var scrollTime: Int = DEFAULT_SCROLL_TIME
    private var adapter: BA? = null
    private var indicator: COUIPageIndicator? = null
    private var pageChangeListener: PageChangeListener? = null
    private var itemBinder: IndexedBinder<T>? = null
    private var autoScrollInterval = 0L
    /**
     * Starts true, so the timer runs even when no lifecycle is ever set; only onStop and onDestroy
     * clear it.
     */
    private var started = true
    private var lifecycleObserver: BannerLifecycleObserverAdapter? = null
    private var observedLifecycle: Lifecycle? = null

    /**
     * With 3 items on page 2, (2 + 1) % 3 = 0, so the carousel wraps back to the first page with a
     * smooth scroll; the task then reschedules itself, which is what makes the turns repeat.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            // With one item or none, no page changes, and the scheduleAutoScroll call below posts
            // nothing, so the timer stops until a later call finds more items.
            if (count > 1) {
                viewPager2.setCurrentItem((viewPager2.currentItem + 1) % count, true)
            }
            scheduleAutoScroll()
        }
    }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                indicator?.onPageScrollStateChanged(state)
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
        ScrollSpeedManager.reflectLayoutManager(this)
    }

    fun setAdapter(adapter: BA) {
        this.adapter = adapter
        viewPager2.adapter = adapter
        // a tapped page of the carousel's own adapter reaches the item binder (onItemClick)
        @Suppress("UNCHECKED_CAST")
        (adapter as? BannerAdapter<T, *>)?.setOnItemClickListener(object : OnItemClickListener<T> {
            override fun onItemClick(data: T, position: Int) = this@BannerView.onItemClick(data, position)
        })
        // The dot count is taken from the item count at this moment; notifyDataSetChanged does not
        // update it.
        indicator?.setDotsCount(adapter.itemCount)
        // Restarts the timer, so the first turn comes a full interval after the adapter is set.
        scheduleAutoScroll()
    }

    fun getAdapter(): BA? = adapter

    fun setIndicator(indicator: COUIPageIndicator) {
        this.indicator = indicator
        // The indicator and the adapter may be set in either order; both orders end with the dot
        // count set.
        adapter?.let { indicator.setDotsCount(it.itemCount) }
        indicator.setCurrentPosition(viewPager2.currentItem)
    }

    fun setPageChangeListener(listener: PageChangeListener?) {
        pageChangeListener = listener
    }

    /**
     * Sets who receives a tapped item (see onItemClick).
     */
    fun getImageChangeListener(binder: IndexedBinder<T>?) {
        itemBinder = binder
    }

    /**
     * Called by the pages' adapter when the item at position is tapped.
     */
    fun onItemClick(model: T?, position: Int) {
        itemBinder?.bind(model, position)
    }

    /**
     * 0 or less stops the automatic page turns.
     */
    fun setAutoScrollInterval(interval: Long) {
        autoScrollInterval = interval
        scheduleAutoScroll()
    }

    /**
     * Pads the pager's list at start and end by padding px and lets the pages draw into that
     * padding, so the neighbouring pages show at the edges.
     */
    fun setRecyclerViewPadding(padding: Int) {
        (viewPager2.getChildAt(0) as? RecyclerView)?.apply {
            setPaddingRelative(padding, paddingTop, padding, paddingBottom)
            clipToPadding = false
        }
    }

    /**
     * Tells the pages' adapter that its data changed.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun setLifeCycle(lifecycle: Lifecycle) {
        val owner = object : LifecycleOwner {
            override val lifecycle: Lifecycle = lifecycle
        }
        // Drops the observer from the lifecycle watched before, so switching lifecycles never
        // leaves two observers starting and stopping the same timer.
        lifecycleObserver?.let { observedLifecycle?.removeObserver(it) }
        val observer = BannerLifecycleObserverAdapter(owner, this)
        lifecycleObserver = observer
        observedLifecycle = lifecycle
        lifecycle.addObserver(observer)
    }

    private fun scheduleAutoScroll() {
        removeCallbacks(autoScrollTask)
        // All three conditions are checked on every call, so callers can reschedule freely; a call
        // that fails them leaves nothing posted.
        if (started && autoScrollInterval > 0 && (adapter?.itemCount ?: 0) > 1) {
            postDelayed(autoScrollTask, autoScrollInterval)
        }
    }

    override fun onStart(lifecycleOwner: LifecycleOwner) {
        started = true
        scheduleAutoScroll()
    }

    override fun onStop(lifecycleOwner: LifecycleOwner) {
        started = false
        removeCallbacks(autoScrollTask)
    }

    override fun onDestroy(lifecycleOwner: LifecycleOwner) {
        started = false
        removeCallbacks(autoScrollTask)
        // Removes the observer from the destroyed owner's lifecycle and forgets it, so a later
        // setLifeCycle does not try to remove it a second time.
        lifecycleObserver?.let { lifecycleOwner.lifecycle.removeObserver(it) }
        lifecycleObserver = null
    }

    /**
     * Removes the task before the view leaves the window; onAttachedToWindow posts it again, but
     * only if started still holds.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(autoScrollTask)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleAutoScroll()
    }

    companion object {
        private const val DEFAULT_SCROLL_TIME = 800
    }
}
