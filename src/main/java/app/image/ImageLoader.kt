package app.image

import android.widget.ImageView

/**
 * Loads an image from a URL into a view.
 */
interface ImageLoader {
    fun load(url: String, imageView: ImageView)
}
