/*
 * Loads every function spec on the IO dispatcher and publishes the list through LiveData, sorted
 * first by category order and then by the spec's own order. Observers get data only after
 * getFunctionSpec has been called.
 */
package com.coloros.shortcuts.cardedit.functioncard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class FunctionCardEditViewModel : BaseCardEditViewModel() {
    private val _functionSpecs = MutableLiveData<List<FunctionSpec>>()

    fun getFunctionSpec() {
        viewModelScope.launch(Dispatchers.IO) {
            val specs = FunctionSpecRepo.getInstance().findAll()
            val sorted = specs.sortByCategoryAndOrder()
            // postValue is needed because this runs off the main thread.
            _functionSpecs.postValue(sorted)
        }
    }

    /**
     * For example, (category, order) pairs (1,5), (2,1), (1,2) sort to (1,2), (1,5), (2,1).
     */
    private fun List<FunctionSpec>.sortByCategoryAndOrder(): List<FunctionSpec> {
        return sortedWith(
            compareBy({ it.functionCategory.order }, { it.order })
        )
    }

    val functionSpecs: MutableLiveData<List<FunctionSpec>>
        get() = _functionSpecs
}
