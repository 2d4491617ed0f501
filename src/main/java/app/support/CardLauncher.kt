package app.support

import android.content.Context

/**
 * intent is passed as a String, not as an Intent object.
 */
interface CardLauncher {
    /**
     * launchCard
     *
     * @param context context
     * @param cardId cardId
     * @param actionName actionName
     * @param intent intent
     * cardId：卡片id
     */
    fun launchCard(context: Context, cardId: String, actionName: String, intent: String)
}
