/*
 * Holds the values for one notification: context, id, title and content, plus an optional action,
 * intent and delay flag.
 */
package shortcut

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat

data class NotificationParams(
    val context: Context,
    val notificationId: Int,
    val title: String?,
    val content: String?,
    val action: NotificationCompat.Action? = null,
    val pendingIntent: PendingIntent? = null,
    val shouldDelaySend: Boolean? = null
)
