/*
 * Edits the TextCardOption of the card at fragmentIndex. setBgSrc stores a new background source
 * along with the photo time it can read, setPhotoTime chooses the time to show, and setText stores
 * the text. Each of them posts the changed card to its per-index LiveData. setBgSrc saves the read
 * time in both photoTime and originPhotoTime, so calling it before setPhotoTime(true) lets a
 * picked photo keep its own time. The overrides give the base class this card's type code,
 * provider authority and a fresh TextCardOption.
 */
package com.coloros.shortcuts.cardedit.textcard

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.TextCardOption
import logging.Logger
import utils.UriUtils
import java.util.Date

class TextCardEditViewModel : BaseCardEditViewModel() {
    companion object {
        private const val TAG = "TextCardEditViewModel"
        /**
         * This is the colon-separated EXIF-style date layout, so formatted values are 19
         * characters long.
         */
        private const val PHOTO_EXIF_TIME_FORMAT = "yyyy:MM:dd HH:mm:ss"
        private const val TEXT_CARD_TYPE_CODE = 50001
        private const val TEXT_PROVIDER_AUTHORITY = "com.coloros.shortcuts.text.TextProvider"
    }

    val textLiveData = MutableLiveData<String>()
    val bgSrcLiveData = MutableLiveData<String>()

    /**
     * Skips out-of-range indexes, non-text options and an unchanged src. When no time can be read
     * from src, both photoTime and originPhotoTime keep their old values.
     */
    fun setBgSrc(src: String, context: Context) {
        Logger.d(TAG, "setBgSrc: fragment$fragmentIndex")
        val baseCard = cardList.getOrNull(fragmentIndex)
        if (baseCard != null) {
            val cardOption = baseCard.readCardOption<CardOption>()
            if (cardOption is TextCardOption && cardOption.bgSrc != src) {
                Logger.d(TAG, "setBgSrc fragment:$fragmentIndex new")
                cardOption.bgSrc = src
                UriUtils.getPhotoTime(src, context)?.let {
                    cardOption.photoTime = it
                    cardOption.originPhotoTime = it
                }
                cardOptionLiveDataList[fragmentIndex].postValue(baseCard)
            }
        }
    }

    /**
     * 不是选取的照片，设置为当前时间；否则优先使用原始时间
     */
    fun setPhotoTime(pick: Boolean) {
        Logger.d(TAG, "setPhotoTime: fragment$fragmentIndex")
        val baseCard = cardList.getOrNull(fragmentIndex)
        if (baseCard != null) {
            val cardOption = baseCard.readCardOption<CardOption>()
            if (cardOption is TextCardOption) {
                // Unlike the setters, this method has no equality check, so it posts the card even
                // when the computed time equals the stored one.
                val photoTime = if (!pick) {
                    UriUtils.formatDate(Date(System.currentTimeMillis()), PHOTO_EXIF_TIME_FORMAT)
                } else {
                    Logger.d(TAG, "originSrc=${cardOption.originPhotoTime}")
                    // isNullOrEmpty treats both a null and an empty originPhotoTime as missing,
                    // for example when no setBgSrc call has read a time yet.
                    if (cardOption.originPhotoTime.isNullOrEmpty())
                        UriUtils.formatDate(
                            Date(System.currentTimeMillis()),
                            PHOTO_EXIF_TIME_FORMAT
                        )
                    else
                        cardOption.originPhotoTime
                }
                cardOption.photoTime = photoTime
                cardOptionLiveDataList[fragmentIndex].postValue(baseCard)
            }
        }
    }

    fun setText(txt: String) {
        Logger.d(TAG, "setText: fragment$fragmentIndex")
        val baseCard = cardList.getOrNull(fragmentIndex)
        if (baseCard != null) {
            val cardOption = baseCard.readCardOption<CardOption>()
            // Only the option's text changes here; unlike PhotoCardEditViewModel.setText,
            // textLiveData is left as it is.
            if (cardOption is TextCardOption && cardOption.text != txt) {
                Logger.d(TAG, "setText:fragment$fragmentIndex new")
                cardOption.text = txt
                cardOptionLiveDataList[fragmentIndex].postValue(baseCard)
            }
        }
    }

    override fun getCardType(): Int {
        return TEXT_CARD_TYPE_CODE
    }

    override fun getProviderAuthority(): String {
        return TEXT_PROVIDER_AUTHORITY
    }

    override fun createCardOption(): CardOption {
        return TextCardOption()
    }
}
