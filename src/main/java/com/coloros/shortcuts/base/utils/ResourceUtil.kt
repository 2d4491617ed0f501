/*
 * Resolves app resources through the application context from AppContext: dp conversion, strings,
 * arrays, colors, drawables and look-ups by resource name. Every by-name look-up goes through
 * getResIdByName. That method searches this package and returns -1 for a null or empty name or for
 * a failure, and 0 for an unknown name, so callers test for ids above 0. The string helpers fall
 * back to a default or an empty string, while the plain by-id getters for color, integer and
 * dimension let missing-resource errors propagate. The app label id is cached after the first
 * package query.
 */
package com.coloros.shortcuts.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.AnyRes
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.AppContext
import com.coloros.shortcuts.R.drawable as AppIcons
import com.coloros.shortcuts.R.string as AppStrings
import app.content.RomBrandDetector

object ResourceUtil {

    private const val TAG = "ResourceUtil"

    /**
     * 0 means not read yet. getAppName stores the label resource id from the package info here and
     * reuses it.
     */
    private var appLabelResId = 0

    private val iconResIdLazy: Lazy<Int> = lazy {
        loadDefaultIconResId()
    }

    @JvmStatic
    fun dpToPx(dpValue: Float): Int {
        // For example, 10dp at density 2.75 is 27.5. Adding 0.5 gives 28.0, which truncates to 28,
        // so positive values round to the nearest pixel.
        return (dpValue * AppContext.instance.getContext().resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dpToPx(dpValue: Int): Int = dpToPx(dpValue.toFloat())

    /**
     * Goes through the Int version, so the Float result is already rounded: 10dp at density 2.75
     * yields 28.0, not 27.5.
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Float = dpToPx(dpValue).toFloat()

    @JvmStatic
    fun getDimenPixelOffset(@DimenRes dimenId: Int): Int {
        return AppContext.instance.getContext().resources.getDimensionPixelOffset(dimenId)
    }

    @JvmStatic
    fun getAppName(): String {
        try {
            LogUtils2.logDebug(TAG, "getAppName")
            // When labelRes is 0, the id stays 0. getString(0) then throws, the method falls back
            // to app_name, and the package query runs again on the next call.
            if (appLabelResId <= 0) {
                AppContext.instance.getContext().packageManager?.also { pm ->
                    pm.getPackageInfo(AppContext.instance.getContext().packageName, 0)?.also { pkgInfo ->
                        pkgInfo.applicationInfo?.also { appInfo ->
                            appLabelResId = appInfo.labelRes
                            LogUtils2.logDebug(TAG, "getAppName label：$appLabelResId")
                        } ?: LogUtils2.logNotice(TAG, "getAppName fail: null application info")
                    } ?: LogUtils2.logNotice(TAG, "getAppName fail: null application info")
                } ?: LogUtils2.logNotice(TAG, "getAppName fail: null application info")
            }
            return AppContext.instance.getContext().resources.getString(appLabelResId)
        } catch (t: Throwable) {
            LogUtils2.logDebug(TAG, "getAppName error:${t.message}")
        }
        // Reached after any Throwable, including a missing resource for the cached id.
        return AppContext.instance.getContext().getString(AppStrings.app_name)
    }

    @JvmStatic
    fun getStringArrayById(@ArrayRes arrayId: Int): Array<String> {
        // Ids of 0 or less, including -1 and 0 from failed name look-ups, give an empty array
        // instead of throwing.
        if (arrayId > 0) {
            return AppContext.instance.getContext().resources.getStringArray(arrayId)
        }
        return emptyArray()
    }

    @JvmStatic
    fun getStringArrayByName(resName: String?): Array<String> {
        val resId = getArrayResIdByName(resName)
        return getStringArrayById(resId)
    }

    @JvmStatic
    fun getArrayResIdByName(resName: String?): Int {
        return getResIdByName(resName, "array")
    }

    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, resId: Int, defaultColor: Int): Int {
        // Reads one theme attribute and returns defaultColor when the theme does not define it.
        // The TypedArray is recycled before the method returns.
        val array = context.theme.obtainStyledAttributes(intArrayOf(resId))
        val themeColor = array.getColor(0, defaultColor)
        array.recycle()
        return themeColor
    }

    @JvmStatic
    @StringRes
    @SuppressLint("DiscouragedApi")
    fun getPlatformStringResId(@StringRes stringResId: Int): Int {
        // The entry name of the given id gets the suffix for whichever brand RomBrandDetector
        // reports. For example, an entry named title becomes title plus that suffix, and the
        // suffixed string is used only if this package defines it. Otherwise, and on any other
        // ROM, the original id is returned unchanged.
        val resName = getResNameById(stringResId)
        var suffix = ""
        if (RomBrandDetector.isOnePlus()) {
            suffix = "_oneplus"
        } else if (RomBrandDetector.isRealme()) {
            suffix = "_realme"
        }
        if (suffix.isNotEmpty()) {
            val realStringResId = getResIdByName("$resName$suffix", "string")
            if (realStringResId > 0) {
                return realStringResId
            }
        }
        return stringResId
    }

    @JvmStatic
    @ColorInt
    fun getColorById(@ColorRes resId: Int): Int {
        return AppContext.instance.getContext().getColor(resId)
    }

    @JvmStatic
    fun getTypedArrayResIds(@ArrayRes arrayResId: Int): IntArray? {
        // Entries that are not resource references are stored as -1, so the result has one slot
        // per array item.
        if (arrayResId > 0) {
            val typedArray: TypedArray = AppContext.instance.getContext().resources
                .obtainTypedArray(arrayResId)
            val drawableIds = IntArray(typedArray.length())
            for (i in 0 until typedArray.length()) {
                val id: Int = typedArray.getResourceId(i, -1)
                drawableIds[i] = id
            }
            typedArray.recycle()
            return drawableIds
        }
        return null
    }

    @JvmStatic
    fun getTypedArrayResIdsByName(resName: String?): IntArray? {
        val arrayResId = getArrayResIdByName(resName)
        return getTypedArrayResIds(arrayResId)
    }

    @JvmStatic
    fun getDrawableById(@DrawableRes drawableRes: Int): Drawable? {
        try {
            // Only Resources.NotFoundException is caught and turned into null.
            return ContextCompat.getDrawable(AppContext.instance.getContext(), drawableRes)
        } catch (e: Resources.NotFoundException) {
            LogUtils2.logError(TAG, "getDrawableByRes return null", e)
        }
        return null
    }

    @JvmStatic
    fun getDrawableResIdByName(resName: String?): Int {
        return getResIdByName(resName, "drawable")
    }

    @JvmStatic
    fun getIntegerById(@IntegerRes resId: Int): Int {
        return AppContext.instance.getContext().resources.getInteger(resId)
    }

    @JvmStatic
    fun getIntArrayById(@ArrayRes resId: Int): IntArray? {
        if (resId > 0) {
            return AppContext.instance.getContext().resources.getIntArray(resId)
        }
        return null
    }

    @JvmStatic
    private fun getResIdByName(resName: String?, defType: String): Int {
        if (resName == null || resName.isEmpty()) {
            return -1
        }
        try {
            val resources: Resources = AppContext.instance.getContext().resources
            return resources.getIdentifier(
                resName,
                defType,
                AppContext.instance.getContext().packageName
            )
        } catch (t: Throwable) {
            LogUtils2.logException(TAG, "getResIdByName t=$t")
        }
        return -1
    }

    @JvmStatic
    fun pickResIdForOs(@StringRes stringRes: Int, @StringRes stringOs23Res: Int): Int {
        LogUtils2.logDebug(TAG, "getResIdDiffOS:${Build.VERSION.SDK_INT}")
        // SDK_INT is only logged. The choice rests solely on FeatureUtils.getOplusOs23Plus().
        var isOs23 = FeatureUtils.getOplusOs23Plus()
        return if (isOs23) stringOs23Res else stringRes
    }

    @JvmStatic
    fun getResNameById(@AnyRes resId: Int): String {
        // Ids of 0 or less, and unknown ids, give an empty string, which getPlatformStringResId
        // then uses as the base name.
        if (resId > 0) {
            try {
                return AppContext.instance.getContext().resources.getResourceEntryName(resId)
            } catch (e: Resources.NotFoundException) {
                LogUtils2.logError(TAG, "getResNameById fail", e)
            }
        }
        return ""
    }

    @JvmStatic
    fun getStringFromAny(ty: Any?): String {
        // An Int is treated as a string resource id and a String is returned as is. Anything else,
        // null, or an unknown id gives an empty string.
        if (ty is Int) {
            try {
                return AppContext.instance.getContext().getString(ty)
            } catch (e: Resources.NotFoundException) {
            }
        } else if (ty is String) {
            return ty
        }
        return ""
    }

    @JvmStatic
    fun getStringByResName(resName: String?, defValue: String? = null): String {
        try {
            val resId = getStringResIdByName(resName)
            if (resId > 0) {
                return AppContext.instance.getContext().getString(resId)
            }
        } catch (e: Resources.NotFoundException) {
            LogUtils2.logError(TAG, "getStringByResName fail", e)
        }
        // The fallback order is defValue, then resName itself, then an empty string. For example,
        // an unknown name greeting with no defValue comes back as greeting.
        return defValue ?: resName ?: ""
    }

    /**
     * A speech template is kept as the name of its string resource.
     */
    fun String?.getStringFromTemplate(): String = getStringByResName(this)

    @JvmStatic
    fun getStringResIdByName(resName: String?): Int {
        return getResIdByName(resName, "string")
    }

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        // Masks uiMode so only the night bits are compared. An undefined or off night mode gives
        // false.
        return Configuration.UI_MODE_NIGHT_YES == (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    private fun loadDefaultIconResId(): Int {
        return AppIcons.ic_launcher
    }

    /**
     * Resolved lazily once and always the launcher icon.
     */
    val iconResId: Int
        get() = iconResIdLazy.value


    /**
     * The look-ups above under the names some callers use.
     */
    @JvmStatic
    fun getString(res: Any?): String = getStringFromAny(res)

    @JvmStatic
    fun resolveText(text: Any?): String = getStringFromAny(text)

    @JvmStatic
    fun getStringByName(resName: String?): String = getStringByResName(resName)

    @JvmStatic
    fun getStringIdByName(resName: String?): Int = getStringResIdByName(resName)

    @JvmStatic
    fun getDrawableIdByName(resName: String?): Int = getDrawableResIdByName(resName)

    @JvmStatic
    fun getResIdArrayByName(resName: String?): IntArray? = getTypedArrayResIdsByName(resName)

    @JvmStatic
    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? = getDrawableById(drawableRes)
}

/**
 * Top-level forwarders, so callers can use these two look-ups without naming ResourceUtil.
 */
fun getDimenPixelOffset(@DimenRes dimenId: Int): Int = ResourceUtil.getDimenPixelOffset(dimenId)

fun getStringFromAny(ty: Any?): String = ResourceUtil.getStringFromAny(ty)
