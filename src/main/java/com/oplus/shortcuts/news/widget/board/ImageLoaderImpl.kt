package com.oplus.shortcuts.news.widget.board

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.image.ImageLoader
import com.bumptech.glide.Glide
import com.oplus.shortcuts.news.widget.R

/**
 * Loads the news icons with Glide, tied to the host view's lifecycle; the placeholder shows while
 * loading and on failure.
 */
class ImageLoaderImpl(
    private val context: Context,
    private val host: View
) : ImageLoader {

    override fun load(url: String, imageView: ImageView) {
        Glide.with(host)
            .load(url)
            .placeholder(R.drawable.ai_news_placeholder)
            .error(R.drawable.ai_news_placeholder)
            .into(imageView)
    }
}
