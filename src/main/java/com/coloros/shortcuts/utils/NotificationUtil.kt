/*
 * Posts shortcut notifications on three channels, a reminder channel, a high-importance records
 * channel and a default-importance records channel, and cancels them by id. Each public notify
 * method launches a coroutine on ShortcutScope and switches to the main dispatcher. There it makes
 * sure its channel exists, then passes the pieces to one shared builder that posts the
 * notification. A recover notification uses its shortcut's id negated, as does the recover
 * action's PendingIntent request code, so cancelling a shortcut also cancels that negated id.
 */
package com.coloros.shortcuts.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.AppContext
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutScope
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutExecutionResult
import com.coloros.shortcuts.framework.receiver.ShortcutNotificationReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shortcut.NotificationParams

/**
 * Shortcut notification utils
 * Use this to handle notifications such as shortcut execution results
 */
object NotificationUtil {

    private const val TAG = "NotificationUtil"
    /**
     * Only this value of Shortcut.recoveredType lets showRecoverNotification post; any other value
     * makes it return false without posting.
     */
    private const val RECOVERED_TRUE = 1

    /**
     * These three strings are channel ids, not the names users see, which come from string
     * resources. Changing an id makes the lookup below find nothing, so a new channel is created
     * next to the old one.
     */
    private const val CHANNEL_NAME = "shortcut_channel_records"
    private const val CHANNEL_NAME_REMINDER = "shortcut_channel_1"
    private const val CHANNEL_NAME_HIGH = "shortcut_channel_records_high"

    /**
     * 创建提醒通知渠道
     *
     * @param context Context
     * @return 返回渠道是否创建成功，true 成功、false 失败
     */
    @JvmStatic
    fun createReminderNotificationChannel(context: Context): Boolean {
        // getSystemService may return null; the method then returns false and every caller skips
        // posting.
        val notificationManager =
            context.getSystemService(NotificationManager::class.java) ?: return false
        LogUtils2.logDebug(TAG, "createReminderNotificationChannel: ")
        // A channel is only created when none exists with this id, so edits to importance,
        // vibration or sound below never alter a channel already on the device.
        if (notificationManager.getNotificationChannel(CHANNEL_NAME_REMINDER) == null) {
            val channelName = context.getString(StringResources.task_name_reminder)
            val channel = NotificationChannel(
                CHANNEL_NAME_REMINDER,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                enableVibration(true)
                setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT
                )
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            notificationManager.createNotificationChannel(channel)
        }

        // True covers both a fresh channel and one that already existed.
        return true
    }

    /**
     * 创建高频建议渠道
     *
     * @param context Context
     * @return 返回渠道是否创建成功，true 成功、false 失败
     */
    @JvmStatic
    private fun createShortcutHighNotificationChannel(context: Context): Boolean {
        // Same pattern as the reminder channel. Its name comes from shortcut_records instead of
        // the reminder name.
        val notificationManager =
            context.getSystemService(NotificationManager::class.java) ?: return false
        LogUtils2.logDebug(TAG, "createShortcutHighNotificationChannel: ")
        if (notificationManager.getNotificationChannel(CHANNEL_NAME_HIGH) == null) {
            val channel = NotificationChannel(
                CHANNEL_NAME_HIGH,
                context.getString(StringResources.shortcut_records),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(true)
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                Notification.AUDIO_ATTRIBUTES_DEFAULT
            )
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }

        return true
    }

    /**
     * 创建建议渠道
     *
     * @param context Context
     * @return 返回渠道是否创建成功，true 成功、false 失败
     */
    @JvmStatic
    private fun createShortcutNotificationChannel(context: Context): Boolean {
        val notificationManager =
            context.getSystemService(NotificationManager::class.java) ?: return false
        LogUtils2.logDebug(TAG, "createShortcutNotificationChannel: ")
        if (notificationManager.getNotificationChannel(CHANNEL_NAME) == null) {
            // This differs from the high channel only in IMPORTANCE_DEFAULT and vibration off.
            // Both use the shortcut_records name, so two channels with the same name appear in
            // system settings.
            val channel = NotificationChannel(
                CHANNEL_NAME,
                context.getString(StringResources.shortcut_records),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableVibration(false)
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                Notification.AUDIO_ATTRIBUTES_DEFAULT
            )
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }

        return true
    }

    /**
     * create notification action
     *
     * @param shortcutId shortcutId
     * @param isRecover isRecover
     */
    @JvmStatic
    fun createNotificationAction(shortcutId: Int, isRecover: Boolean): NotificationCompat.Action {
        // The explicit receiver component and package keep this broadcast inside the app. Extras
        // do not count toward PendingIntent identity, so the request code keeps a recover and an
        // execute action for the same shortcut apart.
        val intent = Intent("com.coloros.shortcuts.framework.receiver.ShortcutNotificationReceiver.action_execute",null,BaseApplication.appContext, ShortcutNotificationReceiver::class.java).apply {
            `package` = BaseApplication.appContext.packageName
            putIntegerArrayListExtra("shortcutIds", arrayListOf(shortcutId))
            putExtra("supportRecover", isRecover)
        }
        // The shortcut id as request code, negated for recover as the recover notification's id
        // is, gives each shortcut and kind its own PendingIntent. FLAG_UPDATE_CURRENT means the
        // extras from the latest call of the same kind win. FLAG_IMMUTABLE stops whoever fires the
        // intent from changing those extras.
        val pendingIntent = PendingIntent.getBroadcast(
            BaseApplication.appContext,
            if (isRecover) -shortcutId else shortcutId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The button label follows the kind of action, while the icon is the same shared one used
        // for the notification itself.
        val actionContent = if (isRecover) StringResources.recover else StringResources.exe
        return NotificationCompat.Action.Builder(
            ResourceUtil.iconResId,
            BaseApplication.appContext.getString(actionContent),
            pendingIntent
        ).build()
    }

    /**
     * 构建并发送通知
     *
     * @param context Context
     * @param channelId 通知渠道
     * @param notificationId 通知id
     * @param title 通知名称
     * @param content 通知内容
     * @param action 通知Action
     * @param pendingIntent 点击执行后将会跳转到的页面
     */
    @JvmStatic
    private fun showNotification(
        context: Context,
        channelId: String,
        notificationId: Int,
        title: String?,
        content: String?,
        action: NotificationCompat.Action?,
        pendingIntent: PendingIntent?,
    ) {
        val mNotificationManager = NotificationManagerCompat.from(context)
        // BigTextStyle lets long content expand past one line. The title is repeated as the
        // expanded title so it stays visible when expanded.
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(content).setBigContentTitle(title)
        // setAutoCancel(true) removes the notification once the user taps it.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(ResourceUtil.iconResId)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(bigTextStyle)
        // Both the tap target and the action button are optional. A null value leaves the
        // notification without that part.
        pendingIntent?.apply {
            notification.setContentIntent(this)
        }
        action?.apply {
            notification.addAction(this)
        }
        // Posting with an id that is already shown replaces that notification, so each id shows at
        // most one at a time.
        mNotificationManager.notify(notificationId, notification.build())
    }


    /**
     * notify auto recover notification
     */
    @JvmStatic
    fun showRecoverNotification(shortcut: Shortcut, selectedResourceIds: List<Int>?): Boolean {
        // Shortcuts whose recoveredType is not 1 get no notification, and the caller sees false.
        if (shortcut.recoveredType != RECOVERED_TRUE) {
            return false
        }
        val recoverAction = createNotificationAction(shortcut.id, true)
        val reason = StringBuilder()
        // A trigger is kept only when its spec's resourceId is in the list. A null list or null
        // spec fails the == true test and drops it. Example: ids [3, 7] with triggers at 3, 5 and
        // 7 keep two triggers.
        val recoverTriggers = shortcut.triggers.filter {
            selectedResourceIds?.contains(it.spec?.resourceId) == true
        }
        // Descriptions are joined with "、" between them and none after the last, giving "A、B" for
        // two. With no match the reason is empty, but the notification is still posted.
        recoverTriggers.forEachIndexed { index, it ->
            reason.append(it.getRecoverDesForNotion())
            if (index < recoverTriggers.size - 1) {
                reason.append("、")
            }
        }
        // The id is the shortcut id negated, matching the recover action's request code and the
        // second cancel in remoteNotify.
        notifyShortcutHigh(
            NotificationParams(
                context = BaseApplication.appContext,
                notificationId = -shortcut.id,
                title = BaseApplication.appContext.getString(
                    StringResources.auto_recover
                ),
                content = BaseApplication.appContext.getString(StringResources.recover_notification_content, reason.toString(), shortcut.realName),
                action = recoverAction,
                pendingIntent = ShortcutExecutionResult.factory.createPendingIntent(
                    BaseApplication.appContext,shortcut.id, shortcut.type
                )
            )
        )
        // True only means the post was scheduled. The channel check and posting happen later in
        // the launched coroutine and may still skip.
        return true
    }

    /**
     * 发送智能建议提醒通知
     *
     * @param context Context
     * @param notificationId notification id
     * @param title 通知标题
     * @param content 通知内容
     * @param action 通知Action
     * @param pendingIntent 点击执行后将会跳转到的页面
     */
    @JvmStatic
    fun notifyReminder(
        context: Context,
        notificationId: Int,
        title: String?,
        content: String?,
        action: NotificationCompat.Action? = null,
        pendingIntent: PendingIntent? = null
    ) {
        // The call returns at once. Channel creation and posting run later on the main thread.
        // With the default nulls the notification has neither a tap target nor a button.
        ShortcutScope.launch {
            withContext(Dispatchers.Main) {
                LogUtils2.logDebug(TAG, "notifyReminder: ")
                // If the notification service is unavailable, nothing is posted and no error
                // reaches the caller.
                if (createReminderNotificationChannel(context)) {
                    showNotification(
                        context = context,
                        channelId = CHANNEL_NAME_REMINDER,
                        notificationId = notificationId,
                        title = title,
                        content = content,
                        action = action,
                        pendingIntent = pendingIntent
                    )
                }
            }
        }
    }

    /**
     * 发送执行结果通知
     *
     * @param context Context
     * @param notificationId notification id
     * @param title 通知标题
     * @param content 通知内容
     * @param pendingIntent 点击执行后将会跳转到的页面
     */
    @JvmStatic
    fun notifyShortcut(
        context: Context,
        notificationId: Int,
        title: String?,
        content: String?,
        pendingIntent: PendingIntent?
    ) {
        LogUtils2.logDebug(TAG, "notifyShortcut: ")
        ShortcutScope.launch {
            withContext(Dispatchers.Main) {
                // This channel never carries an action button, because null is passed for the
                // action.
                if (createShortcutNotificationChannel(context)) {
                    showNotification(
                        context,
                        CHANNEL_NAME,
                        notificationId,
                        title,
                        content,
                        null,
                        pendingIntent
                    )
                }
            }
        }
    }

    /**
     * 发送执行结果通知，高频建议
     *
     * @param notificationParams 通知参数
     */
    @JvmStatic
    fun notifyShortcutHigh(
        notificationParams: NotificationParams
    ) {
        ShortcutScope.launch {
            withContext(Dispatchers.Main) {
                LogUtils2.logDebug(TAG, "notifyShortcutHigh: ")
                if (createShortcutHighNotificationChannel(notificationParams.context)) {
                    // shouldDelaySend is nullable, and only exactly true adds the delay. delay
                    // suspends the coroutine without blocking the main thread.
                    if (notificationParams.shouldDelaySend == true) {
                        delay(50)
                    }
                    showNotification(
                        context = notificationParams.context,
                        channelId = CHANNEL_NAME_HIGH,
                        notificationId = notificationParams.notificationId,
                        title = notificationParams.title,
                        content = notificationParams.content,
                        action = notificationParams.action,
                        pendingIntent = notificationParams.pendingIntent
                    )
                }
            }
        }
    }

    /**
     * Cancels both the shortcut's own id and its negation, e.g. 12 and -12. Cancelling an id with
     * nothing shown has no effect. For id 0 both calls hit the same id.
     */
    @JvmStatic
    fun remoteNotify(shortcutId: Int) {
        ShortcutScope.launch {
            NotificationManagerCompat.from(AppContext.instance.context)
                .cancel(shortcutId)
            //同时移除自动恢复通知
            NotificationManagerCompat.from(AppContext.instance.context)
                .cancel(-shortcutId)
        }
    }

    @JvmStatic
    fun remoteNotifyAll(selectIds: MutableList<Int>) {
        // Each id gets its own launched coroutine, so the method returns before any cancellation
        // has run.
        selectIds.forEach {
            remoteNotify(it)
        }
    }
}
