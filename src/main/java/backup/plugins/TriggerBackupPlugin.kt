/*
 * Serializes every TriggerSpec from TriggerSpecRepository into one JSON file on backup. On restore
 * it parses that file back and hands the list to refreshViewTypes. Restore reports success for any
 * non-empty file, even if nothing could be parsed.
 */
package backup.plugins

import android.content.Context
import app.support.ResourceHandler
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 触发器的备份恢复能力提供者。
 */
class TriggerBackupPlugin : ResourceHandler() {

    companion object {
        private const val TAG = "TriggerAsDataBRPlugin"
        private const val TRIGGER_FILENAME = "trigger.json"
    }

    /**
     * Keeps the List<TriggerSpec> type at runtime for Gson's generic parsing.
     */
    private class TriggerListType : TypeToken<List<TriggerSpec>>()

    /**
     * Gives folder + separator + "trigger.json", the same name for backup and restore.
     */
    override fun resolvePath(folder: String): String {
        LogUtils2.d(TAG, "getFilePath: $TRIGGER_FILENAME")
        return folder + File.separator + TRIGGER_FILENAME
    }

    /**
     * Backup triggers as JSON to the stream
     */
    override fun writeTo(context: Context, stream: FileOutputStream) {
        LogUtils2.d(TAG, "backup: as data")
        val triggers = TriggerSpecRepository.getInstance().findAll()

        val shortcutJson = ShortcutGsonUtil.toJson(triggers)
        // Null or empty JSON means nothing is written to the stream.
        if (shortcutJson.isNullOrEmpty()) return
        val data = shortcutJson.toByteArray()
        FileUtils.writeToFile(stream, data)
    }

    /**
     * Restore triggers from the backup stream
     */
    override fun readFrom(context: Context, stream: InputStream): Boolean {
        LogUtils2.d(TAG, "restore: as data")
        val triggersContent = FileUtils.readStreamAsString(stream)

        return if (triggersContent.isNotEmpty()) {
            val triggers = ShortcutGsonUtil.fromJsonType<List<TriggerSpec>>(
                triggersContent,
                TriggerListType().type
            )
            LogUtils2.d(TAG, "triggers size=${triggers?.size}")
            // A null or empty parse result skips the repository call but still returns true.
            if (!triggers.isNullOrEmpty()) {
                // The value refreshViewTypes returns is only logged; it does not affect the
                // result.
                TriggerSpecRepository.getInstance().refreshViewTypes(triggers).also {
                    LogUtils2.d(TAG, "size=$it")
                }
            }
            true
        } else {
            false
        }
    }

}
