// Stand-in for the OEM card-widget SDK's preference store (prefs.CardWidgetPrefs), where the SDK keeps what
// the assistant screen told it, such as the "oplus.cardwidget.support" flags read by CardServiceReqProxy.
package prefs

import android.content.Context
import android.content.SharedPreferences

object CardWidgetPrefs {
    private const val NAME = "oplus_card_widget_prefs"

    @JvmStatic
    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
}
