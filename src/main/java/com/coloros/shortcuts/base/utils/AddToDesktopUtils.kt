package com.coloros.shortcuts.base.utils

/**
 * What follows a shortcut being added to the desktop from the "saved, add to desktop" prompt.
 */
object AddToDesktopUtils {

    private const val TAG = "AddToDesktopUtils"

    /**
     * The launcher has answered the add request: the user is taken to the desktop, where the new
     * shortcut card is.
     */
    @JvmStatic
    fun onAddResultReceived() {
        LogUtils2.logDebug(TAG, "onAddResultReceived")
        SysUtils.goToHome()
    }
}
