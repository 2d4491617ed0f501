package com.oplus.shortcuts.news.widget.loading

/**
 * A view drawn with a horizontal gradient that is set up once and then shifted by an x offset.
 */
interface GradientHost {
    // init gradient params
    fun initWithGradientConfig(config: GradientConfig)

    // update gradient offset
    fun updateGradient(offsetX: Float)
}
