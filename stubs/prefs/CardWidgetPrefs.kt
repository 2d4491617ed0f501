// Stand-in for the OEM card-widget SDK's prefs.CardWidgetPrefs: the SDK's own preferences in the app, where the card
// host's support flags ("oplus.cardwidget.support") are kept. Nothing in this build writes them, so they read as unset.
package prefs

import android.content.Context
import android.content.SharedPreferences

object CardWidgetPrefs {

    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("oplus_cardwidget", Context.MODE_PRIVATE)
}
