/*
 * Collects the <app_info> entries of an <os_config> block as AppInfo objects. parse scans forward
 * on the shared parser, starting a fresh list at each <os_config> start tag and appending one
 * AppInfo per <app_info> start tag, and stops at </os_config>. Each AppInfo is built from resource
 * names, a literal package string and OS version bounds.
 */
package meta

import android.content.Context
import android.content.res.XmlResourceParser
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.spec_app_info.AppInfo
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class OsConfigMetaItem : MetaItem<List<AppInfo>> {

    /**
     * Stays null when parse meets no <os_config> start tag, and <app_info> tags seen before one
     * are dropped by the safe call.
     */
    var appInfos: MutableList<AppInfo>? = null
        private set

    override fun parse(context: Context, xmlResourceParser: XmlResourceParser): Boolean {
        try {
            var evenType = xmlResourceParser.eventType
            var tagName = xmlResourceParser.name
            // The parser is left on </os_config> (or at the end of the document if none is met),
            // and the next reader continues from that point.
            while (evenType != XmlPullParser.END_DOCUMENT &&
                    (evenType != XmlPullParser.END_TAG || tagName != TAG_OS_CONFIG)) {
                if (evenType == XmlPullParser.START_TAG && tagName == TAG_OS_CONFIG) {
                    // Another <os_config> start tag before the closing tag would replace this list
                    // and discard the entries already collected.
                    appInfos = ArrayList()
                }
                if (evenType == XmlPullParser.START_TAG && tagName == TAG_APP_INFO) {
                    appInfos?.add(parseOsInfo(xmlResourceParser))
                }
                evenType = xmlResourceParser.next()
                tagName = xmlResourceParser.name
            }
            // Returns false only when next() throws, after the error is logged.
            return true
        } catch (e: XmlPullParserException) {
            LogUtils2.logError(TAG, "parse error", e)
        } catch (e: IOException) {
            LogUtils2.logError(TAG, "parse io error", e)
        }

        return false
    }

    private fun parseOsInfo(parser: XmlResourceParser): AppInfo {
        LogUtils2.logDebug(TAG, "parseOsInfo: ")
        // The constructor arguments are name, package, icon, gray icon and show hint; only package
        // is a literal attribute value, and it is null when absent.
        val appInfo = AppInfo(
                ResourceUtil.getResNameById(parser.getAttributeResourceValue(MetaItem.namespace, "name", -1)),
                parser.getAttributeValue(MetaItem.namespace, "package"),
                ResourceUtil.getResNameById(parser.getAttributeResourceValue(MetaItem.namespace, "icon", -1)),
                ResourceUtil.getResNameById(parser.getAttributeResourceValue(MetaItem.namespace, "gray_icon", -1)),
                ResourceUtil.getResNameById(parser.getAttributeResourceValue(MetaItem.namespace, "show_hint", -1)))
        // Absent bounds give 0 and Int.MAX_VALUE, the same defaults ConfigMetaItem.addSetting
        // uses.
        appInfo.minOsVersion = parser.getAttributeIntValue(MetaItem.namespace, "min_os_version", 0)
        appInfo.maxOsVersion = parser.getAttributeIntValue(MetaItem.namespace, "max_os_version", Int.MAX_VALUE)
        return appInfo
    }

    companion object {

        private const val TAG = "OsConfigMetaItem"
        private const val TAG_OS_CONFIG = "os_config"
        private const val TAG_APP_INFO = "app_info"
    }
}
