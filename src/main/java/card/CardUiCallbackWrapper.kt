/*
 * Adapts the app's CardUiCallback to the SDK's CardUICallback by forwarding view, status and card
 * name unchanged.
 */
package card

import android.view.View
import cardcallback.CardUiCallback
import com.oplus.smartsdk.CardUICallback

class CardUiCallbackWrapper(private val callback: CardUiCallback) : CardUICallback {

    override fun onCall(view: View?, status: Int, cardName: String) {
        callback.onCall(view, status, cardName)
    }
}
