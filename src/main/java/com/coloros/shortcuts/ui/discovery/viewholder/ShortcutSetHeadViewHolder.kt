/*
 * Binds the header card of a shortcut-set page by choosing a small or large image URL from the
 * span_count_ratio integer resource, loading it with Glide as a bitmap and filling the model's two
 * texts. When the bitmap arrives, HeadBgTarget draws it and samples one pixel to tint the
 * over-scroll of the enclosing CustomOverScrollRecycleView, found by walking up from the header
 * image. Each bind creates a fresh target holding the binding and this holder.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.R.integer as IntegerRes
import app.binding.ContentCardBaseBinding
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.ui.StatusBarUtils
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.UiSizeEntity
import com.coloros.shortcuts.ui.discovery.model.ShortcutSetHeadModel
import com.coloros.shortcuts.widget.CustomOverScrollRecycleView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

private const val TAG = "ShortcutSetHeadViewHolder"

/**
 * 情景组合头部样式
 */
class ShortcutSetHeadViewHolder(
    private val adapter: MultiTypeAdapter, private val dataBinding: ContentCardBaseBinding
) : BaseViewHolder(dataBinding.root) {

    init {
        // This is set once in init because the holder is reused across binds; FIT_XY stretches the
        // bitmap to the view bounds without keeping its aspect ratio.
        dataBinding.headBg.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun onBindView(data: BaseAdapterViewType, position: Int) {
        super.onBindView(data, position)
        val headBgTarget =
            HeadBgTarget(dataBinding, this, dataBinding.headBg)
        val curWindowSize = itemView.context.resources.getInteger(IntegerRes.span_count_ratio)

        val curStatus = UiSizeEntity.fromSpanCount(curWindowSize)

        LogUtils2.logInfo(TAG, "windowSize: $curStatus")
        val model = data as ShortcutSetHeadModel
        // Only MIDDLE_SIZE_WINDOW gets imageUrlLarge; SMALL_SIZE_WINDOW and every other status
        // fall back to imageUrl.
        val url: String? = when (curStatus) {
            UiSizeEntity.SMALL_SIZE_WINDOW -> {
                //加载小图
                model.imageUrl
            }

            UiSizeEntity.MIDDLE_SIZE_WINDOW -> {
                //加载大图
                model.imageUrlLarge
            }

            else -> {
                //其他尺寸默认加载小图
                LogUtils2.logInfo(TAG, "setImage error, set the default image, status: $curStatus")
                model.imageUrl
            }
        }
        // The same drawable serves as placeholder and error image, so a slow or failed load still
        // shows a header background.
        Glide.with(adapter.context).asBitmap().load(url)
            .placeholder(DrawableResources.shortcut_set_head_bg)
            .error(DrawableResources.shortcut_set_head_bg).into(headBgTarget)
        dataBinding.contentDes.text = model.contentTitle
        dataBinding.contentTitle.text = model.contentDes
    }


    private class HeadBgTarget(
        private val dataBinding: ContentCardBaseBinding,
        private val holder: ShortcutSetHeadViewHolder,
        imageView: ImageView
    ) : CustomViewTarget<ImageView, Bitmap>(imageView) {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            LogUtils2.logDebug(TAG, "onLoadFailed")
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            LogUtils2.logDebug(TAG, "onResourceCleared")
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            dataBinding.headBg.setImageBitmap(resource)
            // The sampled point is the horizontal centre at a depth equal to the status bar
            // height, e.g. a 1080-wide bitmap with a 96 px status bar is read at (540, 96).
            val x = resource.width / 2
            val y = StatusBarUtils.getStatusBarHeight(holder.adapter.context)
            val color = resource.getPixel(x, y)
            val overScrollRecyclerView = holder.findOverScrollRecyclerView(dataBinding.headBg)
            overScrollRecyclerView?.setOverScrollColor(color)
        }
    }

    /**
     * Checks the view itself first, then each parent in turn, and returns null at the first parent
     * that is not a ViewGroup, such as a detached view's null parent.
     */
    fun findOverScrollRecyclerView(view: View): CustomOverScrollRecycleView? {
        if (view is CustomOverScrollRecycleView) {
            return view
        }

        if (view.parent !is ViewGroup) {
            return null
        }
        return findOverScrollRecyclerView(view.parent as ViewGroup)
    }

    companion object {
    }
}
