package com.coloros.shortcuts.utils

import android.content.Context
import android.widget.ImageView
import com.coloros.shortcuts.base.utils.ImageUtils

/**
 * Image loading under the names its callers use; the loading itself is ImageUtils.loadImage
 * (resource ids, drawables and bitmaps are set directly, strings are loaded through Glide).
 */
object ImageLoader {

    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, data: Any?, imageView: ImageView, placeholder: Int = 0, error: Int = 0) {
        ImageUtils.loadImage(context, data, imageView, placeholder, error)
    }

    @JvmStatic
    fun load(context: Context, data: Any?, imageView: ImageView) {
        ImageUtils.loadImage(context, data, imageView)
    }

    @JvmStatic
    fun load(context: Context, data: Any?, imageView: ImageView, corner: Int) {
        ImageUtils.loadImage(context, data, imageView, radius = corner)
    }

    @JvmStatic
    @JvmOverloads
    fun loadIcon(imageView: ImageView, data: Any?, placeholder: Int = 0, error: Int = 0) {
        ImageUtils.loadImage(imageView.context, data, imageView, placeholder, error)
    }

    @JvmStatic
    fun loadIcon(context: Context, data: Any?, imageView: ImageView) {
        ImageUtils.loadImage(context, data, imageView)
    }
}
