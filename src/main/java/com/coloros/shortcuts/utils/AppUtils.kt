/*
 * Forwards each call unchanged to AppUtils2 or ResourceUtils, marked @JvmStatic so Java callers
 * reach them as static methods.
 */
package com.coloros.shortcuts.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.utils.AppUtils2.setPagerItemSafely

/**
 * The app helpers of this package under the names their callers use; the work is done by
 * AppUtils2 and ResourceUtils.
 */
object AppUtils {

    /**
     * Calls the ViewPager2 extension of the same name imported from AppUtils2; the receiver form
     * resolves to that extension, not to this method, so it does not recurse.
     */
    @JvmStatic
    fun setPagerItemSafely(viewPager: ViewPager2, item: Int, smoothScroll: Boolean) =
        viewPager.setPagerItemSafely(item, smoothScroll)

    @JvmStatic
    fun restorePagerPosition(context: Context, viewpager: ViewGroup) = AppUtils2.restorePagerPosition(context, viewpager)

    @JvmStatic
    fun isQuickCardSwitchEnabled(): Boolean = AppUtils2.isQuickCardSwitchEnabled()

    @JvmStatic
    fun createGradientDrawable(startColor: String, endColor: String): GradientDrawable =
        AppUtils2.createGradientDrawable(startColor, endColor)

    @JvmStatic
    fun getString(@StringRes resId: Int): String = ResourceUtils.getString(resId)

    @JvmStatic
    fun getStringArray(@ArrayRes resId: Int): Array<String> = ResourceUtils.getStringArray(resId)
}
