/*
 * Backs the card edit screen for a function card shown with the card image layout. The layout id,
 * view model class and card code are fixed, and the container and name label come from the
 * generated data binding. When a card bundle is built, the option is treated as a function card
 * and its function extras are written into the bundle by CardBundleBuilder.
 */
package app.dorroria

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.card.util.CardBundleBuilder
import app.cardedit.binding.CardImageBinding
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.carddata.entities.options.CardOption

class DorroRiaCardEditFragment :
    BaseCardImageFragment<DorroRiaCardEditViewModel, CardImageBinding>() {

    override fun getLayoutId(): Int {
        return LayoutIds.item_card_image
    }

    override fun getViewModelClass(): Class<DorroRiaCardEditViewModel> {
        return DorroRiaCardEditViewModel::class.java
    }

    /**
     * Same string that DorroRiaCardEditViewModel.getCardName returns.
     */
    override fun getCardCode(): String {
        return "com.coloros.shortcuts.dorroria.DorroRiaProvider"
    }

    override val container: ViewGroup
        get() = dataBinding.cardImageContainer

    override fun getCardNameView(): TextView {
        return dataBinding.cardImageDesTv
    }

    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        // Unchecked cast: any option that is not CardOption.FunctionCard throws ClassCastException
        // here, before anything is logged or written to the bundle.
        baseCardOption as CardOption.FunctionCard
        LogUtils2.d(TAG, "generateSpecialCardBundle")
        CardBundleBuilder.putFunctionCardExtras(baseCardOption, bundle)
    }

    companion object {
        private const val TAG = "DorroRiaCardEditFragment"
    }
}
