/*
 * Handles the location scene. When a bundle reports location mode 1 and the one-time
 * "first_location_service_notification" flag is still true, it checks the system location service
 * on a worker thread. If the service is off and SceneSubscriber lists auto-open shortcuts, it
 * posts one notification that opens MainActivity, clears the flag and unsubscribes scene "30122",
 * so this runs at most once while the flag stays false.
 */
package com.coloros.shortcuts.register.sceneservice.sceneprocessor

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.utils.NotificationUtil
import com.coloros.shortcuts.utils.SystemUtils
import scene.SceneSubscriber

/**
 * 处理位置场景
 */
class LocationSceneProcessor(triggerId: Int) : SceneProcessor(triggerId) {

    companion object {
        private const val TAG = "LocationSceneProcessor"
    }

    /**
     * 用于验证是否需要进行后续处理
     */
    override fun shouldHandleBundle(bundle: Bundle) = run {
        //判断定位开关是否打开
        val mode = bundle.getInt("key_location_mode")
        val locationOpen = mode == 1
        // The preference defaults to true, so the gate passes until handleBySelfInWorkThread
        // writes false; after that every bundle is rejected whatever its mode.
        SpUtils.getBoolean("shortcut", "first_location_service_notification", true) && locationOpen
    }

    /**
     * 在子线程中处理数据
     */
    override fun handleBySelfInWorkThread(bundle: Bundle) {
        LogUtils2.logVerbose(TAG, "LocationSceneProcessor handleBySelfInWorkThread")
        if (shouldHandleBundle(bundle)) {
            val locationServiceEnabled = SystemUtils.isLocationServiceEnabled(BaseApplication.getAppContext())
            if (!locationServiceEnabled) {
                //未开启定位服务
                val autoOpenShortcuts = SceneSubscriber.getLocationAutoOpenShortcuts()
                val listSize = autoOpenShortcuts.size
                // An empty list means nothing is posted and the flag stays true, so a later bundle
                // can try again.
                if (listSize > 0) {
                    val context = BaseApplication.getAppContext()
                    val name = autoOpenShortcuts[0].realName
                    var title = context.getString(
                        StringResources.one_shortcut_location_service_closed_notification_title,
                        name)
                    // One shortcut uses the single-name title; two or more use the multi title,
                    // still built only from the first shortcut's name.
                    if (listSize > 1) {
                        title = context.getString(
                            StringResources.multi_shortcuts_location_service_closed_notification_titles,
                            name)
                    }
                    val content = context.getString(
                        StringResources.location_service_closed_notification_content)

                    NotificationUtil.notifyShortcut(
                        context = context,
                        notificationId = 0,
                        title = title,
                        content = content,
                        pendingIntent = createMainPendingIntent(context)
                    )
                    // Clearing the flag makes shouldHandleBundle return false from now on, which
                    // keeps the notification one-shot.
                    SpUtils.putValueAsync(
                        "shortcut",
                        "first_location_service_notification",
                        false
                    )
                    SceneAbilityApi.unSubscribeScene("30122", null)
                    Log.d(TAG, "handleBySelfInWorkThread: unSubscribeScene 30122")
                }

            }
        }
        // Called on every path, including when the gate fails or the list is empty.
        finish()
    }

    private fun createMainPendingIntent(context: Context): PendingIntent {
        val intent = Intent().apply {
            // MainActivity receives tab 2 as the encrypted tableId.
            EncryptionUtil.putEncryptExtra(this, tableId = 2)
            setClassName("com.coloros.shortcuts", "com.coloros.shortcuts.ui.MainActivity")
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes a repeat call match the same PendingIntent
        // and replace its extras; FLAG_IMMUTABLE stops the sender's receivers from changing the
        // intent.
        return PendingIntent.getActivity(context,
                                         0,
                                         intent,
                                         PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
