package shortcut

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.h_2

/**
 * The action, intent and delay flag default to null when they are not given.
 */
data class NotificationParams(
    val context: Context,
    val notificationId: Int,
    val title: String?,
    val content: String?,
    val action: h_2.a_2? = null,
    val pendingIntent: PendingIntent? = null,
    val shouldDelaySend: Boolean? = null
)
