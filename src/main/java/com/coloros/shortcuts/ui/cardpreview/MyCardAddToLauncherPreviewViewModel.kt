/*
 * Holds the card shown in the preview and performs the launcher add for it. loadCard must run
 * first: it reads the card on IO and posts it to cardLiveData. The fragment observes cardLiveData,
 * and addCardToLauncher reads it later.
 */
package com.coloros.shortcuts.ui.cardpreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyCardAddToLauncherPreviewViewModel : BaseViewModel() {

    val cardLiveData = MutableLiveData<Card>()

    private var cardName: String? = null

    fun loadCard(cardId: Int) {
        LogUtils2.logDebug(TAG, "init, cardId:$cardId")
        viewModelScope.launch(Dispatchers.IO) {
            val card = CardRepo.getInstance().findCardById(cardId)
            // postValue delivers on the main thread later, so value stays unset until then; a null
            // result from the repository is posted as well.
            cardLiveData.postValue(card)
        }
    }

    suspend fun addCardToLauncher(): String? {
        // Returns null when no card has arrived yet, and the fragment shows that as a failure
        // message.
        val card = cardLiveData.value ?: return null
        return CardRepo.getInstance().addCardToLauncher(card,cardName)
    }

    companion object {
        private const val TAG = "MyCardAddToLauncherPreviewViewModel"
    }
}
