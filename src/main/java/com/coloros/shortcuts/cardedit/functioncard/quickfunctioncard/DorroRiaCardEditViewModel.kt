/*
 * Holds the function chosen for the card at currentIndex as one FunctionSpec in LiveData, where
 * alreadyAdded marks whether the slot is filled. loadEditCardData seeds the spec, and addFunction
 * and deleteFunction flip alreadyAdded. changeFunction copies the spec into the card's
 * FunctionOption and reposts the card. clearFunction resets the spec to null so the next load
 * starts from the card again. Every update except clearFunction goes through postValue, so
 * observers see it later on the main thread rather than during the call.
 */
package com.coloros.shortcuts.cardedit.functioncard.quickfunctioncard

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.functioncard.FunctionCardEditViewModel
import logging.Logger

class DorroRiaCardEditViewModel : FunctionCardEditViewModel() {

    companion object {
        private const val TAG = "DorroRiaCardEditViewModel"
    }

    override fun getCardType(): Int = 10001

    override fun createCardOption(): CardOption = CardOption.FunctionOption()

    override fun getProviderName(): String = "com.coloros.shortcuts.dorroria.DorroRiaProvider"

    private val functionSpecLiveData = MutableLiveData<FunctionSpec>()
    /**
     * This exposes the same MutableLiveData object as the private field, so callers outside the
     * class can also set it.
     */
    val functionSpec: MutableLiveData<FunctionSpec> = functionSpecLiveData

    /**
     * Reuses a spec that is already loaded. Otherwise it seeds an empty spec that carries the
     * background color of the card at currentIndex, so the blank slot can be tinted.
     */
    fun loadEditCardData() {
        // value only reflects updates already applied; a postValue that is still pending is not
        // seen here.
        val spec = functionSpecLiveData.value
        Logger.d(TAG, "getEditCardData is null:${spec == null}")
        if (spec == null) {
            val baseCard = cardLiveDataList.getOrNull(currentIndex)?.value
            val option = baseCard?.cardOption
            // If there is no card at currentIndex, or its option is not a FunctionOption, nothing
            // is posted and the spec stays null.
            if (option is CardOption.FunctionOption) {
                Logger.d(TAG, "getEditCardData option:${option.functionSpec == null}")
                val functionSpec = FunctionSpec()
                functionSpec.backgroundColor = option.backgroundColor
                functionSpec.alreadyAdded = false
                functionSpecLiveData.postValue(functionSpec)
            }
        } else {
            // Reposting the existing spec notifies active observers again, so a freshly shown
            // panel redraws from it.
            functionSpecLiveData.postValue(spec)
        }
    }

    fun addFunction(functionSpec: FunctionSpec) {
        functionSpecLiveData.value?.let {
            Logger.d(TAG, "addFunction")
            // While a function is already added, further picks are ignored until deleteFunction
            // clears the flag.
            if (!it.alreadyAdded) {
                // apply mutates the passed spec itself, so the caller's object ends up with
                // alreadyAdded set to true.
                val addSpec = functionSpec.apply {
                    alreadyAdded = true
                }
                functionSpecLiveData.postValue(addSpec)
            }
        }
    }

    fun deleteFunction() {
        Logger.d(TAG, "getEditCardData deleteFunction")
        // The held spec is changed in place; if the value is null, nothing is posted.
        val deleteSpec = functionSpecLiveData.value?.apply {
            alreadyAdded = false
        }
        if (deleteSpec != null) {
            functionSpecLiveData.postValue(deleteSpec)
        }
    }

    fun changeFunction() {
        Logger.d(TAG, "getEditCardData changeFunction")
        val baseCard = cardLiveDataList.getOrNull(currentIndex)?.value
        if (baseCard != null) {
            val option = baseCard.cardOption
            if (option != null) {
                // A non-null option that is not a FunctionOption makes this cast throw
                // ClassCastException.
                val functionOption = option as CardOption.FunctionOption
                functionSpecLiveData.value?.let {
                    // The card stores the result of clone() rather than the live spec object that
                    // addFunction and deleteFunction keep mutating.
                    functionOption.functionSpec = it.clone()
                    functionOption.functionId = it.id
                    // The same card object is posted again so that its observers pick up the
                    // changed option.
                    cardLiveDataList[currentIndex].postValue(baseCard)
                }
            }
        }
    }

    fun clearFunction() {
        // Unlike the other updates, this uses setValue, which takes effect at once and must run on
        // the main thread.
        functionSpecLiveData.value = null
    }
}
