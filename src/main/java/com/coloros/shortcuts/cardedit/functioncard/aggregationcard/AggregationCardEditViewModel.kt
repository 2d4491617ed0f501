/*
 * Keeps an editable working copy of an aggregation card's function list, apart from the saved card
 * held in liveDataMap under cardKey. loadEditCardData builds the copy from the saved option and
 * marks every function as added. addFunction, deleteFunction and moveFunction then change the
 * copy, and saveChangeFunctionData writes it back. clearCurrentFunctionCardData drops the copy, so
 * the next load starts again from the saved card.
 */
package com.coloros.shortcuts.cardedit.functioncard.aggregationcard

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.AggregationOption
import com.coloros.shortcuts.cardedit.functioncard.FunctionCardEditViewModel
import logging.Logger

class AggregationCardEditViewModel : FunctionCardEditViewModel() {
    /**
     * Working copy, null until loaded and again after clearing; most updates use postValue, so
     * reading value right after a post can still return the old state.
     */
    private val editCardData = MutableLiveData<AggregationOption>()

    companion object {
        private const val TAG = "AggregationCardEditViewModel"
    }

    fun getEditCardData(): MutableLiveData<AggregationOption> {
        return editCardData
    }

    /**
     * 添加卡片数据
     *
     * @param data 添加的function数据
     */
    fun addFunction(data: FunctionSpec): Boolean {
        // Fills the first entry whose alreadyAdded is false with a clone of data and keeps the
        // order: with [A, B(unflagged), C], adding D gives [A, D, C] and returns true. Returns
        // false when nothing is loaded or every entry is flagged; data itself is flagged before
        // cloning.
        val aggregationCardData = editCardData.value
        if (aggregationCardData != null) {
            var removePosition = -1
            for (i in aggregationCardData.functions.indices) {
                if (!aggregationCardData.functions[i].alreadyAdded) {
                    removePosition = i
                    aggregationCardData.functions.removeAt(removePosition)
                    break
                }
            }
            Logger.d(TAG, "addFunction removePosition:$removePosition")
            if (removePosition >= 0) {
                data.alreadyAdded = true
                aggregationCardData.functions.add(removePosition, data.clone())
                editCardData.postValue(aggregationCardData)
                return true
            } else {
                return false
            }
        }
        return false
    }

    fun deleteFunction(position: Int) {
        Logger.d(TAG, "deleteFunction:$position")
        val cardForEdit = editCardData.value
        // Only clears the flag, so the list keeps its length and addFunction later refills this
        // slot; an index outside the list throws.
        cardForEdit?.functions?.get(position)?.alreadyAdded = false
        editCardData.postValue(cardForEdit)
    }

    /**
     * 移动卡片数据集合（拖动顺序）
     * @param fromPosition  起始位置
     * @param toPosition    目标位置
     */
    fun moveFunction(fromPosition: Int, toPosition: Int): Boolean {
        val cardForEdit = editCardData.value
        if (cardForEdit != null) {
            val oldList = cardForEdit.functions
            // Either index outside the list returns false; example: [A, B, C] moved 0 to 2 becomes
            // [B, C] after the removal, then [B, C, A].
            if (fromPosition < 0 || fromPosition >= oldList.size || toPosition < 0 || toPosition >= oldList.size) {
                return false
            }
            Logger.d(TAG, "oldList1:$oldList")
            // 先从起始位置移除，再插入到目标位置
            val fromBean = oldList[fromPosition]
            oldList.removeAt(fromPosition)
            // Changes the list in place without posting, so observers are not notified here.
            oldList.add(toPosition, fromBean)
            Logger.d(TAG, "oldList2:$oldList")
            return true
        }
        return false
    }

    override fun getCardId(): Int = 20001

    override fun getProviderName(): String = "com.coloros.shortcuts.aggregation.AggregationProvider"

    override fun createCardOption(): CardOption = AggregationOption()

    fun loadEditCardData() {
        val editData = editCardData.value
        Logger.d(TAG, "getEditCardData is null?:${editData == null}")
        // An existing copy is reposted unchanged, so unsaved edits survive a reload; only a
        // missing copy is rebuilt from the saved option.
        if (editData == null) {
            // 取出保存好的
            val baseCard = liveDataMap[cardKey]?.value
            val option = baseCard?.option as? AggregationOption
            if (option != null) {
                val cardForEditBean = AggregationOption()
                Logger.d(TAG, "option functionSize:${option.functions.size}")
                // 添加全部，并设置已添加
                for (function in option.functions) {
                    cardForEditBean.functions.add(function.clone().apply { alreadyAdded = true })
                }
                cardForEditBean.cardTitle = option.cardTitle
                cardForEditBean.cardIcon = option.cardIcon
                cardForEditBean.cardBackground = option.cardBackground
                cardForEditBean.cardColor = option.cardColor
                editCardData.postValue(cardForEditBean)
            }
        } else {
            editCardData.postValue(editData)
        }
    }

    /**
     * 清空当前卡片编辑数据
     */
    fun clearCurrentFunctionCardData() {
        // Set synchronously, so a following loadEditCardData already sees null and rebuilds from
        // the saved card.
        editCardData.value = null
        Logger.d(TAG, "clearCurrentFunctionCardData")
    }

    /**
     * 保存卡片编辑结果
     */
    fun saveChangeFunctionData() {
        val baseCard = liveDataMap.getOrNull(cardKey)?.value
        if (baseCard != null) {
            val option = baseCard.option
            if (option != null) {
                // Expects an AggregationOption, and any other type fails the cast; functions and
                // ids are rebuilt together in working-copy order, so ids[i] belongs to
                // functions[i].
                val aggregationOption = option as AggregationOption
                val editCardOption = editCardData.value
                if (editCardOption != null) {
                    aggregationOption.functions.clear()
                    aggregationOption.ids.clear()
                    for (function in editCardOption.functions) {
                        aggregationOption.functions.add(function.clone())
                        aggregationOption.ids.add(function.id)
                    }
                    Logger.d(TAG, "saveChangeFunctionData option:${aggregationOption.ids.size}")
                    // Reposts the same card object so its observers see the changed option.
                    liveDataMap[cardKey]?.postValue(baseCard)
                }
            }
        }
    }

}
