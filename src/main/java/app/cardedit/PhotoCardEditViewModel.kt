/*
 * Holds the photo card's edit state. The LiveData for text and photo URI feeds the UI. The change
 * methods write into the PhotoCard option of the card at fragmentPosition in the inherited cards
 * list. Each accepted change is copied into cardOptionLiveData and pushed to that position's card
 * LiveData, so observers redraw the preview.
 */
package app.cardedit

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardEditViewModel

class PhotoCardEditViewModel : BaseCardEditViewModel() {

    /**
     * setText assigns this synchronously, while changeText posts to it.
     */
    val textLiveData: MutableLiveData<String> = MutableLiveData()

    val photoUriLiveData: MutableLiveData<String> = MutableLiveData()

    override fun getCardName(): String {
        return "com.coloros.shortcuts.photo.PhotoProvider"
    }

    override fun getDefaultTemplateId(): Int {
        return 40001
    }

    override fun createDefaultOption(): CardOption {
        return CardOption.PhotoCard()
    }

    fun setPhotoUri(photoUri: String) {
        photoUriLiveData.value = photoUri
    }

    fun setText(text: String) {
        textLiveData.value = text
    }

    fun changePhotoPath(photoUri: String, context: Context) {
        // Does nothing when fragmentPosition is outside cards.
        val card = cards.getOrNull(fragmentPosition) ?: return
        val cardOption = card.cardOption as? CardOption.PhotoCard
        // Acts only when the option is a PhotoCard and the URI differs. Picking the same photo
        // again triggers no update.
        if (cardOption?.imageSrc != photoUri && cardOption != null) {
            LogUtils2.logDebug(TAG, "changePhotoPath")
            cardOption.imageSrc = photoUri
            (cardOptionLiveData.value as? CardOption.PhotoCard)?.imageSrc = photoUri
            // photoTime keeps its old value when no date can be read from the image.
            TimeUtils.getImageDateTime(photoUri, context)?.also {
                cardOption.photoTime = it
            }
            (cardLiveDataList[fragmentPosition] as MutableLiveData<BaseCard>).value = card
        }
    }

    fun changeText(content: String) {
        val card = cards.getOrNull(fragmentPosition) ?: return
        val cardOption = card.cardOption as? CardOption.PhotoCard
        // Unchanged text or a non-PhotoCard option leaves everything untouched.
        if (cardOption?.text != content && cardOption != null) {
            // Logs only whether the content is empty, not the text itself.
            LogUtils2.logDebug(TAG, "changeText content:${(content.isEmpty())}")
            cardOption.text = content
            // postValue delivers on the main thread later, so textLiveData observers may see the
            // new text after this method returns.
            textLiveData.postValue(content)
            (cardOptionLiveData.value as? CardOption.PhotoCard)?.text = content
            (cardLiveDataList[fragmentPosition] as MutableLiveData<BaseCard>).value = card
        }
    }

    companion object {
        private const val TAG = "PhotoCardEditViewModel"
    }
}
