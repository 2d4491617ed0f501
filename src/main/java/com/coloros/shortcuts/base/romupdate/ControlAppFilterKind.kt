/*
 * Lists six constants: trigger kinds for opening or exiting an app, and action kinds for launching
 * or exiting one.
 */
package com.coloros.shortcuts.base.romupdate

enum class ControlAppFilterKind {
    /**
     * 拉起App
     */
    TRIGGER_OPEN_FIRST,
    /**
     * 拉起App
     */
    TRIGGER_OPEN_EVERY,
    /**
     * 退出App
     */
    TRIGGER_EXIT_COMPLETELY,
    /**
     * 退出App
     */
    TRIGGER_EXIT_EVERY,
    /**
     * 拉起App
     */
    ACTION_LAUNCH_APP,
    /**
     * 退出App
     */
    ACTION_EXIT_APP
}
