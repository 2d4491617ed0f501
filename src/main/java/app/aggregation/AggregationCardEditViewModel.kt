/*
 * Keeps an editable working copy of the function-list option for the card at `fragmentPosition`,
 * apart from the card stored in `cardLiveDataList`. `loadEditCardData` builds the copy from the
 * stored card, and `addFunction`, `moveFunction` and `deleteFunction` then change only that copy.
 * `saveFunctionData` writes clones of the copy's specs and their ids back into the stored card and
 * reposts it, so edits reach the card only through that call. `clearCardData` drops the copy, so
 * the next load rebuilds it from the stored card.
 */
package app.aggregation

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2.logDebug
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.functioncard.FunctionCardEditViewModel

class AggregationCardEditViewModel : FunctionCardEditViewModel() {

    /**
     * Working copy under edit; null until the first load and again after `clearCardData`.
     */
    private val currentCardData = MutableLiveData<CardOption.FunctionListCard>()

    /**
     * The same provider string is returned by `getCardCode` in the image fragment.
     */
    override fun getCardName(): String {
        return "com.coloros.shortcuts.aggregation.AggregationProvider"
    }

    fun getEditCardLiveData(): MutableLiveData<CardOption.FunctionListCard> {
        return currentCardData
    }

    override fun createDefaultOption(): CardOption {
        return CardOption.FunctionListCard()
    }

    override fun getDefaultTemplateId(): Int {
        return 20001
    }

    /**
     * An existing copy is reposted unchanged, so reloading after edits keeps them. Because
     * `postValue` is asynchronous, `currentCardData.value` shows the new copy only after the main
     * thread handles the post.
     */
    fun loadEditCardData() {
        val cardData = currentCardData.value
        logDebug(TAG, "getEditCardData is null?:${cardData == null}")
        if (cardData == null) {
            // This cast and index assume a card exists at `fragmentPosition`. An out-of-range
            // position throws here, while `saveFunctionData` uses `getOrNull` instead.
            val baseCard = (cardLiveDataList[this.fragmentPosition] as MutableLiveData<BaseCard>).value
            val option = baseCard?.cardOption
            // Any other option type, or a null card, leaves the copy unset.
            if (option is CardOption.FunctionListCard) {
                val newOption = CardOption.FunctionListCard()
                logDebug(TAG, "option functionSize:${option.functionSpecs.size}")
                val iterator: Iterator<FunctionSpec> = option.functionSpecs.iterator()
                while (iterator.hasNext()) {
                    val functionSpec = iterator.next()
                    // The flag is set on the stored spec before it is cloned, so every spec loaded
                    // from the card starts out marked as added.
                    functionSpec.alreadyAdded = true
                    val clone: FunctionSpec = functionSpec.clone()
                    newOption.functionSpecs.add(clone)
                }
                newOption.textColor = option.textColor
                newOption.background = option.background
                newOption.templateType = option.templateType
                newOption.templateName = option.templateName
                currentCardData.postValue(newOption)
            }
        } else {
            currentCardData.postValue(cardData)
        }
    }

    /**
     * Runs only when both the stored card and the working copy exist. The stored option is cast to
     * `FunctionListCard`, which throws for any other non-null option type.
     */
    fun saveFunctionData() {
        val liveData = cardLiveDataList.getOrNull(fragmentPosition) as MutableLiveData<BaseCard>?
        val baseCard = liveData?.value
        if (baseCard != null) {
            val option = baseCard.cardOption
            if (option != null) {
                val functionCard: CardOption.FunctionListCard =
                    option as CardOption.FunctionListCard
                val currentData: CardOption.FunctionListCard? = this.currentCardData.value
                if (currentData != null) {
                    // Specs and ids are cleared together and rebuilt in the same loop, so
                    // `functionIds[i]` is always the id of `functionSpecs[i]`.
                    functionCard.functionSpecs.clear()
                    functionCard.functionIds.clear()
                    val iterator: Iterator<FunctionSpec> =
                        currentData.functionSpecs.iterator()
                    while (iterator.hasNext()) {
                        val functionSpec = iterator.next()
                        val clone: FunctionSpec = functionSpec.clone()
                        functionCard.functionSpecs.add(clone)
                        functionCard.functionIds.add(functionSpec.id)
                    }
                    logDebug(
                        TAG,
                        "saveChangeFunctionData option:${functionCard.functionIds.size}"
                    )
                    (cardLiveDataList[fragmentPosition] as MutableLiveData<BaseCard>).postValue(baseCard)
                }
            }
        }
    }

    /**
     * Fills the first slot whose spec is not marked added. For example, with [A added, B not
     * added, C added], adding D removes B at index 1 and inserts a clone of D there, giving [A, D,
     * C]. When every slot is marked added, or no copy exists, the list is unchanged and the method
     * returns false.
     */
    fun addFunction(functionSpec: FunctionSpec): Boolean {
        this.currentCardData.value?.let {
            var removeIndex = -1
            for (i in it.functionSpecs.indices) {
                if (!it.functionSpecs[i].alreadyAdded) {
                    removeIndex = i
                    it.functionSpecs.removeAt(removeIndex)
                    break
                }
            }
            logDebug(TAG, "addFunction removePosition:$removeIndex")
            if (removeIndex >= 0) {
                functionSpec.alreadyAdded = true
                it.functionSpecs.add(removeIndex, functionSpec.clone())
                currentCardData.postValue(it)
                return true
            }
            return false
        } ?: return false
    }

    /**
     * Moves a spec within the list. For example, [A, B, C] with from 0 and to 2 removes A, giving
     * [B, C], then inserts it at 2, giving [B, C, A]. The method returns true only when both
     * positions are valid indices.
     */
    fun moveFunction(fromPosition: Int, toPosition: Int): Boolean {
        currentCardData.value?.let {
            if (fromPosition in it.functionSpecs.indices && toPosition in it.functionSpecs.indices) {
                logDebug(TAG, "oldList1:${it.functionSpecs}")
                val oldFunction = it.functionSpecs[fromPosition]
                it.functionSpecs.removeAt(fromPosition)
                it.functionSpecs.add(toPosition, oldFunction)
                logDebug(TAG, "oldList2:${it.functionSpecs}")
                return true
            }
            return false
        } ?: return false
    }

    /**
     * The spec is not removed. It is only unmarked, which leaves a slot for the next `addFunction`
     * to fill. `position` must be a valid index whenever a copy exists.
     */
    fun deleteFunction(position: Int) {
        logDebug(TAG, "deleteFunction:${position}")
        currentCardData.value?.let {
            it.functionSpecs[position].alreadyAdded = false
        }
        currentCardData.postValue(currentCardData.value)
    }


    fun clearCardData() {
        // Uses `setValue` directly, so per LiveData rules this must be called on the main thread,
        // and the null is visible at once.
        currentCardData.value = null
        logDebug(TAG, "clearCurrentFunctionCardData")
    }

    companion object {
        const val TAG = "AggregationCardEditViewModel"
    }
}
