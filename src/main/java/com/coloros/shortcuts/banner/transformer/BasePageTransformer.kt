/*
 * Common base type for the banner's ViewPager2 page transformers.
 */
package com.coloros.shortcuts.banner.transformer

import androidx.viewpager2.widget.ViewPager2

abstract class BasePageTransformer : ViewPager2.PageTransformer {

    companion object

}
