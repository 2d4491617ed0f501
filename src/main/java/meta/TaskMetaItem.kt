/*
 * Builds one TaskSpec from a <task> element and its children. parse requires the parser to sit on
 * the <task> start tag and reads its attributes. It then hands the same parser first to
 * OsConfigMetaItem, which runs to </os_config>, and then to ConfigMetaItem, which runs to </task>.
 * Because the two readers share one cursor in that order, <config> elements are collected only
 * when they come after </os_config>. A failure in either child reader becomes an
 * XmlPullParserException, which parse catches and reports as false.
 */
package meta

import android.content.Context
import android.content.res.XmlResourceParser
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import data.json.IntegerListJson
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class TaskMetaItem : MetaItem<TaskSpec> {

    /**
     * Replaced by a new TaskSpec on each parse, so after a failed parse this holds a partly filled
     * object.
     */
    var taskSpec: TaskSpec? = null
        private set

    override fun parse(context: Context, xmlResourceParser: XmlResourceParser): Boolean {
        taskSpec = TaskSpec()
        try {
            val eventType = xmlResourceParser.eventType
            val tagName = xmlResourceParser.name
            // On any other event the parser is not moved, and false is returned after a debug log.
            if (eventType == XmlPullParser.START_TAG && TAG_TASK == tagName) {
                // Attributes must be read first, while the parser is still on <task>, because both
                // child readers move it forward.
                parseTaskAttributes(xmlResourceParser)
                parseOsConfig(context, xmlResourceParser)
                parseConfig(context, xmlResourceParser)
                // Example: <task id="5"><os_config>…</os_config><config view_type="4"/></task>
                // ends with the parser on </task>, appInfos taken from the os block and one
                // SeekBar setting.
                return true
            } else {
                LogUtils2.logDebug(TAG, "parse error start tag: $tagName")
            }
        } catch (e: XmlPullParserException) {
            LogUtils2.logError(TAG, "parse error", e)
        }

        return false
    }

    private fun parseTaskAttributes(parser: XmlResourceParser) {
        val taskSpec = taskSpec ?: return
        taskSpec.id = parser.getAttributeIntValue(MetaItem.namespace, "id", -1)
        taskSpec.categoryResName = ResourceUtil.getResNameById(
                parser.getAttributeResourceValue(MetaItem.namespace, "category", -1))
        taskSpec.descriptionResName = ResourceUtil.getResNameById(
                parser.getAttributeResourceValue(MetaItem.namespace, "description", -1))
        // type defaults to 1, view_type to 0 and sort_id to 0, while id uses -1.
        taskSpec.type = parser.getAttributeIntValue(MetaItem.namespace, "type", 1)
        taskSpec.token = parser.getAttributeValue(MetaItem.namespace, "token")
        taskSpec.tag = parser.getAttributeValue(MetaItem.namespace, "tag")
        taskSpec.inputType = parser.getAttributeValue(MetaItem.namespace, "input_type")
        taskSpec.outputType = parser.getAttributeValue(MetaItem.namespace, "output_type")
        taskSpec.version = parser.getAttributeValue(MetaItem.namespace, "version")
        taskSpec.component = parser.getAttributeValue(MetaItem.namespace, "component")
        taskSpec.componentType = parser.getAttributeValue(MetaItem.namespace, "component_type")
        taskSpec.content = parser.getAttributeValue(MetaItem.namespace, "content")
        taskSpec.extra = parser.getAttributeValue(MetaItem.namespace, "extra")
        taskSpec.supportAutoShortcut = parser.getAttributeBooleanValue(MetaItem.namespace, "support_auto_shortcut", false)
        taskSpec.supportOneKeyShortcut = parser.getAttributeBooleanValue(MetaItem.namespace, "support_onekey_shortcut", false)
        // available is set to true for every parsed task, whatever the XML says.
        taskSpec.available = true
        taskSpec.sortId = parser.getAttributeIntValue(MetaItem.namespace, "sort_id", 0)
        // The mutex id lists are written as JSON text in the attributes and decoded by
        // IntegerListJson.fromJson.
        val mutexTaskIdsStr = parser.getAttributeValue(MetaItem.namespace, "mutex_task_ids")
        val mutexTriggerIdsStr = parser.getAttributeValue(MetaItem.namespace, "mutex_trigger_ids")
        taskSpec.mutexTaskIds = IntegerListJson.fromJson(mutexTaskIdsStr)
        taskSpec.mutexTriggerIds = IntegerListJson.fromJson(mutexTriggerIdsStr)
        taskSpec.revocable = parser.getAttributeBooleanValue(MetaItem.namespace, "revocable", false)
        taskSpec.viewType = parser.getAttributeIntValue(MetaItem.namespace, "view_type", 0)
    }

    @Throws(XmlPullParserException::class)
    private fun parseOsConfig(context: Context, xmlResourceParser: XmlResourceParser) {
        taskSpec?.let { taskSpec ->
            val osConfig = OsConfigMetaItem()
            // OsConfigMetaItem catches its own XmlPullParserException and IOException and returns
            // false; that false is turned back into an exception here, so parse stops before
            // reading configs.
            if (osConfig.parse(context, xmlResourceParser)) {
                taskSpec.appInfos = osConfig.appInfos
            } else {
                throw XmlPullParserException("parse os config error.")
            }
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseConfig(context: Context, xmlResourceParser: XmlResourceParser) {
        taskSpec?.let { taskSpec ->
            val configMetaItem = ConfigMetaItem()
            // The config scan ends at </task>, which leaves the parser where MetaParser.readItems
            // resumes.
            configMetaItem.setItemEndTag(TAG_TASK)
            if (configMetaItem.parse(context, xmlResourceParser)) {
                // ConfigMetaItem.parse always creates settings, so on success configSettingList is
                // replaced, possibly with an empty list.
                configMetaItem.settings?.let {
                    taskSpec.configSettingList = it
                }
            } else {
                throw XmlPullParserException("parse config error.")
            }
        }
    }

    companion object {

        private const val TAG = "TaskMetaItem"
        private const val TAG_TASK = "task"
    }
}
