package com.coloros.shortcuts.ui.prechoice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.baseui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.base.utils.LogUtils

/**
 * Checks on an IO coroutine whether a favorite card of a given type exists and posts true or
 * false. The activity observes resultLiveData and routes on the value.
 */
class PreChoiceCardViewModel : BaseViewModel() {

    private val favoriteResult = MutableLiveData<Boolean>()

    /**
     * 是否存在对应卡片类型的收藏卡
     */
    val resultLiveData: MutableLiveData<Boolean>
        get() = favoriteResult

    /**
     * 检查是否已收藏
     * @param cardType 卡片类型
     */
    fun checkFavorite(cardType: Int) {
        // Runs off the main thread; viewModelScope cancels it when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            if (CardRepo.getInstance().isFavoriteCard(cardType)) {
                LogUtils.log(TAG, "hasMyFavoriteWithCardType")
                // postValue is used because this runs off the main thread; several quick posts may
                // deliver only the last value.
                favoriteResult.postValue(true)
            } else {
                LogUtils.log(TAG, "jump to SecondSortCardActivity")
                favoriteResult.postValue(false)
            }
        }
    }

    companion object {
        private const val TAG = "PreChoiceCardViewModel"
    }
}
