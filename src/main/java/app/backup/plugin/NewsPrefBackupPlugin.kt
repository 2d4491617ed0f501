/*
 * Backs up and restores the news preferences as a single JSON file inside a folder given by the
 * caller. writeTo streams the cached JSON from NewsPrefOptionRepo. readFrom reads the whole stream
 * as text, passes it to the repo's import and returns that import's result.
 */
package app.backup.plugin

import android.content.Context
import app.support.ResourceHandler
import com.coloros.shortcuts.base.utils.FileUtils
import com.oplus.shortcuts.lab.repo.NewsPrefOptionRepo
import common.ActionCode
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Backup/Restore plugin for the news preferences.
 */
class NewsPrefBackupPlugin : ResourceHandler() {
    companion object {
        // Backup file name of news prefs
        private const val NEWS_PREF_FILE_NAME = "news_pref.json"
        private const val TAG = "NewsPrefBRPlugin"
    }

    override fun resolvePath(folder: String): String {
        Logger.log(TAG, "get file path: $NEWS_PREF_FILE_NAME")
        // For example, the folder "/data/backup" resolves to "/data/backup/news_pref.json" when
        // the platform separator is "/".
        return folder + File.separator + NEWS_PREF_FILE_NAME
    }

    override fun readFrom(context: Context, stream: InputStream): Boolean {
        Logger.log(TAG, "restore: as news prefs")
        val value = FileUtils.readStreamAsString(stream)
        return NewsPrefOptionRepo.instance.importPrefers(value)
    }

    override fun writeTo(context: Context, stream: FileOutputStream) {
        Logger.log(TAG, "backup:as news Prefs")
        val content = NewsPrefOptionRepo.instance.getCachedJson()
        // An empty cache writes nothing, so the output stream stays empty. Otherwise the text is
        // encoded with ActionCode.DEFAULT_CHARSET.
        if (content.length > 0) {
            val lines = content.toByteArray(ActionCode.DEFAULT_CHARSET)
            FileUtils.writeToFile(stream, lines)
        }
    }
}
