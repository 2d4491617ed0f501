/*
 * A process-wide map from DisplayState to DisplayResult, so equal states share one result object
 * whose flags and drawable are updated in place. Every method locks the singleton. applyFlag can
 * re-enter getOrCreate under the same lock because JVM monitors are reentrant.
 */
package app.screenshot

import android.graphics.drawable.Drawable
import android.util.ArrayMap

/**
 * 函数说明：结果缓存类。
 *
 */
class DisplayStateCache private constructor() {

    /**
     * Entries stay until remove is called. Lookups use DisplayState equals and hashCode, so states
     * that differ only in scale hit the same entry.
     */
    private val mCache: ArrayMap<DisplayState, DisplayResult> = ArrayMap(2)

    @Synchronized
    private fun applyFlag(state: DisplayState, flag: Int): DisplayResult {
        val result: DisplayResult = getOrCreate(state)
        result.addFlags(flag)
        return result
    }

    @Synchronized
    fun markDisplayed(displayState: DisplayState): DisplayResult {
        return applyFlag(displayState, DisplayResult.FLAG_SHELL_WIDTH)
    }

    @Synchronized
    fun getOrCreate(state: DisplayState): DisplayResult {
        var result = mCache[state]
        if (result == null) {
            result = DisplayResult()
            mCache[state] = result
        }
        return result
    }

    @Synchronized
    fun markModified(displayState: DisplayState): DisplayResult {
        return applyFlag(displayState, DisplayResult.FLAG_SHELL_HEIGHT)
    }

    @Synchronized
    fun setDisplayResult(displayState: DisplayState, drawable: Drawable, width: Int, height: Int): DisplayResult {
        val result = getOrCreate(displayState)
        result.setDrawable(drawable)
            .setWidth(width)
            .setHeight(height)
            .addFlags(DisplayResult.FLAG_IS_DRAWN)
        mCache[displayState] = result
        return result
    }

    @Synchronized
    fun remove(state: DisplayState) {
        mCache.remove(state)
    }

    companion object {
        @JvmStatic
        fun getInstance() = instance

        private val instance = DisplayStateCache()
    }
}
