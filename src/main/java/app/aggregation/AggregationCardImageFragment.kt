/*
 * Renders the aggregation card preview for the base image fragment. It supplies
 * `AggregationCardEditViewModel` as its view model, the aggregation layout, the card view as
 * container and the description text as the name view. Card-specific extras come from the option's
 * function specs.
 */
package app.aggregation

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import app.card.util.CardBundleBuilder
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationCardImageBinding
import com.coloros.shortcuts.base.utils.LogUtils2.logDebug
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardImageFragment
import com.coloros.shortcuts.cardedit.LayoutIds

class AggregationCardImageFragment : BaseCardImageFragment<AggregationCardEditViewModel, ItemAggregationCardImageBinding>() {

    override val container: ViewGroup
        get() = dataBinding.cardView

    override fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle) {
        // The option must be a `FunctionListCard`; any other type throws here. `CardBundleBuilder`
        // then puts the function-spec extras into the bundle.
        val option = baseCardOption as CardOption.FunctionListCard
        logDebug(TAG, "cardIcon: ${option.functionSpecs.size}")
        CardBundleBuilder.putFunctionSpecExtras(option, bundle)
    }

    /**
     * Must match `getCardName` in `AggregationCardEditViewModel`, which returns the same provider
     * string.
     */
    override fun getCardCode(): String {
        return "com.coloros.shortcuts.aggregation.AggregationProvider"
    }

    override fun getCardNameView(): TextView {
        return dataBinding.descriptionText
    }

    override fun getLayoutId(): Int {
        return LayoutIds.item_aggregation_card_image
    }

    override fun getViewModelClass(): Class<AggregationCardEditViewModel> {
        return AggregationCardEditViewModel::class.java
    }

    companion object {
        const val TAG = "AggregationCardImageFragment"
    }

}
