/*
 * Keeps edit state for a text card whose option is a TimedPhotoCard. Each setter finds the card at
 * the inherited fragmentPosition in cards and edits its option. It then reassigns that card to the
 * LiveData at the same index in cardLiveDataList, so the page at that position redraws. A missing
 * card or an option of another type changes nothing.
 */
package cardtext

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.TimedPhotoCard
import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import java.util.Date

class TextCardEditViewModel : BaseCardEditViewModel() {
    companion object {
        const val CARD_NAME = "com.coloros.shortcuts.text.TextProvider"
        private const val TAG = "TextCardEditViewModel"
    }

    private val stringLiveData = MutableLiveData<String>()
    private val cardLiveDataMap = MutableLiveData<String>()

    override fun getDefaultTemplateId(): Int {
        return 50001
    }

    override fun getCardName(): String {
        return CARD_NAME
    }

    /**
     * New cards start with a TimedPhotoCard, the only option type the setters below act on.
     */
    override fun createDefaultOption(): CardOption {
        return TimedPhotoCard()
    }

    fun getCardLiveDataMap(): MutableLiveData<String> {
        return cardLiveDataMap
    }

    fun getStringLiveData(): MutableLiveData<String> {
        return stringLiveData
    }

    /**
     * Stores src as the hint only when it differs, so setting the same source twice emits nothing.
     * Photo and original times are overwritten only when TimeUtils finds a date for src; otherwise
     * they keep their old values.
     */
    fun setBgSrc(src: String, context: Context) {
        LogUtils2.logDebug(TAG, "setBgSrc: fragment$fragmentPosition")
        val card = cards.getOrNull(fragmentPosition)
        card?.cardOption.let {
            if (it is TimedPhotoCard) {
                if (it.hint != src) {
                    LogUtils2.logDebug(TAG, "setBgSrc fragment:$fragmentPosition new")
                    it.hint = src
                    val date = TimeUtils.getImageDateTime(src, context)
                    date?.let { date ->
                        it.photoTime = date
                        it.originTime = date
                    }
                    (cardLiveDataList[fragmentPosition] as MutableLiveData<BaseCard>).value = card
                }
            }
        }
    }

    /**
     * With origin true, a non-empty originTime is restored. A null or empty originTime, like
     * origin false, falls back to the current time in yyyy:MM:dd HH:mm:ss form. Unlike the other
     * setters, this one always republishes, even when the time is unchanged.
     */
    fun setPhotoTime(origin: Boolean) {
        LogUtils2.logDebug(TAG, "setPhotoTime: fragment$fragmentPosition")
        val card = cards.getOrNull(fragmentPosition)
        card?.cardOption.let {
            if (it is TimedPhotoCard) {
                val date = if (!origin) {
                    //传false 直接设置当前
                    TimeUtils.formatDate(Date(System.currentTimeMillis()), "yyyy:MM:dd HH:mm:ss")
                } else {
                    LogUtils2.logDebug(TAG, "originSrc=${it.originTime}")
                    it.originTime.takeIf { src ->
                        !src.isNullOrEmpty()
                    } ?: TimeUtils.formatDate(Date(System.currentTimeMillis()), "yyyy:MM:dd HH:mm:ss")
                }
                it.photoTime = date
                (cardLiveDataList[fragmentPosition] as MutableLiveData<BaseCard>).value = card
            }
        }
    }

    /**
     * Updates the text and republishes the card only when txt differs from the stored text.
     */
    fun setText(txt: String) {
        LogUtils2.logDebug(TAG, "setText: fragment$fragmentPosition")
        val card = cards.getOrNull(fragmentPosition)
        card?.cardOption.let {
            if (it is TimedPhotoCard) {
                if (it.text != txt) {
                    LogUtils2.logDebug(TAG, "setText:fragment$fragmentPosition new")
                    it.text = txt
                    (cardLiveDataList[fragmentPosition] as MutableLiveData<BaseCard>).value = card
                }
            }
        }
    }
}
