package app.dorroria

import androidx.lifecycle.b0_2
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.functioncard.FunctionCardEditViewModel

class DorroRiaCardEditViewModel : FunctionCardEditViewModel() {
    val functionSpecLiveData = b0_2<FunctionSpec>()

    override fun getCardName(): String {
        return "com.coloros.shortcuts.dorroria.DorroRiaProvider"
    }

    /**
     * Does nothing when e() returns null or the current spec is already added. Otherwise the
     * incoming spec is flagged alreadyAdded and passed to m().
     */
    fun addFunction(functionSpec: FunctionSpec) {
        val originSpec = functionSpecLiveData.e()
        if (originSpec != null) {
            LogUtils2.d(TAG, "addFunction")
            if (!originSpec.alreadyAdded) {
                functionSpec.alreadyAdded = true
                functionSpecLiveData.m(functionSpec)
            }
        }
    }

    fun changeFunction() {
        LogUtils2.d(TAG, "getEditCardData changeFunction")
        // getOrNull handles a fragmentPosition outside the list. The later index lookup runs only
        // after this one found an entry.
        val baseCard = getCardLiveDataList().getOrNull(fragmentPosition)?.e()
        val option = baseCard?.cardOption
        if (option != null) {
            // Throws ClassCastException if the card at this position holds another option type.
            option as CardOption.FunctionCard
            val functionSpec = functionSpecLiveData.e()
            if (functionSpec != null) {
                option.functionSpec = functionSpec.clone()
                option.setFunctionId(functionSpec.id)
                // option belongs to baseCard, so passing baseCard back to m() carries the change.
                getCardLiveDataList()[fragmentPosition].m(baseCard)
            }
        }
    }

    fun resetFunction() {
        functionSpecLiveData.o(null)
    }

    fun deleteFunction() {
        LogUtils2.d(TAG, "getEditCardData deleteFunction")
        val functionSpec = functionSpecLiveData.e()
        if (functionSpec != null) {
            // Changes the held spec in place and passes the same object back to m().
            functionSpec.alreadyAdded = false
            functionSpecLiveData.m(functionSpec)
        }
    }

    fun initFunctionSpec() {
        LogUtils2.d(TAG, "getEditCardData is null:" + (functionSpecLiveData.e() == null))
        val functionSpec = functionSpecLiveData.e()
        if (functionSpec == null) {
            // Always reads entry 0, not fragmentPosition, and throws if the list is empty.
            val baseCard = getCardLiveDataList()[0].e()
            val option =
                if (baseCard is BaseCard) baseCard.cardOption as? CardOption.FunctionCard else null
            val funcCardOption = option as? CardOption.FunctionCard
            if (funcCardOption != null) {
                LogUtils2.d(
                    TAG,
                    "getEditCardData option:" + (funcCardOption.functionSpec == null)
                )
                val localFunctionSpec = FunctionSpec()
                localFunctionSpec.setBackgroundColor(funcCardOption.background)
                localFunctionSpec.alreadyAdded = false
                functionSpecLiveData.m(localFunctionSpec)
            }
        } else {
            functionSpecLiveData.m(functionSpec)
        }
    }

    override fun createDefaultOption(): CardOption {
        return CardOption.FunctionCard()
    }

    override fun getDefaultTemplateId(): Int {
        return 10001
    }

    companion object {
        private const val TAG = "DorroRiaCardEditViewModel"
    }
}
