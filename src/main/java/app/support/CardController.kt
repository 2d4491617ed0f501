/*
 * Contract for loading, binding, showing, removing and releasing cards identified by string ids on
 * Android views.
 */
package app.support

import android.view.View
import cardcallback.CardUiCallback

interface CardController {

    fun isLoaded(): Boolean

    /**
     * isCardRefresh defaults to false and is nullable.
     */
    fun loadCard(cardId: String, view: View?, content: ByteArray, isCardRefresh: Boolean? = false)

    fun bindView(view: View?)

    fun release()

    fun removeCard(cardId: String)

    fun showCard(cardId: String, callback: CardUiCallback)

    fun onVisible(visibleView: View?)
}
