package cardcallback

import android.view.View

/**
 * The app's callback for a card preview: the rendered view (null when it failed), the status code
 * and the card's name. card.CardUiCallbackWrapper hands it to the rendering engine.
 */
fun interface CardUiCallback {
    fun onCall(view: View?, status: Int, cardName: String)
}
