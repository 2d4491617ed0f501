/*
 * Decrypts the bytes of the SpeechTaskKey asset using a key string read from the speech_task_sid
 * resource.
 */
package com.coloros.shortcuts.utils

import app.AppContext
import com.coloros.shortcuts.R.string as AppStrings
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object SpeechTaskKeyUtils {

    /**
     * Lazy, so the resource is read once on first access and reused by every later decrypt.
     */
    val sid: String by lazy { loadSpeechTaskSid() }

    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decryptSpeechTaskKey(): ByteArray {
        val sid = this.sid
        val content = FileUtils.loadFromAsset(AppContext.instance.context, "SpeechTaskKey")
        val fileContent = String(content, Charsets.UTF_8)
        // The asset is decoded as UTF-8 text before decryption; any of the declared crypto
        // exceptions reaches the caller.
        return EncryptionUtil.decryptWithKey(fileContent, sid)
    }

    private fun loadSpeechTaskSid(): String {
        return ResourceUtil.getStringFromAny(
            AppStrings.speech_task_sid
        )
    }
}
