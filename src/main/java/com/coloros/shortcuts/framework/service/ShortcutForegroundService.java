/*
 * Foreground service that keeps the app running while shortcuts execute. Callers start it with an
 * action intent. Each start re-posts the foreground notification and then dispatches to auto
 * execution, one-key execution or a finish notice. mShortcutIds tracks shortcuts that have started
 * but are not yet reported finished. Ids are added before execution and removed on a finish notice
 * or a failure, and stopIfIdle stops the service once the list is empty.
 */
package com.coloros.shortcuts.framework.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.framework.R;
import com.coloros.shortcuts.framework.management.ShortcutManager;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行快捷方式的前台服务.
 */
public class ShortcutForegroundService extends Service {
    private static final String TAG = "ShortcutForegroundService";

    /**
     * The same id is used for every startForeground call, so repeated calls replace one
     * notification instead of adding more.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final String CHANNEL_ID = "shortcut_channel_service";

    private static final String ACTION_EXECUTE_AUTO_SHORTCUTS = "action_execute_auto_shortcuts";
    private static final String ACTION_EXECUTE_ONE_KEY_SHORTCUT = "action_execute_one_key_shortcut";
    private static final String ACTION_SHORTCUT_FINISHED = "action_shortcut_finished";

    private static final String EXTRA_SHORTCUT_ID = "extra_shortcut_id";
    private static final String EXTRA_FINISHED_SHORTCUT_ID = "extra_finished_shortcut_id";
    private static final String EXTRA_SHORTCUT_IDS = "extra_shortcut_ids";

    /**
     * May hold duplicates if one id is started twice. Each remove(Integer) drops only one
     * occurrence, so each start needs its own finish notice.
     */
    private final List<Integer> mShortcutIds = new ArrayList<>();

    /**
     * 触发自动执行的快捷方式列表.
     *
     * @param context 上下文
     * @param shortcutIds 快捷方式ID
     */
    public static void startAutoShortcuts(Context context, ArrayList<Integer> shortcutIds) {
        Intent intent = new Intent(context, ShortcutForegroundService.class);

        intent.setAction(ACTION_EXECUTE_AUTO_SHORTCUTS);
        intent.putIntegerArrayListExtra(EXTRA_SHORTCUT_IDS, shortcutIds);

        // startForegroundService requires the service to call startForeground soon after, which
        // onCreate and onStartCommand do. Finish notices use the same path.
        context.startForegroundService(intent);
    }

    /**
     * 通知Service指定快捷方式执行完成.
     *
     * @param context 上下文
     * @param shortcutId 快捷方式ID
     */
    public static void notifyShortcutFinished(Context context, int shortcutId) {
        Intent intent = new Intent(context, ShortcutForegroundService.class);

        intent.setAction(ACTION_SHORTCUT_FINISHED);
        intent.putExtra(EXTRA_FINISHED_SHORTCUT_ID, shortcutId);

        context.startForegroundService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");

        startForegroundNotification();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");

        // Called on every start, not only in onCreate, so each startForegroundService request is
        // followed by startForeground.
        startForegroundNotification();

        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ACTION_EXECUTE_AUTO_SHORTCUTS:
                        executeAutoShortcuts(intent);
                        break;

                    case ACTION_EXECUTE_ONE_KEY_SHORTCUT:
                        executeOneKeyShortcut(intent);
                        break;

                    case ACTION_SHORTCUT_FINISHED:
                        onShortcutFinished(intent);
                        break;

                    default:
                        Logger.w(TAG, "onStartCommand error action");
                        break;
                }
            }
        } else {
            Logger.w(TAG, "onStartCommand intent is null");
        }

        // Not restarted if its process is killed; the tracked ids are lost with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");

        mShortcutIds.clear();

        super.onDestroy();
    }

    private void executeAutoShortcuts(Intent intent) {
        List<Integer> shortcutIds = intent.getIntegerArrayListExtra(EXTRA_SHORTCUT_IDS);
        Logger.d(TAG, "executeAutoShortcuts shortcutIds:" + shortcutIds);

        if (shortcutIds != null && shortcutIds.size() > 0) {
            // Ids are tracked before the call so a finish notice for any of them has an entry to
            // remove.
            mShortcutIds.addAll(shortcutIds);

            try {
                ShortcutManager.Companion.getInstance(this).executeAutoShortcuts(shortcutIds, getPackageName(), false);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "executeAutoShortcuts e", e);

                // Undoes the addAll one occurrence per id. Only IllegalArgumentException is
                // caught; any other exception propagates.
                for (Integer id : shortcutIds) {
                    mShortcutIds.remove(id);
                }
                stopIfIdle();
            }
        } else {
            stopIfIdle();
        }
    }

    private void executeOneKeyShortcut(Intent intent) {
        int shortcutId = intent.getIntExtra(EXTRA_SHORTCUT_ID, -1);
        Logger.d(TAG, "executeOneKeyShortcut shortcutId:" + shortcutId);

        // -1 is the default for a missing extra, and such requests only trigger the idle check.
        if (shortcutId != -1) {
            mShortcutIds.add(shortcutId);

            boolean accept = false;
            try {
                accept = ShortcutManager.Companion.getInstance(this).executeOneKeyShortcut(shortcutId, this, getPackageName());
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "executeOneKeyShortcut e", e);
                // Integer.valueOf selects remove(Object) rather than remove(int index). With [7,
                // 3] and id 3, remove(3) would throw IndexOutOfBoundsException, while this call
                // leaves [7].
                mShortcutIds.remove(Integer.valueOf(shortcutId));
                stopIfIdle();
                return;
            }
            // accept is false when the executor declined. The id is then not tracked
            // and the service may stop.
            if (!accept) {
                Logger.d(TAG, "There is a running one-key shortcut.");

                mShortcutIds.remove(Integer.valueOf(shortcutId));
                stopIfIdle();
            }
        } else {
            stopIfIdle();
        }
    }

    private void onShortcutFinished(Intent intent) {
        // A missing extra yields -1, which removes nothing unless -1 was tracked, but the idle
        // check still runs.
        int shortcutId = intent.getIntExtra(EXTRA_FINISHED_SHORTCUT_ID, -1);
        Logger.d(TAG, "shortcutFinished shortcutId:" + shortcutId);

        mShortcutIds.remove(Integer.valueOf(shortcutId));
        stopIfIdle();
    }

    private void startForegroundNotification() {
        Logger.d(TAG, "Start foreground service.");

        // When no channel can be obtained, startForeground is not called for this start.
        if (createNotificationChannel(this, CHANNEL_ID)) {
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(getString(R.string.instruction_running))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        } else {
            Logger.e(TAG, "Create foreground service notification channel failed.");
        }
    }

    private static boolean createNotificationChannel(Context context, String channelId) {
        // The system service comes from the application context; the context argument only
        // supplies strings.
        NotificationManager notificationManager =
                (NotificationManager) BaseApplication.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }

        NotificationChannel notificationChannel =
                notificationManager.getNotificationChannel(channelId);
        // The channel is created only once, with minimal importance. An existing channel with this
        // id is kept as it is.
        if (notificationChannel == null) {
            CharSequence notificationChannelName = context.getString(R.string.notification_channel_name);
            String notificationChannelDescription =
                    context.getString(R.string.notification_channel_description);

            notificationChannel = new NotificationChannel(channelId, notificationChannelName,
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(notificationChannelDescription);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        return true;
    }

    private void stopIfIdle() {
        Logger.d(TAG, "stopForegroundService mShortcutIds:" + mShortcutIds);

        // Stops only when no tracked shortcut remains; a later start request creates the service
        // again.
        if (mShortcutIds.size() == 0) {
            Logger.d(TAG, "Stop foreground service.");

            stopSelf();
        }
    }
}
