/*
 * Holds one rendered result: a drawable, its width and height, and a set of flag bits that callers
 * test through the has and is methods. Setters return this so that DisplayStateCache can chain
 * them.
 */
package app.screenshot

import android.graphics.drawable.Drawable

/**
 * 函数说明：结果类，包括添加标志位、宽、高和存放的drawable。
 *
 */
class DisplayResult {

    companion object {
        const val FLAG_ALLOW_CACHING = 1
        const val FLAG_IS_DRAWN = 2
        const val FLAG_SHELL_WIDTH = 0x10000
        const val FLAG_SHELL_HEIGHT = 0x20000
    }

    /**
     * Starts with only FLAG_ALLOW_CACHING set; width and height start at 0 and the drawable at
     * null.
     */
    private var flags = FLAG_ALLOW_CACHING
    private var drawable: Drawable? = null
    private var width = 0
    private var height = 0

    fun addFlags(flag: Int): DisplayResult {
        // Keeps every existing bit except FLAG_ALLOW_CACHING and ORs in flag, so the first add
        // drops caching unless flag includes it. For example, flags 1 with addFlags(2) gives 2,
        // and a later addFlags(0x10000) gives 0x10002.
        flags = flag or (flags and FLAG_ALLOW_CACHING.inv())
        return this
    }

    fun getWidth(): Int {
        return width
    }

    fun getDrawable(): Drawable? {
        return drawable
    }

    fun getHeight(): Int {
        return height
    }

    fun hasWidthFlag(): Boolean {
        return flags and FLAG_SHELL_WIDTH == FLAG_SHELL_WIDTH
    }

    fun hasHeightFlag(): Boolean {
        return flags and FLAG_SHELL_HEIGHT == FLAG_SHELL_HEIGHT
    }

    fun isDrawn(): Boolean {
        return flags and FLAG_IS_DRAWN == FLAG_IS_DRAWN
    }

    fun setWidth(width: Int): DisplayResult {
        this.width = width
        return this
    }

    fun setDrawable(drawable: Drawable?): DisplayResult {
        this.drawable = drawable
        return this
    }

    fun setHeight(height: Int): DisplayResult {
        this.height = height
        return this
    }

}
