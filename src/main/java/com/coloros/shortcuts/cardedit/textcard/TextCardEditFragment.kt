/*
 * Text-card counterpart of the photo card image fragment. It reuses the item_card_image layout
 * with its container and description views, and ties itself to TextCardEditViewModel and the text
 * provider authority. It fills a Bundle from a TextCardOption through setupCardBundle.
 */
package com.coloros.shortcuts.cardedit.textcard

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import bundles.setupCardBundle
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.databinding.ItemCardImageBinding
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.TextCardOption
import res.LayoutIds
import logging.Logger

class TextCardEditFragment :
    BaseCardImageFragment<TextCardEditViewModel, ItemCardImageBinding>() {

    companion object {
        private const val TAG = "BaseTextCardEditFragment"
        /**
         * This matches TEXT_PROVIDER_AUTHORITY in TextCardEditViewModel.
         */
        private const val TEXT_PROVIDER_AUTHORITY = "com.coloros.shortcuts.text.TextProvider"
    }

    override fun getLayoutId(): Int = LayoutIds.item_card_image

    override fun getDataBindingCardView(): ViewGroup = dataBinding.cardImageContainer

    override fun getDescriptionView(): TextView = dataBinding.cardImageDesTv

    override fun getViewModelClass() = TextCardEditViewModel::class.java

    override fun getProviderAuthority(): String = TEXT_PROVIDER_AUTHORITY

    /**
     * baseCardOption must be a TextCardOption, or the cast throws ClassCastException. The given
     * bundle is filled in place and nothing is returned.
     */
    override fun getBundleFromCardOption(baseCardOption: CardOption, bundle: Bundle) {
        Logger.d(TAG, "generateSpecialCardBundle")
        baseCardOption.run {
            (baseCardOption as TextCardOption).setupCardBundle(bundle, false)
        }
    }
}
