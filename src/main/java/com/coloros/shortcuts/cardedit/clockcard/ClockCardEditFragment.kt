/*
 * Plugs the clock card into the shared card-image editing screen by giving the base fragment its
 * view model class, layout, card code, image container and name view, and adds no card-specific
 * bundle data.
 */
package com.coloros.shortcuts.cardedit.clockcard

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import app.cardedit.binding.CardImageBinding
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.cardedit.LayoutIds

class ClockCardEditFragment : BaseCardImageFragment<ClockCardEditViewModel, CardImageBinding>() {
    override fun getViewModelClass(): Class<ClockCardEditViewModel> {
        return ClockCardEditViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return LayoutIds.item_card_image
    }

    /**
     * Same string that ClockCardEditViewModel.getCardName returns.
     */
    override fun getCardCode(): String = "com.coloros.shortcuts.clock.ClockProvider"

    override val container: ViewGroup
        get() = dataBinding.cardImageContainer

    /**
     * Only logs, so the bundle passed in is left unchanged for the clock card.
     */
    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        LogUtils2.d(TAG, "generateSpecialCardBundle: ")
    }

    override fun getCardNameView(): TextView {
        return dataBinding.cardImageDesTv
    }

    companion object {
        private const val TAG = "ClockCardEditFragment"
    }
}
