package com.coloros.shortcuts.cardedit.clockcard

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.databinding.ItemCardImageBinding
import com.coloros.shortcuts.carddata.entities.options.CardOption
import m2.LayoutIds
import logging.Logger

class ClockCardEditFragment : BaseCardImageFragment<ClockCardEditViewModel, ItemCardImageBinding>() {
    override fun getViewModelClass(): Class<ClockCardEditViewModel> {
        return ClockCardEditViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return LayoutIds.item_card_image
    }

    /**
     * Must match the provider name returned by ClockCardEditViewModel, which declares the same
     * string separately.
     */
    override fun getProviderName(): String = "com.coloros.shortcuts.clock.ClockProvider"

    override fun getCardImageContainer(): ViewGroup {
        return dataBinding.cardImageContainer
    }

    /**
     * Clock cards add no extra bundle entries; this override only logs the call.
     */
    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        Logger.d(TAG, "generateSpecialCardBundle: ")
    }

    override fun getCardImageDesTv(): TextView {
        return dataBinding.cardImageDesTv
    }

    companion object {
        private const val TAG = "ClockCardEditFragment"
    }
}
