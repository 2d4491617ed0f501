/*
 * Writes eye-protection settings by calling a content provider instead of Settings.System.
 * getWriter hands out a single shared EyeProtectSettingsWriter. Its writeSetting resolves the
 * current user id, turns the int into a string and passes both to ProviderCallWriter, which issues
 * the provider call.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.ContentResolver
import android.os.Bundle
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.oplus.wrapper.os.UserHandle
import helper.UserHelper

class SettingsWriter {

    companion object {
        private val writer = EyeProtectSettingsWriter()

        fun getWriter() = writer
    }

    abstract class BaseSettingsWriter {
        fun writeSetting(contentResolver: ContentResolver, key: String?, value: Int) {
            // The user id comes from the wrapper UserHandle on Android U or later and from
            // UserHelper before that.
            writeSettingForUser(contentResolver, key, value,
                if (ShortcutVersionUtils.isAndroidUOrLater()) UserHandle.myUserId()
                else UserHelper.myUserId())
        }

        fun writeSettingForUser(contentResolver: ContentResolver, key: String?, value: Int,
                                userId: Int) {
            writeSettingValue(contentResolver, key, value.toString(), userId)
        }

        abstract fun writeSettingValue(contentResolver: ContentResolver, key: String?,
                                       value: String?, userId: Int)
    }

    private class ProviderCallWriter constructor(callSetCommand: String) {
        private val callSetCommand: String

        companion object {
            private const val PROVIDER_NAME_AUTHORITY_EYEPROTECT = "com.coloros.eyeprotect"
        }

        init {
            this.callSetCommand = callSetCommand
        }

        /**
         * OS 22 plus targets the newer authority; older versions use the constant.
         */
        private fun getEyeProtectPackage() = if (ShortcutVersionUtils.isOplusOs22Plus()) {
            "com.oplus.eyeprotect"
        } else {
            PROVIDER_NAME_AUTHORITY_EYEPROTECT
        }

        /**
         * The call method is the writer's command, the setting key is the argument, and the extras
         * carry "value" and "user_id"; e.g. writing 1 sends "1".
         */
        fun putSetting(contentResolver: ContentResolver, key: String?, value: String?, userId: Int) {
            val args = Bundle()
            args.putString("value", value)
            args.putInt("user_id", userId)
            // If no provider matches the authority, the client is null and the call is skipped
            // without an error; use closes the client after the call.
            contentResolver.acquireUnstableContentProviderClient(getEyeProtectPackage())
                ?.use { caller ->
                    caller.call(callSetCommand, key, args)
                }
        }
    }

    class EyeProtectSettingsWriter : BaseSettingsWriter() {
        /**
         * The command is the prefix plus "system", i.e. "eyeprotect_PUT_system", and is fixed for
         * every write.
         */
        private val writer = ProviderCallWriter(PROVIDER_CALL_PUT_SETTINGS_EYEPROTECT + "system")

        companion object {
            private const val PROVIDER_CALL_PUT_SETTINGS_EYEPROTECT = "eyeprotect_PUT_"
        }

        override fun writeSettingValue(contentResolver: ContentResolver, key: String?,
                                       value: String?, userId: Int) {
            writer.putSetting(contentResolver, key, value, userId)
        }
    }
}
