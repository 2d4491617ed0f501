/*
 * Shows the photo card preview, backed by PhotoCardEditViewModel and CardImageBinding. Its card
 * code matches the name PhotoCardEditViewModel returns. It supplies the container, the name view
 * and the photo-specific bundle extras to BaseCardImageFragment.
 */
package app.cardedit

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.card.util.CardBundleBuilder
import app.cardedit.binding.CardImageBinding
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.LayoutIds

open class PhotoCardImageFragment : BaseCardImageFragment<PhotoCardEditViewModel, CardImageBinding>() {

    override fun getCardCode(): String = "com.coloros.shortcuts.photo.PhotoProvider"

    override fun getLayoutId(): Int = LayoutIds.item_card_image

    override fun getViewModelClass() = PhotoCardEditViewModel::class.java

    override val container: ViewGroup
        get() = dataBinding.cardImageContainer
    override fun getCardNameView(): TextView = dataBinding.cardImageDesTv

    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        // The cast throws ClassCastException if a non-photo option reaches this fragment.
        CardBundleBuilder.putPhotoCardExtras(baseCardOption as CardOption.PhotoCard, bundle)
    }

}
