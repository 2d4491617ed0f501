/*
 * Holds the function spec being edited in functionSpecLiveData and moves it to and from the card
 * at fragmentPosition in cardLiveDataList. initFunctionSpec seeds a spec from the card option's
 * background when none is held. addFunction and deleteFunction switch the alreadyAdded flag.
 * changeFunction writes a clone of the held spec and its id into the card's function option, then
 * sets the card again so observers of that entry are notified. resetFunction clears the spec, so
 * calling initFunctionSpec after it builds a fresh one.
 */
package app.dorroria

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.functioncard.FunctionCardEditViewModel

class DorroRiaCardEditViewModel : FunctionCardEditViewModel() {
    val functionSpecLiveData = MutableLiveData<FunctionSpec>()

    override fun getCardName(): String {
        return "com.coloros.shortcuts.dorroria.DorroRiaProvider"
    }

    /**
     * Does nothing when no spec is held or the current spec is already added. Otherwise the
     * incoming spec is flagged alreadyAdded and set as the value.
     */
    fun addFunction(functionSpec: FunctionSpec) {
        val originSpec = functionSpecLiveData.value
        if (originSpec != null) {
            LogUtils2.d(TAG, "addFunction")
            if (!originSpec.alreadyAdded) {
                functionSpec.alreadyAdded = true
                // The held object is replaced by the incoming one rather than updated, so the
                // previous spec's other fields are dropped.
                functionSpecLiveData.value = functionSpec
            }
        }
    }

    fun changeFunction() {
        LogUtils2.d(TAG, "getEditCardData changeFunction")
        val baseCard = cardLiveDataList.getOrNull(fragmentPosition)?.value
        val option = baseCard?.cardOption
        if (option != null) {
            // Unchecked cast: if the card holds any option other than CardOption.FunctionCard,
            // this throws ClassCastException.
            option as CardOption.FunctionCard
            val functionSpec = functionSpecLiveData.value
            if (functionSpec != null) {
                option.functionSpec = functionSpec.clone()
                option.functionId = functionSpec.id
                // option belongs to baseCard, so setting baseCard again carries the change.
                cardLiveDataList[fragmentPosition].value = baseCard
            }
        }
    }

    fun resetFunction() {
        // postValue sets the value later on the main thread, so a read of
        // functionSpecLiveData.value straight after this call still returns the old spec.
        functionSpecLiveData.postValue(null)
    }

    fun deleteFunction() {
        LogUtils2.d(TAG, "getEditCardData deleteFunction")
        val functionSpec = functionSpecLiveData.value
        if (functionSpec != null) {
            // Changes the held spec in place and sets the same object again.
            functionSpec.alreadyAdded = false
            functionSpecLiveData.value = functionSpec
        }
    }

    fun initFunctionSpec() {
        LogUtils2.d(TAG, "getEditCardData is null:" + (functionSpecLiveData.value == null))
        val functionSpec = functionSpecLiveData.value
        if (functionSpec == null) {
            // Reads the entry at fragmentPosition; getOrNull handles a position outside the list.
            val baseCard = cardLiveDataList.getOrNull(fragmentPosition)?.value
            // Example: if the card at fragmentPosition has a non-function option, option is null
            // and no spec is set. The live data then stays null, so a later addFunction does
            // nothing.
            val option =
                if (baseCard is BaseCard) baseCard.cardOption as? CardOption.FunctionCard else null
            val funcCardOption = option as? CardOption.FunctionCard
            if (funcCardOption != null) {
                LogUtils2.d(
                    TAG,
                    "getEditCardData option:" + (funcCardOption.functionSpec == null)
                )
                // The new spec takes only the option's background colour. The option's own
                // functionSpec is not copied; it is only logged as null or not null.
                val localFunctionSpec = FunctionSpec()
                localFunctionSpec.backgroundColor = funcCardOption.background
                localFunctionSpec.alreadyAdded = false
                functionSpecLiveData.value = localFunctionSpec
            }
        } else {
            // Setting the same object again makes active observers receive the unchanged spec once
            // more.
            functionSpecLiveData.value = functionSpec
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
