/*
 * Edits the PhotoCardOption of the card at fragmentIndex and republishes it. setPhotoPath and
 * setText find that card and change its option only when the new value differs. They mirror the
 * change into cardEditLiveData's option when that value is a PhotoCardOption, then post the card
 * to its per-index LiveData so observers redraw. postPhotoUri and postText only forward values to
 * the two LiveData fields and never touch a card. The overrides give the base class this card's
 * type code, provider authority and a fresh PhotoCardOption.
 */
package com.coloros.shortcuts.cardedit.photocard

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.cardedit.BaseCardEditViewModel
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.entities.options.CardOption.PhotoCardOption
import logging.Logger
import utils.UriUtils

class PhotoCardEditViewModel : BaseCardEditViewModel() {
    companion object {
        private const val TAG = "PhotoCardEditViewModel"
        private const val PHOTO_CARD_TYPE_CODE = 40001
        private const val PHOTO_PROVIDER_AUTHORITY = "com.coloros.shortcuts.photo.PhotoProvider"
    }

    val textLiveData = MutableLiveData<String>()
    val photoUriLiveData = MutableLiveData<String>()

    /**
     * Does nothing when fragmentIndex is out of range, the option is not a PhotoCardOption, or the
     * URI is unchanged. It assumes cardOptionLiveDataList has an entry at fragmentIndex whenever
     * cardList does.
     */
    fun setPhotoPath(photoUri: String, context: Context) {
        val baseCard = cardList.getOrNull(fragmentIndex)
        if (baseCard != null) {
            val cardOption = baseCard.readCardOption<CardOption>()
            if (cardOption is PhotoCardOption && cardOption.photoUri != photoUri) {
                Logger.d(TAG, "changePhotoPath")
                cardOption.photoUri = photoUri
                (cardEditLiveData.value as? PhotoCardOption)?.photoUri = photoUri
                // If no photo time can be read, photoTime keeps its previous value.
                UriUtils.getPhotoTime(photoUri, context)?.let {
                    cardOption.photoTime = it
                }
                // postValue hands the card over to be delivered on the main thread, and observers
                // receive the same mutated card object.
                cardOptionLiveDataList[fragmentIndex].postValue(baseCard)
            }
        }
    }

    fun setText(content: String) {
        val baseCard = cardList.getOrNull(fragmentIndex)
        if (baseCard != null) {
            val cardOption = baseCard.readCardOption<CardOption>()
            if (cardOption is PhotoCardOption && cardOption.text != content) {
                Logger.d(TAG, "changeText content:${content.isEmpty()}")
                cardOption.text = content
                // Unlike the card post below, this line uses setValue, so setText must be called
                // on the main thread.
                textLiveData.value = content
                (cardEditLiveData.value as? PhotoCardOption)?.text = content
                cardOptionLiveDataList[fragmentIndex].postValue(baseCard)
            }
        }
    }

    fun postPhotoUri(photoUri: String) {
        photoUriLiveData.postValue(photoUri)
    }

    fun postText(text: String) {
        textLiveData.postValue(text)
    }

    override fun getCardType(): Int {
        return PHOTO_CARD_TYPE_CODE
    }

    override fun getProviderAuthority(): String {
        return PHOTO_PROVIDER_AUTHORITY
    }

    override fun createCardOption(): CardOption {
        return PhotoCardOption()
    }
}
