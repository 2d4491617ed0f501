/*
 * A concrete card pager that inflates its layout into itself through data binding and passes the
 * binding's pager and indicator to the base-class fields. Because of this, bindAdapter works as
 * soon as construction finishes.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.cardedit.binding.PageIndicatorBinding
import com.coloros.shortcuts.cardedit.LayoutIds

class CardChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardChangeView(context, attrs, defStyleAttr) {

    init {
        // Inflating with attach set to true makes this view the parent of the layout.
        DataBindingUtil.inflate<PageIndicatorBinding>(
            LayoutInflater.from(context), LayoutIds.view_card_change, this, true
        ).apply {
            photoCardImageVp = viewPager
            photoCardImageCpi = pageIndicator
        }
    }
}
