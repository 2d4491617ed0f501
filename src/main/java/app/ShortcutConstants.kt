/*
 * Holds fixed lookup data for the shortcut app: package names, integer code lists and a
 * code-to-code map, dp sizes converted to pixels, two prebuilt permission intents and a content
 * URI. Each nested object is initialized separately on first access, so its values are computed
 * only when that group is first used.
 */
package app

import android.content.Intent
import android.net.Uri
import com.coloros.shortcuts.base.utils.ResourceUtil

object ShortcutConstants {
    internal object LauncherPackages {
        val packages = arrayOf(
            "com.coloros.shortcuts",
            "com.android.systemui",
            "com.android.launcher",
            "com.oppo.launcher",
            "net.oneplus.launcher",
            "com.coloros.assistantscreen",
            "com.heytap.speechassist",
            "com.heytap.quicksearchbox",
            "com.heytap.market",
            "com.oplus.pantanal.ums",
            "com.oplus.metis",
            "com.oplus.matrix"
        )
    }

    internal object ResultCodes {
        /**
         * Kept in the order written, including the 0 entry; a List, so membership checks scan it
         * in order.
         */
        val codes = listOf(10100, 10101, 10102, 10103, 10104, 10105, 10106, 10107, 10108, 10109, 10110, 10111, 10112, 10114, 0, 10115, 10116, 10207)
    }

    internal object DimenSizes {
        /**
         * Converted once, when DimenSizes is first touched, so later display density changes are
         * not reflected.
         */
        val size8 = ResourceUtil.dpToPx(8f)

        val size10 = ResourceUtil.dpToPx(10f)

        val size16 = ResourceUtil.dpToPx(16f)

        val size20 = ResourceUtil.dpToPx(20f)

        val size24 = ResourceUtil.dpToPx(24f)

        private val size32 = ResourceUtil.dpToPx(32f)
    }

    internal object PermissionIntents {
        @JvmStatic
        val requestPermissionIntent = Intent().apply {
            action = "oplus.intent.action.sceneservice.REQUEST_PERMISSION"
            // Setting the package limits resolution to that one package.
            setPackage("com.coloros.sceneservice")
        }

        @JvmStatic
        val guideForUbiquitousIntent = Intent().apply {
            action = "com.oplus.metis.v2.ui.permission.GuideForUbiquitous"
            setPackage("com.oplus.metis")
        }
    }

    internal object CodeMapping {
        /**
         * Not one-to-one: 30033 and 30035 both map to "30037", and "30037" maps back only to
         * 30033. Values are strings, so callers must convert them before using them as keys again.
         */
        val codeMap = hashMapOf<Int, String>().apply {
            put(30033, "30037")
            put(30034, "30038")
            put(30035, "30037")
            put(30036, "30038")
            put(30037, "30033")
            put(30038, "30034")
        }
    }

    internal object CodeGroups {
        val primaryCodes = listOf(24009, 24008, 20002, 20004, 24001, 24006)
        val secondaryCodes = listOf(30001, 30006)
    }

    private val baseUri: Uri = Uri.parse("content://com.coloros.smartdrive.data.DataProvider")

    @JvmField
    val smartDriveSettingsUri: Uri = Uri.withAppendedPath(baseUri, "smart_drive_settings")
}
