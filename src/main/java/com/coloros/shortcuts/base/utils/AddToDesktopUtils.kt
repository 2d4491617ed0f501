package com.coloros.shortcuts.base.utils

/**
 * What follows a shortcut's add to the launcher from the main page.
 */
object AddToDesktopUtils {

    /**
     * The add result is posted only once the shortcut is on the launcher, so the user is taken to
     * the home screen, where it now shows.
     */
    @JvmStatic
    fun onAddResultReceived() {
        SysUtils.goToHome()
    }
}
