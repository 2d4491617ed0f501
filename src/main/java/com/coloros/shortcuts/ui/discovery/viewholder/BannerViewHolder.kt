/*
 * Shows a list of banner models as a paged banner view with a page indicator, inside the
 * multi-type discovery list. A full bind and a payload bind containing "banner" both run
 * refreshLayout, preload every banner image through Glide, and rebuild the inner BannerAdapter and
 * the indicator dot count. Only the full bind also connects the indicator, the listeners and the
 * 5-second auto-scroll. bind(model, position) chooses a destination by banner subtype: a shortcut
 * set detail screen, a web page, or the shortcut detail panel, with statistics reported for store
 * activities and shortcuts. The fragment's lifecycle is handed to the banner view when the holder
 * is attached.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R.integer as IntegerRes
import app.ShortcutConstants
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.banner.adapter.BannerAdapter as BannerBaseAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.DisplayUtil
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.framework.model.BannerListModel
import com.coloros.shortcuts.framework.model.BannerListModel.ActivityBannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.BannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.OperationBannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.ShortcutBannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.ShortcutSetBannerModel
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.DiscoveryFragment
import com.coloros.shortcuts.ui.discovery.shortcutset.ShortcutSetDetailActivity
import com.coloros.shortcuts.ui.webview.WebDetailActivity
import com.coloros.shortcuts.utils.ComponentLauncher
import com.garberex.appcompat.orientationutil.COUIOrientationUtil
import app.binding.BannerBinding
import app.binding.IconFrameBinding
import ui.paging.IndexedBinder
import ui.paging.PageChangeListener

/**
 * [BannerListModel]的ViewHolder
 */
class BannerViewHolder(
    private val fragment: DiscoveryFragment?,
    private val adapter: MultiTypeAdapter,
    private val dataBinding: BannerBinding
) : BaseViewHolder(dataBinding.root), IndexedBinder<BannerModel>, PageChangeListener {

    /**
     * Replaced on every full bind and on every "banner" payload bind, each time together with a
     * new bannerAdapter built from it.
     */
    private lateinit var bannerList: List<BannerModel>
    private lateinit var bannerAdapter: BannerAdapter

    companion object {
        private const val TAG = "BannerViewHolder"
    }

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        super.onBindView(model, position)
        LogUtils2.d(TAG, "BannerViewHolder--onBindView--two-param")
        // Padding and indicator visibility are set from the current window size class before the
        // new adapter is attached.
        refreshLayout()
        dataBinding.run {
            bannerList = (model as BannerListModel).data
            // Preloading fills Glide's caches for every banner up front, with
            // DiskCacheStrategy.ALL keeping both source and transformed data, not just the first
            // visible page.
            bannerList.forEach {
                Glide.with(bannerView)
                    .load(it.bannerImg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload()
            }
            bannerAdapter = BannerAdapter(bannerList)
            bannerView.apply {
                // The indicator is connected before the adapter and dot count are set, so it can
                // follow pages from the start.
                setIndicator(pageIndicator)
                setAdapter(bannerAdapter)
                // There is one indicator dot per banner, so the count is updated whenever the list
                // is replaced.
                pageIndicator.setDotsCount(bannerList.size)
                // This holder serves both as the page-change listener and, through IndexedBinder,
                // as the object whose bind receives banner models.
                setPageChangeListener(this@BannerViewHolder)
                getImageChangeListener(this@BannerViewHolder)
                if (bannerList.isNotEmpty()) {
                    this@BannerViewHolder.onPageSelected(0)
                }
                // Pages advance every 5000 ms. The next line reaches into ViewPager2's first
                // child, its internal RecyclerView, and marks it fixed-size so that adapter
                // content changes do not force it to measure again.
                setAutoScrollInterval(5000L)
                (bannerView.viewPager2.getChildAt(0) as RecyclerView).setHasFixedSize(true)
            }
        }
    }

    /**
     * A lighter refresh path: it swaps data, adapter and dot count but does not reconnect the
     * indicator or the listeners, does not reset the scroll interval, and does not call
     * super.onBindView.
     */
    override fun onBindViewWithPayload(model: BaseAdapterViewType, position: Int, payload: String?) {
        LogUtils2.d(TAG, "BannerViewHolder--onBindView-three-param")
        LogUtils2.d(TAG, "payload=$payload")
        // This is a substring test, so a payload such as "banner_update" also matches, while a
        // null payload or one without "banner" leaves the view untouched.
        if (payload?.contains("banner") == true) {
            refreshLayout()
            dataBinding.run {
                bannerList = (model as BannerListModel).data
                bannerList.forEach {
                    Glide.with(bannerView)
                        .load(it.bannerImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload()
                }
                bannerAdapter = BannerAdapter(bannerList)
                bannerView.apply {
                    setAdapter(bannerAdapter)
                    pageIndicator.setDotsCount(bannerList.size)
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onViewAttached() {
        LogUtils2.d(TAG, "onViewAttachedToWindow")
        // With no fragment, the banner view is given no lifecycle.
        fragment?.let {
            dataBinding.bannerView.setLifeCycle(it.lifecycle)
        }
        super.onViewAttached()
    }

    override fun onViewDetached() {
        LogUtils2.d(TAG, "onViewDetachedFromWindow")
        super.onViewDetached()
    }

    /**
     * Subtypes not listed here, and a null model, fall through with no action.
     */
    override fun bind(model: BannerModel?, position: Int) {
        when (model) {
            is OperationBannerModel -> {
                openOperationBanner(model)
            }

            is ShortcutSetBannerModel -> {
                openShortcutSetBanner(model)
            }

            is ShortcutBannerModel -> {
                openShortcutBanner(model)
            }

            is ActivityBannerModel -> {
                openActivityBanner(model)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        LogUtils2.d(TAG, "onPageScrolled")
    }

    override fun onPageScrollStateChanged(v: Int) {
        LogUtils2.d(TAG, "onPageScrollStateChanged")
    }

    override fun onPageSelected(position: Int) {
        //空实现
    }

    /**
     * Inner adapter that creates one ImageHolder per page from the item_discovery_banner layout.
     */
    private inner class BannerAdapter(mData: List<BannerModel>) :
        BannerBaseAdapter<BannerModel, BannerAdapter.ImageHolder>(mData) {
        override fun onCreateHolder(parent: ViewGroup, position: Int): ImageHolder {
            return ImageHolder(
                BaseViewHolder.createBinding(
                    parent,
                    LayoutResources.item_discovery_banner
                )
            )
        }

        /**
         * A null banner is passed on as a null URL.
         */
        override fun onBindHolder(holder: ImageHolder, data: BannerModel?, position: Int, pagePosition: Int) {
            holder.bindImage(data?.bannerImg)
        }

        inner class ImageHolder(private val binding: IconFrameBinding) : BaseViewHolder(binding.root) {
            private val image = binding.image

            /**
             * Sizes each page from the screen width and a fixed 328:140 ratio. For example, in a
             * small window with a 1080 px screen and dp_16 equal to 48 px, the width is 1080 − 96
             * = 984 and the height is 984 × 140 / 328 = 420, using integer division.
             */
            private fun initPadding() {
                LogUtils2.d(TAG, "ImageHolder--initPadding")
                val windowSize = binding.root.context.resources.getInteger(IntegerRes.span_count_ratio)
                val uiSizeEntity = UiSizeEntity.fromSpanCount(windowSize)
                LogUtils2.d(
                    TAG,
                    "initPadding , FoldingState: ${windowSize}, Orientation: ${
                        com.garberex.responsiveui.config.ResponsiveUIConfig.getDefault(binding.root.context).uiOrientation.value
                    }"
                )
                // Only the horizontal padding changes; the existing top and bottom padding are
                // read back and kept.
                val top = binding.iconContainer.paddingTop
                val bottom = binding.iconContainer.paddingBottom
                when (uiSizeEntity) {
                    UiSizeEntity.SMALL_SIZE_WINDOW -> {
                        binding.iconContainer.setPaddingRelative(
                            ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16),
                            top,
                            ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16),
                            bottom
                        )
                        binding.image.layoutParams.apply {
                            (this as ViewGroup.MarginLayoutParams).width = DisplayUtil.getScreenWidth(binding.root.context) -
                                    ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_16) * 2
                            // Integer arithmetic truncates, so the height can be up to one pixel
                            // short of the exact ratio.
                            this.height = this.width * 140 / 328
                        }
                    }

                    UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                        binding.iconContainer.setPaddingRelative(
                            ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_9),
                            top,
                            ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_9),
                            bottom
                        )
                        // The width subtracts the same orientation-specific padding that
                        // refreshLayout applies to the banner RecyclerView, on both sides, plus
                        // one dp_16. If either side's dimension changes, the other must change
                        // with it.
                        binding.image.layoutParams.apply {
                            (this as ViewGroup.MarginLayoutParams).width = if (COUIOrientationUtil.isPortrait(itemView.context)) {
                                DisplayUtil.getScreenWidth(binding.root.context) -
                                        ResourceUtil.getDimenPixelOffset(Dimens.banner_padding_unfold_portrait) * 2 -
                                        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
                            } else {
                                DisplayUtil.getScreenWidth(binding.root.context) -
                                        ResourceUtil.getDimenPixelOffset(Dimens.banner_padding_unfold_landscape) * 2 -
                                        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
                            }
                            this.height = this.width * 140 / 328
                        }
                    }

                    else -> {
                        // Any other size class leaves the padding and image size from the previous
                        // bind.
                        LogUtils2.e(TAG, "initPadding error, uiSizeEntity: ${uiSizeEntity}")
                    }
                }
            }

            fun bindImage(url: String?) {
                // Recomputed on every bind so that a recycled page picks up the current window
                // size and orientation.
                initPadding()
                ImageUtils.loadImage(
                    image.context, url, image,
                    radius = ShortcutConstants.DimenSizes.size16
                )
            }
        }
    }

    /**
     * The span_count_ratio integer resource is mapped to a size class. A small window uses the
     * fold padding and shows the indicator. A middle window uses the portrait or landscape unfold
     * padding and hides the indicator.
     */
    private fun refreshLayout() {
        LogUtils2.d(TAG, "BannerViewHolder--refreshLayout")
        val windowSize = dataBinding.root.context.resources.getInteger(IntegerRes.span_count_ratio)
        val uiSizeEntity = UiSizeEntity.fromSpanCount(windowSize)
        LogUtils2.d(TAG, "refreshLayout , windowSize: $uiSizeEntity")
        when (uiSizeEntity) {
            UiSizeEntity.SMALL_SIZE_WINDOW -> {
                dataBinding.bannerView.setRecyclerViewPadding(
                    ResourceUtil.getDimenPixelOffset(
                        Dimens.banner_padding_fold
                    )
                )
                dataBinding.pageIndicator.isVisible = true
            }

            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                if (COUIOrientationUtil.isPortrait(itemView.context)) {
                    dataBinding.bannerView.setRecyclerViewPadding(
                        ResourceUtil.getDimenPixelOffset(
                            Dimens.banner_padding_unfold_portrait
                        )
                    )
                } else {
                    dataBinding.bannerView.setRecyclerViewPadding(
                        ResourceUtil.getDimenPixelOffset(
                            Dimens.banner_padding_unfold_landscape
                        )
                    )
                }
                // isInvisible sets INVISIBLE, so the indicator still takes up layout space in
                // middle windows.
                dataBinding.pageIndicator.isInvisible = true
            }

            else -> {
                LogUtils2.e(TAG, "refreshLayout error, FoldingState: ${uiSizeEntity}")
            }
        }
    }

    /**
     * Every shortcut in the set is tagged with fromTitle "banner" before the set is serialised.
     * The set is nested as "shortcut_set" inside an "extra_bundle" bundle, and a null set is
     * stored as null.
     */
    private fun openShortcutSetBanner(model: ShortcutSetBannerModel) {
        if (model.shortcutSetModel != null) {
            model.shortcutSetModel!!.allShortcutModels.forEach {
                it.fromTitle = "banner"
            }
        }
        // The launch uses the list adapter's context, not the item view's context.
        val context = adapter.context
        val bundle = Bundle().apply {
            val subBundle = Bundle().apply {
                putSerializable("shortcut_set", model.shortcutSetModel)
            }
            putBundle("extra_bundle", subBundle)
        }
        ComponentLauncher.launch(
            context,
            ShortcutSetDetailActivity::class.java,
            bundle
        )
    }

    /**
     * Only the title and "banner" source are passed; no URL is put in the bundle.
     */
    private fun openActivityBanner(model: ActivityBannerModel) {
        val context = adapter.context
        val bundle = Bundle().apply {
            putString("title", model.title)
            putString("from_type", "banner")
        }
        ComponentLauncher.launch(context, WebDetailActivity::class.java, bundle)
    }

    /**
     * The click is reported first, with "name" added only when the title is non-null, and then the
     * web page is opened with the banner's activitiesUrl.
     */
    private fun openOperationBanner(model: OperationBannerModel) {
        val map = HashMap<String, String>()
        model.title?.let {
            map["name"] = it
        }
        map["from_type"] = "banner"

        StatisticsUtils.reportCommon("event_storeactivity_click", map)
        val context = adapter.context
        val bundle = Bundle().apply {
            putString("url", model.activitiesUrl)
            putString("title", model.title)
            putString("from_type", "banner")
        }
        ComponentLauncher.launch(context, WebDetailActivity::class.java, bundle)
    }

    /**
     * This mutates the banner's own shortcutModel so that fromType and fromTitle are set before
     * the panel opens and before the statistics map reads them. A null shortcutModel means no
     * panel and no report. adapter.context must be a BasePanelActivity for the cast to succeed.
     */
    private fun openShortcutBanner(model: ShortcutBannerModel) {
        val shortcut = model.shortcutModel?.apply {
            fromType = "banner"
            fromTitle = model.title
        }
        shortcut?.apply {
            (adapter.context as BasePanelActivity<*, *>).showShortcutDetailPanel(shortcut)
            // Because of the apply above, from_type here is always "banner", and from_title is the
            // banner title when it is non-null.
            val map = HashMap<String, String>()
            model.shortcutModel?.name?.let {
                map["name"] = it
            }
            model.shortcutModel?.fromType?.let {
                map["from_type"] = it
            }
            model.shortcutModel?.fromTitle?.let {
                map["from_title"] = it
            }
            StatisticsUtils.reportCommon(
                "event_storeshortcut_click",
                map
            )
        }
    }
}
