/*
 * Opens the voice assistant with a text command through a signed deep link. executeTask builds a
 * breenovoice URI carrying the command text, this app's package, the app id, the secret id, the
 * source and a timestamp in seconds. It then appends an HMAC-SHA256 signature over a fixed string
 * of those fields and starts the link as an ACTION_VIEW activity. The signature is made by
 * buildSign, then hmacSha256Hex with the key from SpeechTaskKeyUtils, then toHex.
 */
package app.task2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import app.shortcut.execution.BaseTask
import app.support.ActivityManagerProxy
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.utils.SpeechTaskKeyUtils
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 名称：通过语音助手执行文本指令
 */
class SpeechTask(
    context: Context,
    type: Int,
) : BaseTask(context, type) {
    companion object {
        private const val TAG = "SpeechTask"
        private const val PATH = "showspeechassist"
        private const val QUERY_SIGN = "sign"
        private const val QUERY_ALGORITHM = "algorithm"
        private const val ALGORITHM_HMAC_SHA256 = "HMAC-SHA256"
        private const val QUERY_VOICE_TEXT = "voicetext"
        private const val QUERY_PACKAGE_NAME = "package_name"
        private const val QUERY_APPID = "appid"
        private const val APPID_VALUE = "YOUR_APP_ID"
        private const val QUERY_SID = "secretid"
        private const val QUERY_SOURCE = "source"
        private const val SOURCE_VALUE = "Shortcut"
        private const val QUERY_TIMESTAMP = "timestamp"
    }

    override fun executeTask() {
        val configValue = configValue
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is invalid.")
            // A missing config fails the task instead of returning quietly.
            throw IllegalStateException("This configSettingValue is null.")
        } else if (AppHelper.isAppEncrypted(title)) {
            LogUtils2.logWarning(TAG, "execute: speechassist app is encrypted")
            throw IllegalStateException("speechassist app is encrypted")
        } else {
            // Assumes a speech value, so any other config type throws ClassCastException.
            val speechText = (configValue as ConfigSettingValue.BaseSpeechValue).speechText
            val packageName = context.packageName
            val scheme = "breenovoice"
            val authority = "voicehub.example"
            val path = PATH
            val uri = Uri.Builder().scheme(scheme).authority(authority).appendPath(path)
                .appendQueryParameter(QUERY_PACKAGE_NAME, packageName)
                .appendQueryParameter(QUERY_VOICE_TEXT, speechText)
                .appendQueryParameter(QUERY_ALGORITHM, ALGORITHM_HMAC_SHA256)
                .appendQueryParameter(QUERY_APPID, APPID_VALUE)
                .appendQueryParameter(QUERY_SID, SpeechTaskKeyUtils.sid)
                .appendQueryParameter(QUERY_SOURCE, SOURCE_VALUE)
            // Read once so that the query parameter and the signed string carry the same
            // timestamp. Reading it twice could cross a second boundary and make the two differ.
            val timestamp = currentTimestamp
            uri.appendQueryParameter(QUERY_TIMESTAMP, timestamp)
                .appendQueryParameter(QUERY_SIGN, buildSign(timestamp, packageName))

            val intent = Intent().apply {
                setAction(Intent.ACTION_VIEW)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setData(uri.build())
            }
            ActivityManagerProxy.handleCurrentApp(context)
            startActivitySafely(intent, context)
        }
    }

    private val currentTimestamp: String
        get() {
            // Whole seconds, truncated; for example, 1700000000123 ms becomes "1700000000".
            val timeSeconds = System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS
            return timeSeconds.toString()
        }

    private fun byteToHex(byteArray: Byte): String {
        // Two lowercase hex digits per byte; a negative byte such as -1 formats as "ff".
        return "%02x".format(byteArray)
    }

    private fun ByteArray.toHex(): String {
        return joinToString(separator = "") { byteToHex(it) }
    }

    /**
     * A new Mac is created and keyed on every call, so no Mac state carries over between
     * signatures. The 32 hash bytes become 64 hex characters.
     */
    private fun hmacSha256Hex(stringToEncrypt: String): String {
        val secretKeySpec = SecretKeySpec(
            SpeechTaskKeyUtils.decryptSpeechTaskKey(), "HMAC-SHA256"
        )
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(secretKeySpec)
        val hash = mac.doFinal(stringToEncrypt.toByteArray(Charsets.UTF_8))
        return hash.toHex()
    }

    private fun buildSign(timestamp: String, packageName: String): String {
        // key=value pairs joined by & in alphabetical key order. The voice text is not in this
        // string; only the fixed fields, the package and the timestamp are signed.
        val stringToEncrypt = "algorithm=$ALGORITHM_HMAC_SHA256&appid=$APPID_VALUE" +
            "&$QUERY_PACKAGE_NAME=$packageName&$QUERY_SID=${SpeechTaskKeyUtils.sid}&$QUERY_SOURCE=$SOURCE_VALUE" +
            "&$QUERY_TIMESTAMP=$timestamp"
        return hmacSha256Hex(stringToEncrypt)
    }
}
