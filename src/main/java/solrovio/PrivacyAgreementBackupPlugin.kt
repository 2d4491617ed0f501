/*
 * Backs up and restores the privacy-agreement state through one privacy_agreement.json entry under
 * the given parent path. writeTo writes the text exported by PreloadUtils as bytes, and readFrom
 * reads the whole stream back into a string and returns whatever PreloadUtils reports for the
 * restore.
 */
package solrovio

import android.content.Context
import app.support.ResourceHandler as BackupRestoreResourceHandler
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Privacy agreement backup & restore support plugin.
 */
class PrivacyAgreementBackupPlugin : BackupRestoreResourceHandler() {

    override fun resolvePath(sourceParent: String): String {
        // For example, a parent of /data/bk resolves to /data/bk/privacy_agreement.json where the
        // separator is a slash.
        return sourceParent + File.separator + "privacy_agreement.json"
    }

    override fun writeTo(context: Context, output: FileOutputStream) {
        LogUtils2.logDebug(TAG, "backup: privacy agreement")
        val agreement = PreloadUtils.exportAgreementForBackup()
        FileUtils.writeToFile(output, agreement.toByteArray())
        // The logged figure is agreement.length, a character count; it equals the number of bytes
        // written only when the text is ASCII.
        LogUtils2.logDebug(TAG, "backup: privacy agreement done, bytes=${agreement.length}")
    }

    override fun readFrom(context: Context, input: InputStream): Boolean {
        LogUtils2.logDebug(TAG, "restore: privacy agreement")
        val agreement = FileUtils.readStreamAsString(input)
        // Empty input logs a warning and skips restore; otherwise the restore result is
        // returned.
        if (agreement.isEmpty()) {
            LogUtils2.logWarn(TAG, "restore: privacy_agreement.json is empty, skip restore")
            return false
        }
        return PreloadUtils.restoreAgreementFromBackup(agreement)
    }

    companion object {
        private const val TAG = "PrivacyAgreementBRPlugin"
    }
}
