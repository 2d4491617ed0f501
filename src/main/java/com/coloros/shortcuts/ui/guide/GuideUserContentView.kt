/*
 * Shows a guide pager: a ViewPager2 filled by an inner adapter with fixed resource arrays, plus a
 * dot page indicator that follows pager scrolling. initViews inflates the layout into this view,
 * installs the adapter and keeps a reference to it, wires the indicator, and then makes the view
 * fill its parent. On a configuration change the kept adapter is told its data changed, so the
 * visible pages are bound again and read their strings anew.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.textutil.COUIChangeTextUtil

class GuideUserContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "GuideContentView"
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var pageIndicator: COUIPageIndicator
    /**
     * Set in initViews; it stays null only if construction fails before that point, in which case
     * onConfigurationChanged skips the refresh.
     */
    private var viewPagerAdapter: GuideAdapter? = null
    private var mContext: Context = context

    init {
        initViews()
    }

    private fun initViews() {
        // Because the root is non-null, inflate attaches the layout to this view and returns this
        // view.
        val root =
            LayoutInflater.from(mContext).inflate(LayoutResources.fragment_user_multiple_page_guides, this)
        viewPager = root.findViewById(ViewIds.view_pager)

        pageIndicator = root.findViewById(ViewIds.cpi)

        val adapter = GuideAdapter(context)
        viewPager.adapter = adapter
        pageIndicator.setDotsCount(adapter.itemCount)
        // One page gives INVISIBLE, which keeps the indicator's space; two or more pages make it
        // visible.
        pageIndicator.setVisibility(if (adapter.itemCount > 1) View.VISIBLE else View.INVISIBLE)
        viewPagerAdapter = adapter
        setPagerCallback(pageIndicator)
        // These are LinearLayout.LayoutParams with MATCH_PARENT in both directions; a parent that
        // later assigns its own params replaces them.
        setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }


    /**
     * Forwards pager scroll state, offset and selection to the indicator unchanged; it is
     * registered once, from initViews.
     */
    private fun setPagerCallback(pageIndicator: COUIPageIndicator) {
        //绑定圆点指示器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                pageIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndicator.onPageSelected(position)
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogUtils2.logDebug(TAG, "$TAG -- onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // notifyDataSetChanged rebinds every page, so titles and summaries are read again from the
        // context's current resources.
        viewPagerAdapter?.notifyDataSetChanged()
    }


    inner class GuideAdapter(private val context: Context?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val count: Int
        private val titleIds: IntArray
        private val summaryIds: IntArray
        private val imageIds: IntArray

        init {
            count = 1
            titleIds = intArrayOf(
                StringResources.guide_tab_function_title,
            )
            summaryIds = intArrayOf(
                StringResources.guide_tab_function_des2,
            )
            imageIds = intArrayOf()
        }

        override fun getItemCount(): Int {
            return count
        }

        /**
         * The cast holds because onCreateViewHolder only creates PageViewHolder. The image branch
         * runs only when imageIds has an entry for this position; it is empty here, so the branch
         * does not run.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pageHolder = holder as PageViewHolder
            pageHolder.titleView.text = this@GuideUserContentView.context.getString(titleIds[position])
            pageHolder.summaryView.text = this@GuideUserContentView.context.getString(summaryIds[position])
            // 仅在有对应图片时设置
            if (context != null && position < imageIds.size) {
                pageHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, imageIds[position]))
                //设置高度
                val layoutParams = pageHolder.imageView.layoutParams
                run {
                    (layoutParams as LayoutParams).height = 0
                    layoutParams.weight = 1f
                    pageHolder.imageView.layoutParams = layoutParams
                    pageHolder.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            LogUtils2.logDebug(TAG, "GuideUserContentView--onCreateViewHolder")
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(LayoutResources.item_view_pager_multiple_page_guides, parent, false)
            return PageViewHolder(view)
        }
    }

    /**
     * Looks up the image, title and summary views once per holder and adapts the text sizes once,
     * so binding only sets content.
     */
    inner class PageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val titleView: TextView
        val summaryView: TextView

        init {
            imageView = itemView.findViewById(ViewIds.image)
            titleView = itemView.findViewById(ViewIds.page_title)
            summaryView = itemView.findViewById(ViewIds.summary)
            COUIChangeTextUtil.adaptFontSize(titleView, 4)
            COUIChangeTextUtil.adaptFontSize(summaryView, 4)
        }
    }
}
