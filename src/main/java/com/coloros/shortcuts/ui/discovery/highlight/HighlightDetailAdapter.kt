/*
 * Feeds a RecyclerView on the highlight detail screen from a flat list of HighlightItem and picks
 * each holder by position alone. Index 0 becomes the image header with its action button, index 1
 * becomes the title and content block, and every later index becomes a plain text row. Callers
 * fill the list with setData and can flip isCompact, which each holder reads at bind time to
 * choose margins, paddings and which install image URL to load. Taps on the header button pass
 * through a debounced handler to the optional ItemClickListener.
 */
package com.coloros.shortcuts.ui.discovery.highlight

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemHighlightDetailHeadImgBinding
import app.binding.HighlightLayoutBinding
import app.binding.ItemHighlightDetailBinding
import app.content.PressFeedbackHelper
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.net.repository.HighlightItem
import com.coloros.shortcuts.utils.AppUtils2
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.ArrayList

/**
 * HighlightDetailAdapter
 * 精选快捷指令详情页
 */
class HighlightDetailAdapter : RecyclerView.Adapter<HighlightViewHolder<HighlightItem>>() {
    /**
     * The adapter owns this list, and setData copies into it, so later changes to the caller's
     * list do not show up here.
     */
    private val items = ArrayList<HighlightItem>()
    /**
     * These pixel offsets are read once, at construction. Compact layouts use marginNormal for
     * header margins and marginWide for row padding, and wide layouts use marginMiddle for both.
     */
    private val marginNormal =
        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
    private val marginMiddle =
        ResourceUtil.getDimenPixelOffset(Dimens.highlight_details_margin_middle)
    private val marginWide =
        ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_24)
    /**
     * This is read only inside bind, so rows must be rebound after it changes before the new
     * spacing and header image appear.
     */
    var isCompact = true
    var listener: ItemClickListener? = null

    interface ItemClickListener {
        fun onButtonClick()
    }

    override fun getItemCount() = items.size

    /**
     * Returning the position gives every row its own view type, which is how onCreateViewHolder
     * tells the header rows from text rows. It also means a holder is only reused for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: HighlightViewHolder<HighlightItem>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HighlightViewHolder<HighlightItem> {
        // For example, with five items, position 0 gets HeadImgViewHolder, position 1 gets
        // HeadViewHolder, and positions 2 to 4 each get an ItemViewHolder.
        return when (viewType) {
            0 -> {
                HeadImgViewHolder(BaseViewHolder.createBinding<ItemHighlightDetailHeadImgBinding>(parent, LayoutResources.item_highlight_detail_head_img))
            }

            1 -> {
                HeadViewHolder(BaseViewHolder.createBinding<HighlightLayoutBinding>(parent, LayoutResources.item_highlight_detail_head))
            }

            else -> {
                ItemViewHolder(BaseViewHolder.createBinding<ItemHighlightDetailBinding>(parent, LayoutResources.item_highlight_detail))
            }
        }
    }

    fun setData(list: List<HighlightItem>) {
        items.clear()
        items.addAll(list)
        // A full refresh is needed because every view type depends on position, so any change in
        // length can change which holder a row needs.
        notifyDataSetChanged()
    }

    /**
     * 第一项，头部卡片
     */
    inner class HeadImgViewHolder(private val binding: ItemHighlightDetailHeadImgBinding) :
        HighlightViewHolder<HighlightItem>(binding.root) {

        /**
         * Font scaling, press feedback and the click listener are set once per holder, so
         * rebinding does not apply them again.
         */
        init {
            COUIChangeTextUtil.adaptFontSize(
                binding.titleText,
                3
            )
            COUIChangeTextUtil.adaptFontSize(
                binding.descText,
                3
            )
            COUIChangeTextUtil.adaptFontSize(
                binding.btnText,
                3
            )
            PressFeedbackHelper(binding.btnText)
            binding.btnText.setOnClickListener {
                onHighlightButtonClick(it)
            }
        }

        private fun onHighlightButtonClick(view: View) {
            // ClickUtils.isFastClick drops rapid repeated taps, and with no listener set a tap
            // does nothing.
            if (!ClickUtils.isFastClick(view)) {
                listener?.onButtonClick()
            }
        }

        private fun loadInstallImage(barImg: String?, foldImg: String?) {
            // Compact layouts load the bar image and wide layouts load the fold image. A null URL
            // is passed to ImageUtils as it is.
            val url = if (isCompact) barImg else foldImg

            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // One downloaded bitmap fills the background and, blurred, the icon image, so
                    // the two always match.
                    binding.detailBgImage.setImageBitmap(resource)
                    AppUtils2.setBlurredBitmap(binding.iconImage, resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    LogUtils2.logVerbose(TAG, "onLoadCleared")
                }
            }
            val context = binding.detailBgImage.context
            val placeholder = DrawableResources.shortcut_set_head_bg
            // The same drawable fills both placeholder arguments.
            ImageUtils.loadIntoTarget(context, url, target, placeholder, placeholder, 0)
        }

        /**
         * 头部图标
         */
        private fun loadHeadIcon(view: ImageView, resource: Any?) {
            // Only Int resource ids and String URLs are handled. A null or any other type leaves
            // the view's current image in place.
            when (resource) {
                is Int -> {
                    view.setImageResource(resource)
                }

                is String -> {
                    val placeholder = DrawableResources.shortcut_default_src
                    ImageUtils.loadImageWithPlaceholder(view, resource, placeholder, placeholder)
                }
            }
        }

        override fun bind(bean: HighlightItem) {
            // Start margins go on the icon and the text block and the end margin goes on the
            // button, so both sides of the header get the same inset.
            val margin = if (isCompact) marginNormal else marginMiddle
            setMarginsOnView(binding.headIconImage, margin, true)
            setMarginsOnView(binding.headLayout, margin, true)
            setMarginsOnView(binding.btnText, margin, false)
            // When bean.bean is null, only the margins change, and the texts and images keep
            // whatever an earlier bind left.
            bean.bean?.let {
                loadHeadIcon(binding.headIconImage, it.icon)
                binding.titleText.text = it.name
                binding.descText.text = it.desc
                loadInstallImage(it.instBarImg, it.instFoldImg)
            }
        }
    }

    /**
     * 第二项，头部描述项
     */
    inner class HeadViewHolder(private val binding: HighlightLayoutBinding) :
        HighlightViewHolder<HighlightItem>(binding.root) {
        override fun bind(bean: HighlightItem) {
            // Only the left and right padding change, and the layout's own top and bottom padding
            // are kept.
            val paddingH = if (isCompact) marginWide else marginMiddle
            binding.containerLayout.setPadding(
                paddingH,
                binding.containerLayout.paddingTop,
                paddingH,
                binding.containerLayout.paddingBottom
            )
            binding.contentText.text = bean.text
            binding.detailTitleText.text = bean.title
        }
    }

    /**
     * 其余项，文本显示
     */
    inner class ItemViewHolder(private val binding: ItemHighlightDetailBinding) :
        HighlightViewHolder<HighlightItem>(binding.root) {

        override fun bind(bean: HighlightItem) {
            // This follows the same padding rule as HeadViewHolder, so text rows line up with the
            // description block.
            val paddingH = if (isCompact) marginWide else marginMiddle
            binding.textView.setPadding(
                paddingH,
                binding.textView.paddingTop,
                paddingH,
                binding.textView.paddingBottom
            )
            binding.textView.text = bean.text
            // 左侧图标
            bean.icon?.let { resId ->
                // icon holds a drawable id. A null icon keeps whatever drawable the view already has.
                binding.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(binding.textView.context, resId), null, null, null
                )
            }
        }
    }

    /**
     * A start of true sets only marginStart, false sets only marginEnd, and null sets both.
     * Assigning layoutParams back makes the view lay out again with the new margin.
     */
    private fun setMarginsOnView(view: View, margin: Int, start: Boolean?) {
        val layoutParams = view.layoutParams
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
        when (start) {
            true -> marginParams?.marginStart = margin
            false -> marginParams?.marginEnd = margin
            else -> {
                marginParams?.marginStart = margin
                marginParams?.marginEnd = margin
            }
        }
        view.layoutParams = marginParams
    }

    companion object {
        private const val TAG = "HighlightDetailAdapter"
    }
}
