/*
 * Plugs TextCardEditViewModel and the shared card image layout into BaseCardImageFragment. It
 * supplies the container, the name view and the card code, and fills the card bundle with text
 * card extras.
 */
package cardtext

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.card.util.CardBundleBuilder
import app.cardedit.binding.CardImageBinding
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.TimedPhotoCard
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.LayoutIds

class TextCardImageFragment : BaseCardImageFragment<TextCardEditViewModel, CardImageBinding>() {

    protected override fun getViewModelClass(): Class<TextCardEditViewModel> = TextCardEditViewModel::class.java
    protected override fun getLayoutId(): Int = LayoutIds.item_card_image

    override val container: ViewGroup
        get() = dataBinding.cardImageContainer

    override fun getCardNameView(): TextView = dataBinding.cardImageDesTv

    /**
     * Adds the text card fields to the bundle by passing the option to CardBundleBuilder.
     */
    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        LogUtils2.logDebug(TAG, "generateSpecialCardBundle")
        // The cast throws ClassCastException if the option is not a TimedPhotoCard. With
        // forceRefresh false, pickHint gives the hint when no background colour is set.
        CardBundleBuilder.putTextCardExtras(baseCardOption as TimedPhotoCard, bundle, forceRefresh = false)
    }

    /**
     * Reuses the view model's CARD_NAME, so the fragment and the view model report the same card
     * identifier.
     */
    override fun getCardCode(): String = TextCardEditViewModel.CARD_NAME

    companion object {
        private const val TAG = "BaseTextCardEditFragment"
    }
}
