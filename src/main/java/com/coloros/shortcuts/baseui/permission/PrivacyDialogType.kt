package com.coloros.shortcuts.baseui.permission

/**
 * NONE skips the privacy dialog and checks permissions straight away.
 */
enum class PrivacyDialogType {
    // no dialog
    NONE,
    // navigation
    NAVIGATION,
    // taxi
    TAXI,
    // address
    ADDRESS,
    // message
    MESSAGE,
    // app list
    APP_LIST,
    // picture
    PICTURE,
    // feedback
    FEEDBACK,
    // picture location
    PHOTO_LOCATION
}
