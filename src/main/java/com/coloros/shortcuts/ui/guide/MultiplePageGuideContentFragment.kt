/*
 * Shows a two-page swipeable guide with a dot indicator and a single button that ends the guide.
 * initData builds the pages, then observes the responsive UI status. On each real status change,
 * setupPages rebuilds the adapter, indicator dots, page callback and button wrapper. The button
 * tells MainActivity the statement is granted, clears the first-guide flag and dismisses the
 * parent panel. onDestroyView removes the observer and releases the button wrapper.
 */
package com.coloros.shortcuts.ui.guide

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentMultiplePageGuidesBinding
import com.coloros.shortcuts.ui.MainActivity
import com.garberex.appcompat.button.SingleButtonWrap
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ClickUtils
import logging.Logger

class MultiplePageGuideContentFragment : BaseViewModelFragment<BaseViewModel, FragmentMultiplePageGuidesBinding>() {
    /**
     * Last status acted on; seeded in initData before observing.
     */
    private var foldStatus: UIConfig.Status? = null

    private var largeButtonWrap: SingleButtonWrap? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private val statusObserver: Observer<UIConfig.Status> = Observer { t ->
        Logger.debug(TAG, "statusObserver t:$t foldStatus:$foldStatus")
        // LiveData hands the current value to a new observer at once. Because initData seeds
        // foldStatus with that value first, this check stops a second rebuild right after
        // registration and lets only real changes through.
        if (foldStatus != t) {
            foldStatus = t
            setupPages()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_multiple_page_guides
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Creates a fresh adapter on each call. With pageCount fixed at 2, the indicator gets two dots
     * and the hide branch is not taken.
     */
    private fun setupPages() {
        val pageAdapter = MultiplePageAdapter(context)
        dataBinding.viewPager.adapter = pageAdapter
        dataBinding.pageIndicator.setDotsCount(pageAdapter.itemCount)
        if (pageAdapter.itemCount <= 1) {
            dataBinding.pageIndicator.visibility = View.INVISIBLE
        }
        setPagerCallback(dataBinding.pageIndicator)
        // The old wrapper is released before the new one is made, so repeated rebuilds leave one
        // live wrapper on the button.
        largeButtonWrap?.release()
        largeButtonWrap = SingleButtonWrap(dataBinding.button, 0)
        dataBinding.button.setOnClickListener { view -> onPageButtonClick(view) }
    }

    private fun onPageButtonClick(view: View) {
        // Drops a tap that ClickUtils reports as too fast, so the agree and dismiss steps run once
        // per burst of taps.
        if (ClickUtils.isFastClick(view)) {
            return
        }

        Logger.debug(TAG, "setOnClickListener:$activity")
        (activity as? MainActivity)?.onAgreeStatementGranted()
        PreloadUtils.setNeedFirstGuide(false)
        dismiss()
    }

    /**
     * Does nothing unless the parent is a BasePanelFragment.
     */
    private fun dismiss() {
        Logger.debug(TAG, "MultiplePageGuideContentFragment dismiss")
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        largeButtonWrap?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        // The observer was registered in initData with the fragment itself as owner; removing it
        // here keeps later status changes from calling setupPages once the view is gone.
        ResponsiveUIConfig.getDefault(context).uiStatus.removeObserver(statusObserver)
        super.onDestroyView()
        largeButtonWrap?.release()
    }

    override fun initData() {
        foldStatus = ResponsiveUIConfig.getDefault(context).uiStatus.value
        setupPages()
        // Registered after the first setupPages so the observer only has to handle later changes.
        ResponsiveUIConfig.getDefault(context).uiStatus.observe(this, statusObserver)
    }

    private fun setPagerCallback(indicator: COUIPageIndicator) {
        // Unregisters the callback from the previous rebuild so the indicator doesn't receive each
        // page event twice.
        pageChangeCallback?.let { dataBinding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.onPageSelected(position)
            }
        }.also { dataBinding.viewPager.registerOnPageChangeCallback(it) }
    }

    /**
     * Pages are read from three parallel arrays indexed by position, so pageCount must not exceed
     * their length of 2.
     */
    inner class MultiplePageAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val pageCount = 2
        private val titleIds = intArrayOf(
            R.string.guide_tab_function_title,
            R.string.guide_tab_card_title
        )
        private val descriptionIds = intArrayOf(
            R.string.guide_tab_function_des,
            R.string.guide_tab_card_des
        )
        private val imageIds = intArrayOf(
            R.drawable.guide_function,
            R.drawable.guide_card
        )

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pageHolder = holder as PageViewHolder
            // getString resolves through the outer fragment, which works because the adapter is an
            // inner class.
            pageHolder.pageTitle.text = getString(titleIds[position])
            pageHolder.summary.text = getString(descriptionIds[position])
            // With a null context only the image is skipped; title and summary are still set.
            context?.let {
                pageHolder.image.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        imageIds[position]
                    )
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_view_pager_multiple_page_guides, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return pageCount
        }
    }

    inner class PageViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView
        val pageTitle: TextView
        val summary: TextView

        init {
            image = itemView.findViewById(R.id.image)
            pageTitle = itemView.findViewById(R.id.page_title)
            summary = itemView.findViewById(R.id.summary)
            // Runs once per created holder, not per bind, since holders are reused across
            // positions.
            COUIChangeTextUtil.adaptFontSize(pageTitle, 4)
            COUIChangeTextUtil.adaptFontSize(summary, 4)
        }
    }

    companion object {
        private const val TAG = "MultiplePageGuideDialogFragment"
    }
}
