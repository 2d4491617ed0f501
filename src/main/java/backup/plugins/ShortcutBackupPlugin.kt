/*
 * Writes every shortcut from ShortcutRepo into one JSON file on backup and reads it back on
 * restore. On restore the parsed list goes to ShortcutRepo first. The codes it returns then drive
 * four CardRepo refreshes, and the hotspot setting is recomputed from the stored auto shortcuts,
 * so the card and hotspot steps run only after restoreShortcuts has returned.
 */
package backup.plugins

import android.content.Context
import app.support.ResourceHandler
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import com.coloros.shortcuts.utils.updateSmartSoftApSettings
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 捷径的备份恢复能力提供者。
 */
class ShortcutBackupPlugin : ResourceHandler() {

    companion object {
        private const val TAG = "ShortcutAsDataBRPlugin"
        private const val SHORTCUT_FILENAME = "shortcuts.json"
    }

    /**
     * Private TypeToken subclass that keeps the List<Shortcut> element type at runtime, so Gson
     * can build Shortcut objects instead of generic maps.
     */
    private class ShortcutListType : TypeToken<List<Shortcut>>()

    /**
     * For folder "a/b" this gives "a/b/shortcuts.json"; backup and restore both go through this
     * name.
     */
    override fun resolvePath(folder: String): String {
        return folder + File.separator + SHORTCUT_FILENAME
    }

    /**
     * Backup shortcuts as JSON to the stream
     */
    override fun writeTo(context: Context, stream: FileOutputStream) {
        LogUtils2.d(TAG, "backup: as data")
        val shortcuts = ShortcutRepo.getInstance().findAll()
        shortcuts.map { shortcut ->
            shortcut.decodeLocationValue()
        }

        val shortcutJson = ShortcutGsonUtil.toJson(shortcuts)
        // A null or empty JSON string ends the backup without writing anything to the stream.
        if (shortcutJson.isNullOrEmpty()) return

        val data = shortcutJson.toByteArray()
        FileUtils.writeToFile(stream, data)
    }

    /**
     * Restore shortcuts from the backup stream
     */
    override fun readFrom(context: Context, stream: InputStream): Boolean {
        LogUtils2.d(TAG, "restore: as data")

        // 读取备份的数据
        val shortcutsContent = FileUtils.readStreamAsString(stream)
        // Empty content is reported as a failed restore; any non-empty content returns true, even
        // when parsing yields null.
        return if (shortcutsContent.isNotEmpty()) {
            val shortcuts = ShortcutGsonUtil.fromJsonType<List<Shortcut>>(
                shortcutsContent,
                ShortcutListType().type
            )
            LogUtils2.d(TAG, "getShortcuts, shortcuts size = ${shortcuts?.size}")

            shortcuts?.map { shortcut ->
                shortcut.encodeLocationValue()
            }
            LogUtils2.d(TAG, "getShortcuts, shortcuts size = ${shortcuts?.size}")

            // 恢复底层捷径
            val recoveredCodes = ShortcutRepo.getInstance().restoreShortcuts(shortcuts)
            ShortcutRepo.getInstance().syncEmptyCardDescriptions()

            // 用恢复结果更新卡片数据
            CardRepo.getInstance().refreshShortcutCards(recoveredCodes)
            CardRepo.getInstance().refreshLightShortcutCards(recoveredCodes)
            CardRepo.getInstance().flushBrRestoreBindPending(recoveredCodes)
            CardRepo.getInstance().warmBoundWidgetCodesCache(recoveredCodes)
            // 更新智能开启热点
            checkHotspotShortcut()
            true
        } else {
            false
        }
    }

    /**
     * 恢复智能开启热点
     */
    private fun checkHotspotShortcut() {
        //查询智能指令中是否有开启热点的卡片
        val checkAutoShortcutContainHotspot = ShortcutRepo.getInstance().findAutoShortcuts().any { shortcut ->
            shortcut.checkAutoShortcutContainHotspot()
        }
        LogUtils2.logDebug(TAG, "checkHostSpotShortcut = $checkAutoShortcutContainHotspot")
        // Passes true when at least one auto shortcut reports a hotspot action and false
        // otherwise, tagged with the restore reason string.
        updateSmartSoftApSettings(
            "shortcut restore",
            checkAutoShortcutContainHotspot
        )
    }

}
