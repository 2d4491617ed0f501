/*
 * Shows a photo card's preview in the shared item_card_image layout. It gives the base fragment
 * its container, description view, view model class and provider authority, and turns a card
 * option into a Bundle through setupPhotoCardBundle.
 */
package com.coloros.shortcuts.cardedit.photocard

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import bundles.setupPhotoCardBundle
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.databinding.ItemCardImageBinding
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.PhotoCardOption
import res.LayoutIds

open class PhotoCardImageFragment : BaseCardImageFragment<PhotoCardEditViewModel, ItemCardImageBinding>()  {
    override fun getLayoutId(): Int = LayoutIds.item_card_image

    override fun getDataBindingCardView(): ViewGroup = dataBinding.cardImageContainer

    override fun getDescriptionView(): TextView = dataBinding.cardImageDesTv

    override fun getViewModelClass() = PhotoCardEditViewModel::class.java

    /**
     * This is the same authority string that PhotoCardEditViewModel returns.
     */
    override fun getProviderAuthority(): String = "com.coloros.shortcuts.photo.PhotoProvider"

    /**
     * The cast throws ClassCastException if the option passed in is not a PhotoCardOption. The
     * bundle is filled in place.
     */
    override fun getBundleFromCardOption(baseCardOption: CardOption, bundle: Bundle) {
        baseCardOption.run {
            (this as PhotoCardOption).setupPhotoCardBundle(bundle)
        }
    }
}
