/*
 * A snapshot of what the shell screenshot shows: shell picture, model picture, screen-size point,
 * background colour and title colour. Only Builder sets these fields, and Builder(old) copies an
 * existing state so callers can change one field and build a new instance. Equality over the five
 * fields drives DisplayShellModel.changeState and the DisplayStateCache lookups. The two describe
 * methods supply the key prefixes that LruCacheManager uses for bitmaps.
 */
package app.screenshot

import android.graphics.Point
import android.graphics.Rect

/**
 * 函数说明：状态管理类。
 *
 */
class DisplayState private constructor() {
    var shellPicture: ShellPicture? = null
        private set
    var modelPicture: ModelPicture? = null
        private set
    var point: Point? = null
        private set
    var backgroundColor: Int = 0
        private set
    var titleColor: Int = 0
        private set
    /**
     * scale is publicly writable, is not copied by Builder and takes no part in equals or
     * hashCode. States that differ only in scale therefore compare equal, and every built state
     * starts at 1.
     */
    var scale: Float = 1f

    /**
     * Centres the shell in a point-sized area using integer division. Point 1080x2400 with shell
     * 900x2000 gives left 90, top 200, right 990, bottom 2200. A shell larger than the point gives
     * a negative left or top. Returns null when either the point or the shell picture is missing.
     */
    fun getBounds(): Rect? {
        val point = this.point
        val shellPicture = this.shellPicture
        if (point != null && shellPicture != null) {
            val bounds = Rect()
            bounds.left = (point.x - shellPicture.shellWidth) / 2
            bounds.top = (point.y - shellPicture.shellHeight) / 2
            bounds.right = bounds.left + shellPicture.shellWidth
            bounds.bottom = bounds.top + shellPicture.shellHeight
            return bounds
        }
        return null
    }

    /**
     * Uses shellInfo, whereas describeShellPictureName uses saveInfo. LruCacheManager picks this
     * one for display_complete keys and the other for display_save keys.
     */
    fun describeShellBitmapKey(): String {
        return "DisplayState{mShellPicture=${shellPicture?.shellInfo}, " +
            "mModelPicture=${modelPicture}, mPoint=${point}, mBackgroundColor=${backgroundColor}, " +
            "mTitleColor=${titleColor}}"
    }

    fun describeShellPictureName(): String {
        return "DisplayState{mShellPicture=${shellPicture?.saveInfo},"+
            " mModelPicture=${modelPicture}, mPoint=${point}," +
            " mBackgroundColor=${backgroundColor}, mTitleColor=${titleColor}}"
    }

    /**
     * Compares the colours first, then the shell picture, model picture and point, relying on
     * their own equals.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is DisplayState -> return false
        }
        if ((other as DisplayState).backgroundColor != this.backgroundColor) {
            return false
        }
        if (other.titleColor != this.titleColor) {
            return false
        }
        if (other.shellPicture != this.shellPicture) {
            return false
        }
        if (other.modelPicture != this.modelPicture) {
            return false
        }
        if (other.point != this.point) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // An Int's hashCode is the value itself. Each further field is folded in with the
        // multiplier 31, and a null field counts as 0.
        var result = backgroundColor.hashCode()
        result = 31 * result + titleColor
        result = 31 * result + (shellPicture?.hashCode() ?: 0)
        result = 31 * result + (modelPicture?.hashCode() ?: 0)
        result = 31 * result + (point?.hashCode() ?: 0)
        return result

    }

    override fun toString(): String {
        return "DisplayState{mShellPicture=${shellPicture}, mModelPicture=${modelPicture}," +
            " mPoint=${point}, mBackgroundColor=${backgroundColor}, mTitleColor=${titleColor}}"
    }

    class Builder {
        private var shellPicture: ShellPicture? = null
        private var modelPicture: ModelPicture? = null
        private var point: Point? = null
        private var backgroundColor: Int = 0
        private var titleColor: Int = 0

        constructor()

        /**
         * A null old leaves every field at its default: no pictures, no point, colours 0.
         */
        constructor(old: DisplayState?) {
            if (old == null) {
                return
            }

            shellPicture = old.shellPicture
            modelPicture = old.modelPicture
            point = old.point
            backgroundColor = old.backgroundColor
            titleColor = old.titleColor
        }

        /**
         * Only the builder writes these fields, so apart from scale a built state does not change
         * afterwards.
         */
        fun build(): DisplayState {
            val state = DisplayState()
            state.shellPicture = shellPicture
            state.modelPicture = modelPicture
            state.point = point
            state.backgroundColor = backgroundColor
            state.titleColor = titleColor
            return state
        }

        fun setBackgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setPoint(point: Point): Builder {
            this.point = point
            return this
        }

        fun setModelPicture(modelPicture: ModelPicture): Builder {
            this.modelPicture = modelPicture
            return this
        }

        fun setShellPicture(shellPicture: ShellPicture): Builder {
            this.shellPicture = shellPicture
            return this
        }

        fun setTitleColor(titleColor: Int): Builder {
            this.titleColor = titleColor
            return this
        }
    }
}
