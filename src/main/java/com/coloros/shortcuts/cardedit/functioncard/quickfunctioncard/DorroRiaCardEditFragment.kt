/*
 * Edits an image-style card whose data is a function option: it gives BaseCardImageFragment the
 * item_card_image layout, the view model class, the provider string, and the description and
 * container views from that layout's binding. It also copies the function option into the card
 * bundle.
 */
package com.coloros.shortcuts.cardedit.functioncard.quickfunctioncard

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import cardbundle.writeToBundle
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.R
import com.coloros.shortcuts.cardedit.databinding.ItemCardImageBinding
import logging.Logger

class DorroRiaCardEditFragment : BaseCardImageFragment<DorroRiaCardEditViewModel, ItemCardImageBinding>() {

    companion object {
        private const val TAG = "DorroRiaCardEditFragment"
    }

    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        // The option must be a FunctionOption; any other CardOption subtype makes this cast throw
        // ClassCastException.
        val functionOption = baseCardOption as CardOption.FunctionOption
        Logger.d(TAG, "generateSpecialCardBundle")
        functionOption.writeToBundle(bundle)
    }

    override fun getLayoutId(): Int = R.layout.item_card_image

    /**
     * Keep identical to DorroRiaCardEditViewModel.getProviderName(), which holds the same
     * provider string.
     */
    override fun getProviderName(): String = "com.coloros.shortcuts.dorroria.DorroRiaProvider"

    /**
     * This view and the container below both come from the item_card_image binding, which matches
     * the layout returned by getLayoutId.
     */
    override fun getCardDescriptionView(): TextView = dataBinding.cardImageDesTv

    override fun getViewModelClass(): Class<DorroRiaCardEditViewModel> = DorroRiaCardEditViewModel::class.java

    override fun getCardContainer(): ViewGroup = dataBinding.cardImageContainer
}
