/*
 * Works out which widget the card picker serves and what it should show. init reads the card type,
 * card id and host id from the intent and builds a widget code "type&id&host". A widgetCode extra
 * overrides that code, and a CARD_SESSION extra overrides both, so the last one present wins. It
 * then looks up the stored card for that code on an IO coroutine: if there is none, it posts the
 * card type mapped from the template id; otherwise it posts the card. tabLiveData holds the
 * selected tab and starts at 0.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChoiceCardViewModel : BaseViewModel() {

    private var mWidgetCode: String? = null

    private val mTabLiveData = MutableLiveData<Int>()
    val tabLiveData: LiveData<Int> get() = mTabLiveData
    val cardTypeLiveData= MutableLiveData<Int?>()
    val cardLiveData= MutableLiveData<Card?>()

    init {
        if (mTabLiveData.value == null) {
            mTabLiveData.value = 0
        }
    }

    /**
     * Tries the extra as a numeric string first. If it is absent or not a number, it reads an int
     * extra with defaultValue as the fallback. For example, "12" gives 12, while "abc" falls
     * through to getIntExtra.
     */
    private fun readIntExtra(intent: Intent?, name: String, defaultValue: Int): Int {
        if (intent == null) {
            return defaultValue
        }
        intent.getStringExtra(name)?.toIntOrNull()?.let {
            return it
        }
        return intent.getIntExtra(name, defaultValue)
    }

    fun init(intent: Intent?) {
        val oplusCardType = readIntExtra(intent ,"cardType", 0)
        val cardId = readIntExtra(intent , "cardId", 0)
        val hostId = readIntExtra(intent ,"hostId", -1)
        // For example, cardType 3, cardId 7 and no hostId give "3&7&-1".
        mWidgetCode = "$oplusCardType&$cardId&$hostId"

        val widgetCode = intent?.getStringExtra("widgetCode")
        if (!TextUtils.isEmpty(widgetCode)) {
            LogUtils2.logDebug(TAG, "mWidgetCode: $widgetCode")
            mWidgetCode = widgetCode
        }

        val newWidgetCode = intent?.getStringExtra("CARD_SESSION")
        if (!TextUtils.isEmpty(newWidgetCode)) {
            LogUtils2.logDebug(TAG, "newWidgetCode: $newWidgetCode")
            mWidgetCode = newWidgetCode
        }

        LogUtils2.logDebug(TAG, "widgetCode: $mWidgetCode")

        viewModelScope.launch(Dispatchers.IO) {
            // getWidgetCode returns the final code after both overrides.
            val carCard=CardRepo.getInstance().findCardByWidgetCode(getWidgetCode())
            if(carCard==null){
                cardTypeLiveData.postValue(CardTypeMapper.toCardTypeFromTemplateId(oplusCardType))
            }else{
                cardLiveData.postValue(carCard)
            }
        }

    }

    fun setTab(tabPosition: Int) {
        mTabLiveData.value = tabPosition
    }

    fun getWidgetCode(): String? = mWidgetCode

    companion object {
        private const val TAG = "ChoiceCardViewModel"
    }
}
