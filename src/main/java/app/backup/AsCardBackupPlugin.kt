package app.backup

import android.content.Context
import app.support.ResourceHandler
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.BRSpEntity
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.CityCodeRepo
import com.coloros.shortcuts.carddata.repo.CityRepo
import com.coloros.shortcuts.carddata.repo.ContentRepo
import com.coloros.shortcuts.carddata.repo.FunctionCategoryRepo
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 卡片数据备份与恢复插件
 * 数据保存在 as_card.xml 中
 */
class AsCardBackupPlugin : ResourceHandler() {
    /**
     * TAG labels every log line from this class; FOLDER_CACHE and FOLDER_FILES are passed to
     * writeFilePath with each copied file's relative path, marking whether it was read from the
     * cache root or the files root; FILE_NAME_AS_CARD is the one file name joined to the folder in
     * resolvePath.
     */
    companion object {
        private const val TAG = "ShortcutAsCardBRPlugin"
        const val FOLDER_CACHE = "cache"
        const val FOLDER_FILES = "files"
        const val FILE_NAME_AS_CARD = "as_card.xml"
    }

    /**
     * 获取XML文件路径
     * @param folder 文件夹路径
     *
     * @return XML文件路径
     */
    override fun resolvePath(folder: String): String {
        // The folder is used as given, with no trimming. For example, "/sdcard/bk" becomes
        // "/sdcard/bk/as_card.xml" where the separator is "/", while "/sdcard/bk/" gives
        // "/sdcard/bk//as_card.xml".
        val path = folder + File.separator + FILE_NAME_AS_CARD
        LogUtils2.d(TAG, "getFilePath: $FILE_NAME_AS_CARD")
        return path
    }

    /**
     * 备份数据到指定 XML 文件
     *
     * @param stream 打开的输出流
     */
    override fun writeTo(
        context: Context,
        stream: FileOutputStream
    ) {
        LogUtils2.d(TAG, "backup:as card ")
        // prepare is called with the context before any section, and finish is called after all of
        // them. The XML text is read from toXmlString only after finish. Database sections are
        // written first. The files root is copied before the cache root, and the SP data comes
        // last.
        val writer = BackupWriter().apply {
            prepare(context)
            backupFunctionCategory(this)
            backupFunctionSpec(this)
            backupContent(this)
            backupSourceCard(this)
            backupCardList(this)
            backupCity(this)
            backupCityCode(this)
            backupFilesDir(this)
            backupCacheDir(this)
            backupSpData(this)
            finish()
        }
        val backupDataXmlContent = writer.toXmlString()
        // If toXmlString returns an empty string, nothing is written to the stream. Either way the
        // stream is not closed here; the caller keeps ownership of it.
        if (backupDataXmlContent.isNotEmpty()) {
            FileUtils.writeToFile(stream, backupDataXmlContent.toByteArray())
        }
        LogUtils2.d(TAG, "backup: as card done")
    }

    /**
     * 从指定 XML 文件恢复数据
     *
     * @param stream 打开的输入流
     */
    override fun readFrom(
        context: Context,
        stream: InputStream
    ): Boolean {
        LogUtils2.d(TAG, "restore: ")
        // The whole stream is read into one string in memory. Empty content skips every restore
        // step and returns false, so the caller can tell that no data was applied.
        val xmlContent = FileUtils.readStreamAsString(stream)
        if (xmlContent.isNotEmpty()) {
            val parser = AsCardXmlParser()
            parser.parseAsCardXml(xmlContent)
            LogUtils2.d(
                TAG,
                "restore: shortcutVersion=${parser.getShortcutVersionCode()} dbVersion=${parser.getVersion()}"
            )
            // Each restore step checks its own parsed list and does nothing but log when the list
            // is empty. A backup missing a section therefore leaves that table as it is, instead
            // of clearing it.
            restoreSpDataList(parser)
            restoreFunctionCategory(parser)
            restoreFunctionSpec(parser)
            restoreFunctionContent(parser)
            restoreSourceCard(parser)
            // Card images already on disk are deleted before the parsed cards are inserted. The
            // image files copied back later by restoreFilesList then become the ones on disk.
            CardRepo.getInstance().deleteAllCardImages()
            restoreCardList(parser)
            restoreCity(parser)
            restoreCityCode(parser)
            // 先恢复 files 文件夹下的文件，然后再恢复 cache 文件夹下的文件
            restoreFilesList(parser)
            restoreCacheList(parser)
            // The cards handed to the refresh come from the parser, not from a reload of the
            // repository. true is returned whenever the XML was non-empty, even if some file
            // copies failed and were only logged.
            refreshLauncherCards(parser.getCards())
            return true
        }
        return false
    }

    /**
     * 备份功能规格
     *
     * @param backupWriter 写入器
     */
    private fun backupFunctionSpec(backupWriter: BackupWriter) {
        LogUtils2.d(TAG, "backupFunctionSpec: ")
        // All function specs from FunctionSpecRepo.findAll are written as one section. The other
        // repositories are read through selectAll or getAllCards.
        backupWriter.writeFunctionSpecs(FunctionSpecRepo.getInstance().findAll())
    }

    private fun backupFunctionCategory(writer: BackupWriter) {
        LogUtils2.d(TAG, "backupFunctionCategory: ")
        // The categories are backed up before the specs. restore applies them in the same order,
        // categories first.
        val categoryList = FunctionCategoryRepo.getInstance().selectAll()
        writer.writeFunctionCategories(categoryList)
    }

    /**
     * 恢复功能规格
     *
     * @param parser XML 解析器
     */
    private fun restoreFunctionSpec(parser: AsCardXmlParser) {
        if (parser.getFunctionSpecs().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: function spec size:${parser.getFunctionSpecs().size}"
            )
            // Specs and categories are restored through updateAll. Contents, source cards, cards,
            // cities and city codes go through insertAll.
            FunctionSpecRepo.getInstance().updateAll(parser.getFunctionSpecs())
        } else {
            LogUtils2.d(TAG, "restore: function spec is empty")
        }
    }

    private fun restoreFunctionCategory(parser: AsCardXmlParser) {
        if (parser.getFunctionCategories().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: function category size:${parser.getFunctionCategories().size}"
            )
            FunctionCategoryRepo.getInstance().updateAll(parser.getFunctionCategories())
        } else {
            LogUtils2.d(TAG, "restore: function category is empty")
        }
    }

    private fun backupContent(backupWriter: BackupWriter) {
        LogUtils2.d(TAG, "backupContent: ")
        // Every row returned by ContentRepo.selectAll is written; there is no filtering here.
        backupWriter.writeContents(ContentRepo.getInstance().selectAll())
    }

    private fun restoreFunctionContent(parser: AsCardXmlParser) {
        if (parser.getContents().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: function content size:${parser.getContents().size}"
            )
            // Restored contents are only inserted; rows already in the repository are not removed
            // by this method.
            ContentRepo.getInstance().insertAll(parser.getContents())
        } else {
            LogUtils2.d(TAG, "restore: function content is empty")
        }
    }

    /**
     * 备份卡片列表
     * @param backupWriter 写入器
     */
    private fun backupCardList(backupWriter: BackupWriter) {
        LogUtils2.d(TAG, "backupCardList: ")
        // The cards list is written after the source cards, which matches the restore order of
        // source cards before cards.
        val cardList = CardRepo.getInstance().getAllCards()
        backupWriter.writeCards(cardList)
    }

    /**
     * 备份原始卡片
     * @param backupWriter 写入器
     */
    private fun backupSourceCard(backupWriter: BackupWriter) {
        LogUtils2.d(TAG, "backupSourceCard: ")
        val origins = SourceCardRepo.getInstance().selectAll()
        backupWriter.writeSourceCards(origins)
    }

    /**
     * 备份 Sp 数据
     * @param writer 写入器
     */
    private fun backupSpData(writer: BackupWriter) {
        LogUtils2.d(TAG, "backupSpData")
        // Unlike the other sections, no list is fetched here, because writeSpData is called with
        // no argument.
        writer.writeSpData()
    }

    /**
     * 获取需要备份的城市
     * @param writer 写入器
     */
    private fun backupCity(writer: BackupWriter) {
        LogUtils2.d(TAG, "backupCity: ")
        val cityList = CityRepo.getInstance().selectAll()
        // Cities and city codes come from separate repositories, so they are written as two
        // sections and restored by two calls.
        writer.writeCities(cityList)
    }

    /**
     * 获取需要备份的城市代码
     * @param writer 写入器
     */
    private fun backupCityCode(writer: BackupWriter) {
        LogUtils2.d(TAG, "backupCityCode: ")
        val cityCodeList = CityCodeRepo.getInstance().selectAll()
        writer.writeCityCodes(cityCodeList)
    }

    /**
     * 备份 cache 目录下的文件
     * @param writer 写入器
     */
    private fun backupCacheDir(writer: BackupWriter) {
        LogUtils2.d(TAG, "backupCacheDir: ")
        // Only direct children of each directory are listed, because listFiles is not recursive.
        // When a directory is missing, listFiles returns null and it is skipped. For example, path
        // "download" and file "a.png" give the subPath "download/a.png". A file is recorded with
        // writeFilePath only after its copy finishes. If fileDescriptorProvider, or its result for
        // that subPath, is null, the file is neither copied nor recorded. One try wraps all the
        // loops, so the first exception stops every remaining file and directory.
        val dirs = getCacheDirList()
        try {
            dirs.forEach { path ->
                val files = File(FileUtils.getCacheAbsolutePath(path)).listFiles()
                files?.forEach { file ->
                    val subPath = path + File.separator + file.name
                    fileDescriptorProvider?.let {
                        val backupUri = it.getFileDescriptorByPath(subPath)
                        backupUri?.let { uri ->
                            val inputStream = FileInputStream(file)
                            val fileOutputStream = FileOutputStream(uri)
                            inputStream.copyTo(fileOutputStream)
                            writer.writeFilePath(FOLDER_CACHE, subPath)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils2.e(TAG, "backupCacheDir error. ", e)
        }
    }

    /**
     * 备份 files 目录下的文件
     * @param writer 写入器
     */
    private fun backupFilesDir(writer: BackupWriter) {
        LogUtils2.d(TAG, "backupFilesDir: ")
        // This works the same way as backupCacheDir, but it resolves paths under the files root
        // and tags each recorded path with FOLDER_FILES. One exception ends the copying of all
        // four directories.
        val dirs = getFilesDirList()
        try {
            dirs.forEach { path ->
                val files = File(FileUtils.getFilesAbsolutePath(path)).listFiles()
                files?.forEach { file ->
                    val subPath = path + File.separator + file.name
                    fileDescriptorProvider?.let {
                        val backupUri = it.getFileDescriptorByPath(subPath)
                        backupUri?.let { uri ->
                            val inputStream = FileInputStream(file)
                            val fileOutputStream = FileOutputStream(uri)
                            inputStream.copyTo(fileOutputStream)
                            writer.writeFilePath(FOLDER_FILES, subPath)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils2.e(TAG, "backupFilesDir error. ", e)
        }
    }

    /**
     * 获取cache需要备份的目录列表
     */
    private fun getCacheDirList(): List<String> {
        // The list holds a single entry, the download directory path, which backupCacheDir
        // resolves against the cache root.
        val dirs = listOf(FileUtils.getDownloadDirPath())
        LogUtils2.d(TAG, "getCacheDirList: size=${dirs.size}")
        return dirs
    }

    /**
     * 获取Files需要备份的目录列表
     */
    private fun getFilesDirList(): List<String> {
        // The list holds four directories, each resolved against the files root: function icons,
        // snapshots, card sources and shortcut cards.
        val dirs = listOf(
            FileUtils.getFunctionIconDirPath(), FileUtils.getSnapshotDirPath(),
            FileUtils.getCardSrcDirPath(), FileUtils.getShortcutCardDirPath()
        )
        LogUtils2.d(TAG, "getFilesDirList: size=${dirs.size}")
        return dirs
    }

    /**
     * 恢复 SP 数据列表
     * @param parser XML解析器
     */
    private fun restoreSpDataList(parser: AsCardXmlParser) {
        // The size is logged even when it is zero. An empty list skips restoreSpData entirely.
        LogUtils2.d(TAG, "onSpDataList size:" + parser.getSpData().size)
        if (parser.getSpData().isNotEmpty()) {
            restoreSpData(parser.getSpData())
        }
    }

    /**
     * 刷新桌面卡片
     * @param cards 卡片集合
     */
    private fun refreshLauncherCards(cards: List<Card>) {
        val appWidgetIdList = ArrayList<String>()
        val cardRepo = CardRepo.getInstance()
        // One ArrayList is reused across cards. It is cleared before each card, so each
        // refreshOplusCard call gets only that card's widget codes. For example, a card whose
        // widgetCodeSet is {"7","9"} is refreshed with ["7","9"].
        cards.forEach { card ->
            appWidgetIdList.clear()
            appWidgetIdList.addAll(card.widgetCodeSet)
            LogUtils2.d(TAG, "refreshLauncherCard widgetCodeSize:${appWidgetIdList.size}")

            cardRepo.refreshOplusCard(card, appWidgetIdList)
        }
    }

    /**
     * 恢复 SP 数据
     *
     * @param spDataList 集合
     */
    private fun restoreSpData(spDataList: List<BRSpEntity>) {
        LogUtils2.d(TAG, "restoreSpData spDataList:" + spDataList.size)
        // The entries are applied one at a time in the order the parser returned them; each
        // BRSpEntity's apply does the write.
        spDataList.forEach { data ->
            data.apply()
        }
    }

    /**
     * 恢复缓存到目录
     * @param parser XML解析器
     */
    private fun restoreCacheList(parser: AsCardXmlParser) {
        if (parser.getCache().isNotEmpty()) {
            LogUtils2.d(TAG, "restore: cache list size:${parser.getCache().size}")
            // Passing true makes restoreDataFiles resolve each path under the cache root. This
            // runs after restoreFilesList, as the comment in readFrom requires.
            restoreDataFiles(parser.getCache(), true)
        } else {
            LogUtils2.d(TAG, "restore: files list is empty")
        }
    }

    /**
     * 恢复文件列表
     *
     * @param parser XML解析器
     */
    private fun restoreFilesList(parser: AsCardXmlParser) {
        if (parser.getFiles().isNotEmpty()) {
            LogUtils2.d(TAG, "restore: files list size:${parser.getFiles().size}")
            // Passing false makes restoreDataFiles resolve each path under the files root.
            restoreDataFiles(parser.getFiles(), false)
        } else {
            LogUtils2.d(TAG, "restore: files list is empty")
        }
    }

    /**
     * 恢复文件到目录
     * @param files 文件列表
     * @param target 文件路径，true表示cache，false表示files
     */
    private fun restoreDataFiles(files: List<String>, target: Boolean) {
        // Any path with a ".." segment is logged and skipped, and the loop moves to the next path.
        // When fileDescriptorProvider is null, or it returns null for a path, that path is skipped
        // without a log. The try covers one file at a time, so a failed copy is logged and the
        // remaining files are still restored.
        files.forEach { path ->
            if (hasParentSegment(path)) {
                LogUtils2.e(TAG, "restoreDataFiles: skip invalid path")
                return@forEach
            }
            val backupUri = fileDescriptorProvider?.getFileDescriptorByPath(path)
            backupUri?.let { uri ->
                try {
                    val fileTarget =
                        if (target) FileUtils.getCacheAbsolutePath(path) else FileUtils.getFilesAbsolutePath(path)
                    val destFile = File(fileTarget)
                    val destFolder = destFile.parentFile
                    // An existing file is deleted and then recreated empty before the copy. The
                    // parent directory is created first when it is missing, because createNewFile
                    // fails without it.
                    if (destFile.exists()) {
                        destFile.delete()
                    }
                    destFolder?.let {
                        if (!it.exists()) {
                            it.mkdirs()
                        }
                    }
                    destFile.createNewFile()
                    val inputStream = FileInputStream(uri) // 输入流
                    val outputStream = FileOutputStream(destFile) // 输出流
                    inputStream.copyTo(outputStream)
                } catch (e: Exception) {
                    LogUtils2.logThrowable(TAG, "restoreDataFiles: copy data files error", e)
                }
            }
        }
    }

    /**
     * 判断相对路径中是否包含上级目录片段
     * @param path 相对路径
     */
    private fun hasParentSegment(path: String): Boolean =
        path.split('/', '\\').any { it == ".." }

    /**
     * 恢复卡片列表
     *
     * @param parser XML解析器
     */
    private fun restoreCardList(parser: AsCardXmlParser) {
        if (parser.getCards().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: card size:${parser.getCards().size}"
            )
            // The restored cards are only inserted; refreshLauncherCards later uses the same
            // parsed list.
            CardRepo.getInstance().insertAll(parser.getCards())
        } else {
            LogUtils2.d(TAG, "restore: card is empty")
        }
    }

    private fun restoreSourceCard(parser: AsCardXmlParser) {
        if (parser.getSourceCards().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: source card size:${parser.getSourceCards().size}"
            )
            // Source cards are inserted before restoreCardList runs.
            SourceCardRepo.getInstance().insertAll(parser.getSourceCards())
        } else {
            LogUtils2.d(TAG, "restore: source card is empty")
        }
    }

    private fun restoreCity(parser: AsCardXmlParser) {
        if (parser.getCities().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: city size:${parser.getCities().size}"
            )
            // The cities are inserted as parsed; any rows already in the repository are left alone
            // by this call.
            CityRepo.getInstance().insertAll(parser.getCities())
        } else {
            LogUtils2.d(TAG, "restore: city is empty")
        }
    }

    private fun restoreCityCode(parser: AsCardXmlParser) {
        if (parser.getCityCodes().isNotEmpty()) {
            LogUtils2.d(
                TAG,
                "restore: city code size:${parser.getCityCodes().size}"
            )
            CityCodeRepo.getInstance().insertAll(parser.getCityCodes())
        } else {
            LogUtils2.d(TAG, "restore: city code is empty")
        }
    }

    /**
     * 复制流，完成后关闭两个流
     * @receiver 输入
     * @param output 输出
     */
    private fun InputStream.copyTo(output: FileOutputStream) {
        // Inside this class, calls such as inputStream.copyTo(fileOutputStream) use this member
        // extension, so both streams are closed after each copy, even when read or write throws.
        // Data moves in 1024-byte chunks until read returns -1.
        use { input ->
            output.use {
                val buffer = ByteArray(1024)
                var byteCount = input.read(buffer)
                while (byteCount != -1) {
                    it.write(buffer, 0, byteCount)
                    byteCount = input.read(buffer)
                }
            }
        }
    }
}
