/*
 * Turns the launch intent into a widget code and finds out whether a stored card already exists
 * for it. init joins the cardType, cardId and hostId extras with "&" into widgetCode, then queries
 * CardRepo on the IO dispatcher. A found Card is posted to cardData; otherwise the card type
 * mapped from the template id is posted to cardTypeData. The fragment observes both streams and
 * reads widgetCode when building its intents.
 */
package com.coloros.shortcuts.ui.launchercard

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LauncherCardEditViewModel : BaseViewModel() {

    // 由模板 ID 转换得到的卡片类型
    val cardTypeData = MutableLiveData<Int>()

    // 桌面添加的卡片
    val cardData = MutableLiveData<Card>()

    var widgetCode: String? = null
        private set

    // 参数可能以字符串形式传入，无法解析时再按整数读取
    private fun Intent?.getIntExtra(name: String, defaultValue: Int): Int {
        if (this == null) {
            return defaultValue
        }
        // Here this is smart-cast to Intent, so getIntExtra resolves to Android's member and not
        // to this extension. A string like "abc" parses to null and falls through to the int read,
        // which returns defaultValue if that is absent too.
        return getStringExtra(name)?.toIntOrNull() ?: getIntExtra(name, defaultValue)
    }

    fun init(intent: Intent?) {
        val oplusCardType = intent.getIntExtra("cardType", 0)
        val cardId = intent.getIntExtra("cardId", 0)
        val hostId = intent.getIntExtra("hostId", -1)
        // For example cardType "5", cardId 12 and no hostId give "5&12&-1".
        widgetCode = "$oplusCardType&$cardId&$hostId"
        LogUtils2.d(TAG, "widgetCode: $widgetCode")

        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread, and observers get the value
            // on the main thread.
            val card = CardRepo.getInstance().findCardByWidgetCode(widgetCode)
            if (card == null) {
                cardTypeData.postValue(CardTypeMapper.toCardTypeFromTemplateId(oplusCardType))
            } else {
                cardData.postValue(card)
            }
        }
    }

    companion object {
        private const val TAG = "LauncherCardEditViewModel"
    }
}
