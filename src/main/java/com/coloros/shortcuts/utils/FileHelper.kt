/*
 * Opens file-browsing and document-picker screens and writes text to content URIs. openFileBrowser
 * first asks an external file manager to show the public Downloads folder. It falls back to the
 * system document picker when no activity handles that intent. saveTextToDownloads turns a
 * Downloads file into a FileProvider URI and passes it to writeTextToUri.
 */
package com.coloros.shortcuts.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.base.utils.LogUtils2
import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter

object FileHelper {

    /**
     * 打开文件管理器
     */
    fun openFileBrowser(fragment: Fragment?, uri: Uri?) {
        // If the fragment has no context, nothing starts and no exception is thrown, so the
        // fallback picker is not shown either.
        try {
            val context = fragment?.context
            openDownloadsFolder(context)
        } catch (e: ActivityNotFoundException) {
            LogUtils2.logVerbose("FileManager", "openDocumentInFragment e:${e.message}")
            openDocumentPicker(fragment, uri)
        }
    }

    fun openDownloadsFolder(context: Context?) {
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val downDirPath = downloadDir?.absolutePath
        val intent = Intent().apply {
            // The directory path goes in the "CurrentDir" extra and is null if the Downloads
            // directory is unavailable.
            action = "oppo.filemanager.intent.action.BROWSER_FILE"
            putExtra("CurrentDir", downDirPath)
        }
        context?.startActivity(intent)
    }

    /**
     * Launched with startActivity rather than for a result, so the chosen document is not
     * delivered back to the fragment. The uri only hints where the picker starts.
     */
    fun openDocumentPicker(fragment: Fragment?, uri: Uri?) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/plain"
            putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
        }
        fragment?.startActivity(intent)
    }

    /**
     * A null context or uri makes this a no-op. Text is written as UTF-8 and flushed before
     * closing.
     */
    fun writeTextToUri(context: Context?, uri: Uri?, fileContent: String) {
        if (context == null) return
        val contentResolver = context.applicationContext.contentResolver
        uri?.let { fileUri ->
            contentResolver?.openOutputStream(fileUri).use { output ->
                BufferedWriter(OutputStreamWriter(output, "UTF-8")).apply {
                    write(fileContent)
                    flush()
                    close()
                }
                output?.close()
            }
        }
    }

    fun saveTextToDownloads(context: Context?, fileName: String, fileContent: String) {
        if (context == null) return
        val appContext = context.applicationContext
        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // getUriForFile throws IllegalArgumentException if this path is not covered by the
        // provider's configured paths.
        val downloadPath = downloadDir?.absolutePath ?: return
        val file = File(File(downloadPath), fileName)
        writeTextToUri(
            context,
            FileProvider.getUriForFile(
                appContext,
                "com.coloros.shortcuts.fileprovider",
                file
            ),
            fileContent
        )
    }

    fun createDocumentPicker(fragment: Fragment?, fileName: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, fileName)
            putExtra(
                DocumentsContract.EXTRA_INITIAL_URI,
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
            )
        }
        // The created document's URI comes back to the fragment's onActivityResult under request
        // code 255.
        fragment?.startActivityForResult(intent, 255)
    }
}
