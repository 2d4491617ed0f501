/*
 * Shows the image preview of an aggregation card in the card editor and works with
 * AggregationCardEditViewModel. Its overrides give the base fragment the layout, the card
 * container, the description text view and the provider name, which is the same one the view model
 * returns. bindCardOption is where the card's option reaches the bundle.
 */
package com.coloros.shortcuts.cardedit.functioncard.aggregationcard

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import bundle.bindToBundle
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.AggregationOption
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationCardImageBinding
import res.LayoutIds
import logging.Logger

class AggregationCardImageFragment : BaseCardImageFragment<AggregationCardEditViewModel, ItemAggregationCardImageBinding>() {

    companion object {
        private const val TAG = "AggregationCardImageFragment"
    }

    override fun getProviderName(): String = "com.coloros.shortcuts.aggregation.AggregationProvider"

    override fun getLayoutId(): Int = LayoutIds.item_aggregation_card_image

    override fun getCardContainer(): ViewGroup = dataBinding.aggregationCardImageContainer

    override fun getDescriptionView(): TextView = dataBinding.aggregationCardImageDesTv

    override fun getViewModelClass(): Class<AggregationCardEditViewModel> = AggregationCardEditViewModel::class.java

    override fun bindCardOption(baseCardOption: CardOption, bundle: Bundle) {
        // Expects an AggregationOption, and other option types fail the cast; the option fills the
        // bundle itself through bindToBundle.
        val cardOption = baseCardOption as AggregationOption
        Logger.d(TAG, "cardIcon: ${cardOption.functions.size}")
        cardOption.bindToBundle(bundle)
    }
}
