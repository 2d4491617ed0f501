package com.coloros.shortcuts.utils

import android.content.Context
import android.provider.Settings
import com.coloros.shortcuts.framework.db.entity.Shortcut
import scene.SceneSubscriber

/**
 * Location checks the auto-shortcut screens make: whether location service is on, and whether a
 * shortcut is triggered by a place.
 */
object LocationUtils {

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean = SystemUtils.isLocationServiceEnabled(context)

    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean = SystemUtils.isLocationServiceEnabled(context)

    @JvmStatic
    fun hasLocationTrigger(shortcut: Shortcut): Boolean = shortcut.hasLocationServiceTrigger()

    /**
     * A shortcut triggered by a place asks the user to confirm before it runs automatically.
     */
    @JvmStatic
    fun needLocationConfirm(shortcut: Shortcut): Boolean = hasLocationTrigger(shortcut)

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Once the scene service is ready, the scene shortcuts are subscribed.
     */
    @JvmStatic
    fun onSceneServiceInit() {
        SceneSubscriber.subscribeOnStart()
    }
}
