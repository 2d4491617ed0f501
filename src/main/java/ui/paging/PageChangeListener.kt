package ui.paging

/**
 * Page events of a pager (BannerView), in ViewPager2's terms.
 */
interface PageChangeListener {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollStateChanged(v: Int)
}
