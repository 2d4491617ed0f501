/*
 * Reads strings, string arrays, dimensions and integers straight from the application context, and
 * hands colors, theme attributes, dp conversion and resource names to ResourceUtil. Several
 * methods are second names for another: resStr calls getString, getArray calls getStringArray,
 * getDimen and dimenToPx call getDimensionPixelSize, and both dpToPx overloads and dp2px end in
 * ResourceUtil.dpToPx.
 */
package com.coloros.shortcuts.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import app.AppContext
import com.coloros.shortcuts.base.utils.ResourceUtil

/**
 * Resource look-ups under the names their callers use; the shared ones go through ResourceUtil.
 */
object ResourceUtils {

    /**
     * Read from AppContext.context on each access, so the object keeps no context of its own.
     */
    private val context: Context
        get() = AppContext.context

    @JvmStatic
    fun getString(@StringRes resId: Int): String = context.getString(resId)

    /**
     * formatArgs is spread into Context.getString, which formats the string resource as a
     * String.format pattern with them.
     */
    @JvmStatic
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)

    @JvmStatic
    fun resStr(@StringRes resId: Int): String = getString(resId)

    @JvmStatic
    fun getStringArray(@ArrayRes resId: Int): Array<String> = context.resources.getStringArray(resId)

    @JvmStatic
    fun getArray(@ArrayRes resId: Int): Array<String> = getStringArray(resId)

    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int = ResourceUtil.getColorById(resId)

    /**
     * getAttrColor and getThemeColor forward the same three arguments to
     * ResourceUtil.getThemeColor; unlike most methods here they use the context passed in, not
     * AppContext.
     */
    @JvmStatic
    fun getAttrColor(context: Context, @AttrRes attrId: Int, defaultColor: Int): Int =
        ResourceUtil.getThemeColor(context, attrId, defaultColor)

    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attrId: Int, defaultColor: Int): Int =
        ResourceUtil.getThemeColor(context, attrId, defaultColor)

    /**
     * getDimensionPixelSize rounds to whole pixels, and a nonzero dimension gives at least 1 px.
     */
    @JvmStatic
    fun getDimensionPixelSize(@DimenRes resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimen(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)

    @JvmStatic
    fun dimenToPx(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)

    @JvmStatic
    fun getInteger(@IntegerRes resId: Int): Int = context.resources.getInteger(resId)

    @JvmStatic
    fun dpToPx(dp: Float): Int = ResourceUtil.dpToPx(dp)

    /**
     * The Int is widened to Float, so dpToPx(4) and dpToPx(4f) give the same result.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = ResourceUtil.dpToPx(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = ResourceUtil.dpToPx(dp)

    @JvmStatic
    fun getResName(resId: Int): String = ResourceUtil.getResNameById(resId)

    /**
     * The name the user gave this device, else its model.
     */
    @JvmStatic
    fun getDeviceName(): String =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) ?: Build.MODEL
}
