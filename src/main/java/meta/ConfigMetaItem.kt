/*
 * Reads the <config> elements of one XML block into a list of ConfigSetting objects, one per
 * element. parse walks the shared pull parser forward from its current event until the end tag
 * named by setItemEndTag, so that tag must be set first. Each <config> start tag goes to
 * parseItem, which picks a typed parse method by the view_type attribute. Every typed method fills
 * its object from resource-id attributes turned into resource names through ResourceUtil, then
 * hands it to addSetting, which adds the OS version bounds and appends it to settings. The parser
 * is left on the matched end tag, and the caller continues from there.
 */
package meta

import android.content.Context
import android.content.res.XmlResourceParser
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

/**
 * The result is exposed through settings rather than returned from parse; parse only reports
 * success.
 */
class ConfigMetaItem : MetaItem<List<ConfigSetting>> {

    /**
     * Rebuilt as an empty list at each parse call, so results of an earlier parse are dropped; it
     * can be read from outside but is only written here.
     */
    var settings: MutableList<ConfigSetting>? = null
        private set
    /**
     * Name of the end tag that stops parse; while it is null no END_TAG name can match it, so the
     * scan runs to the end of the document.
     */
    private var itemEndTag: String? = null

    /**
     * Must be called before parse; TaskMetaItem passes "task" so the scan ends at its owning
     * task's closing tag.
     */
    fun setItemEndTag(tag: String?) {
        itemEndTag = tag
    }

    /**
     * Every resource attribute is read with -1 as the absent value, and that id is handed straight
     * to ResourceUtil.getResNameById; app_name goes through getAppNameResName, which adds only a
     * debug log to the same lookup.
     */
    private fun parseRadioItemSpeech(xmlResourceParser: XmlResourceParser) {
        val itemSpeech = ConfigSetting.RadioItemSpeech()

        itemSpeech.appIconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_icon", -1))
        itemSpeech.appNameResName = getAppNameResName(xmlResourceParser)
        itemSpeech.radioOptionsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "radio_options", -1))
        itemSpeech.radioIconsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "radio_icons", -1))
        itemSpeech.template = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "template", -1))
        addSetting(itemSpeech, xmlResourceParser)
    }

    /**
     * Same shape as parseRadioItemSpeech, with edit_options and edit_hints in place of the radio
     * option and icon resources.
     */
    private fun parseEditItemSpeech(xmlResourceParser: XmlResourceParser) {
        val editItemSpeech = ConfigSetting.EditItemSpeech()

        editItemSpeech.appIconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_icon", -1))
        editItemSpeech.appNameResName = getAppNameResName(xmlResourceParser)
        editItemSpeech.editOptionsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "edit_options", -1))
        editItemSpeech.editHintsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "edit_hints", -1))
        editItemSpeech.template = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "template", -1))
        addSetting(editItemSpeech, xmlResourceParser)
    }

    /**
     * Unlike the speech variants, this reads no app icon, name or template, only four resource
     * references: options, icons, packages and values.
     */
    private fun parseRadioItemChoice(xmlResourceParser: XmlResourceParser) {
        val itemChoice = ConfigSetting.RadioItemChoice()
        itemChoice.radioOptionsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "radio_options", -1))
        itemChoice.radioIconsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "radio_icons", -1))
        itemChoice.radioPackagesResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "radio_packages", -1))
        itemChoice.radioValuesResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "radio_values", -1))
        addSetting(itemChoice, xmlResourceParser)
    }

    /**
     * Reads app_name directly instead of through getAppNameResName; the resolved name is the same,
     * and only the debug log is skipped.
     */
    private fun parseClock(xmlResourceParser: XmlResourceParser) {
        val clock = ConfigSetting.Clock()

        clock.appIconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_icon", -1))
        clock.appNameResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_name", -1))
        addSetting(clock, xmlResourceParser)
    }

    /**
     * The plain speech item carries the icon, name and template shared by the radio and edit
     * variants, with no option resources.
     */
    private fun parseItemSpeech(xmlResourceParser: XmlResourceParser) {
        val itemSpeech = ConfigSetting.ItemSpeech()

        itemSpeech.appIconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_icon", -1))
        itemSpeech.appNameResName = getAppNameResName(xmlResourceParser)
        itemSpeech.template = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "template", -1))
        addSetting(itemSpeech, xmlResourceParser)
    }

    private fun parseSeekBar(xmlResourceParser: XmlResourceParser) {
        val seekBar = ConfigSetting.SeekBar()

        seekBar.desResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "description", -1))
        // min, max and spec_id are plain integers, not resource ids, and each falls back to -1
        // when the attribute is absent; nothing here ties min to max.
        seekBar.min = xmlResourceParser.getAttributeIntValue(MetaItem.namespace, "min", -1)
        seekBar.max = xmlResourceParser.getAttributeIntValue(MetaItem.namespace, "max", -1)
        seekBar.specId = xmlResourceParser.getAttributeIntValue(MetaItem.namespace, "spec_id", -1)
        // The percent sign is shown unless the XML sets show_percent_sign to false.
        seekBar.isShowPercentSign = xmlResourceParser.getAttributeBooleanValue(
                MetaItem.namespace, "show_percent_sign", true)
        addSetting(seekBar, xmlResourceParser)
    }

    private fun parseHighlight(xmlResourceParser: XmlResourceParser) {
        val highlight = ConfigSetting.Highlight()
        highlight.packagesResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "packages", -1))
        highlight.appsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "apps", -1))
        // The attribute is apps_icon, while the field is appIconsResName.
        highlight.appIconsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "apps_icon", -1))
        // execute_id is read as a plain integer, -1 when absent.
        highlight.executeId = xmlResourceParser.getAttributeIntValue(MetaItem.namespace, "execute_id", -1)
        addSetting(highlight, xmlResourceParser)
    }

    private fun parseHealth(xmlResourceParser: XmlResourceParser) {
        val health = ConfigSetting.Health()
        health.appIconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_icon", -1))
        health.appNameResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_name", -1))
        // The attribute name is camelCase, unlike the snake_case names elsewhere, and it defaults
        // to 1 rather than -1.
        health.sportMode = xmlResourceParser.getAttributeIntValue(MetaItem.namespace, "sportMode", 1)
        addSetting(health, xmlResourceParser)
    }

    private fun parseExecuteApp(xmlResourceParser: XmlResourceParser) {
        val executeApp = ConfigSetting.ExecuteApp()

        executeApp.appIconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_icon", -1))
        executeApp.appNameResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_name", -1))
        // actions is a string-array resource; it is copied into a list only for a positive id, so
        // when the attribute is absent (-1) executeApp.actions keeps whatever value its
        // constructor gave it.
        val resActions = xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "actions", -1)
        if (resActions > 0) {
            executeApp.actions = ResourceUtil.getStringArrayById(resActions).toList()
        }
        // deeplink is taken as a literal string, not a resource, and is null when the attribute is
        // missing.
        executeApp.deeplink = xmlResourceParser.getAttributeValue(MetaItem.namespace, "deeplink")
        addSetting(executeApp, xmlResourceParser)
    }

    private fun parseListOptions(xmlResourceParser: XmlResourceParser) {
        val listOptions = ConfigSetting.ListOptions()

        listOptions.iconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "icon", -1))
        listOptions.titleResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "title", -1))
        listOptions.optionsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "options", -1))
        // Summaries may have an alternate resource, and getSummariesResName chooses between the
        // two.
        listOptions.summariesResName = getSummariesResName(xmlResourceParser)
        // values follows the same positive-id rule as actions in parseExecuteApp, so an absent
        // attribute leaves listOptions.values untouched.
        val resIntValues = xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "values", -1)
        if (resIntValues > 0) {
            listOptions.values = ResourceUtil.getStringArrayById(resIntValues).toList()
        }
        addSetting(listOptions, xmlResourceParser)
    }

    private fun parseActionListOptions(xmlResourceParser: XmlResourceParser) {
        val actionListOptions = ConfigSetting.ActionListOptions()

        // The attribute here is literally named optionsResName, though it holds a resource id like
        // the others.
        actionListOptions.optionResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "optionsResName", -1))
        val resIntActions = xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "actions", -1)
        if (resIntActions > 0) {
            actionListOptions.actions = ResourceUtil.getStringArrayById(resIntActions).toList()
        }
        addSetting(actionListOptions, xmlResourceParser)
    }

    private fun parseDialogInput(xmlResourceParser: XmlResourceParser) {
        val dialogInput = ConfigSetting.DialogInput()

        dialogInput.titleResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "title", -1))
        dialogInput.hintResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "hint", -1))
        addSetting(dialogInput, xmlResourceParser)
    }

    private fun parseLocation(xmlResourceParser: XmlResourceParser) {
        val location = ConfigSetting.Location()

        location.iconResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "icon", -1))
        location.titleResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "title", -1))
        location.appsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "apps", -1))
        location.packagesResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "packages", -1))
        location.mapsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "maps", -1))
        location.appIconsResName = ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "apps_icon", -1))
        addSetting(location, xmlResourceParser)
    }

    private fun parseMessageDialog(xmlResourceParser: XmlResourceParser) {
        val messageDialog = ConfigSetting.MessageDialog()
        // dialog_title and dialog_message are stored as resource names, even though these fields
        // lack the ResName suffix.
        messageDialog.dialogTitle =
                ResourceUtil.getResNameById(
                        xmlResourceParser.getAttributeResourceValue(
                                MetaItem.namespace, "dialog_title", -1))
        messageDialog.dialogMessage =
                ResourceUtil.getResNameById(
                        xmlResourceParser.getAttributeResourceValue(
                                MetaItem.namespace, "dialog_message", -1))
        addSetting(messageDialog, xmlResourceParser)
    }

    /**
     * Returns true when the scan reaches the end tag or the end of the document. An
     * XmlPullParserException or IOException from next() is logged and gives false, and settings
     * then keeps whatever was added before the failure.
     */
    override fun parse(context: Context, xmlResourceParser: XmlResourceParser): Boolean {
        try {
            // This is set before the try, so settings is non-null after any call, even a failed
            // one.
            settings = ArrayList()
            var evenType = xmlResourceParser.eventType
            var tagName = xmlResourceParser.name
            // The loop continues until both the event is END_TAG and the name matches, or the
            // document ends. Other end tags, including </config>, are stepped over.
            while (evenType != XmlPullParser.END_DOCUMENT &&
                    (evenType != XmlPullParser.END_TAG || tagName != itemEndTag)) {
                // Only start tags named config produce a setting, and other elements are passed
                // over. Attributes are read while the parser still sits on this start tag, before
                // next() moves away.
                if (evenType == XmlPullParser.START_TAG && tagName == "config") {
                    parseItem(xmlResourceParser)
                }
                evenType = xmlResourceParser.next()
                tagName = xmlResourceParser.name
            }
            // Example: with itemEndTag "task" and the events <config/>, <config/>, </task>, two
            // settings are added and the parser stops on </task>.
            return true
        } catch (e: XmlPullParserException) {
            LogUtils2.logError(TAG, "parse error", e)
        } catch (e: IOException) {
            LogUtils2.logError(TAG, "parse io error", e)
        }

        return false
    }

    private fun parseItem(xmlResourceParser: XmlResourceParser) {
        // A missing view_type yields -1, which matches no constant and takes the default branch.
        // Example: view_type="4" equals SEEK_BAR and goes to parseSeekBar, while view_type="2" has
        // no constant, so a bare ConfigSetting(2) is added.
        val viewType = xmlResourceParser.getAttributeIntValue(MetaItem.namespace, "view_type", -1)
        LogUtils2.logDebug(TAG, "addItemAttributes viewType:$viewType")
        when (viewType) {
            LIST_OPTIONS -> parseListOptions(xmlResourceParser)
            DIALOG_INPUT -> parseDialogInput(xmlResourceParser)
            SEEK_BAR -> parseSeekBar(xmlResourceParser)
            EXECUTE_APP -> parseExecuteApp(xmlResourceParser)
            LOCATION -> parseLocation(xmlResourceParser)
            MESSAGE_DIALOG -> parseMessageDialog(xmlResourceParser)
            HIGHLIGHT -> parseHighlight(xmlResourceParser)
            HEALTH -> parseHealth(xmlResourceParser)
            ACTION_LIST_OPTIONS -> parseActionListOptions(xmlResourceParser)
            RADIO_ITEM_SPEECH -> parseRadioItemSpeech(xmlResourceParser)
            EDIT_ITEM_SPEECH -> parseEditItemSpeech(xmlResourceParser)
            RADIO_ITEM_CHOICE -> parseRadioItemChoice(xmlResourceParser)
            CLOCK -> parseClock(xmlResourceParser)
            ITEM_SPEECH -> parseItemSpeech(xmlResourceParser)
            else -> {
                // Unknown types are still kept as base ConfigSetting objects that carry only the
                // view type and OS bounds, so the list holds one entry per <config> element.
                addDefaultSetting(viewType, xmlResourceParser)
                LogUtils2.logDebug(TAG, "The error viewType#$viewType")
            }
        }
    }

    private fun addDefaultSetting(viewType: Int, xmlResourceParser: XmlResourceParser) {
        addSetting(ConfigSetting(viewType), xmlResourceParser)
    }

    private fun addSetting(setting: ConfigSetting, xmlResourceParser: XmlResourceParser) {
        // Without these attributes the range runs from 0 to Integer.MAX_VALUE. The bounds come
        // from the same <config> start tag the typed method read, so addSetting must run before
        // the parser advances.
        setting.maxOsVersion = xmlResourceParser.getAttributeIntValue(
                MetaItem.namespace, "max_os_version", Integer.MAX_VALUE)
        setting.minOsVersion = xmlResourceParser.getAttributeIntValue(
                MetaItem.namespace, "min_os_version", 0)
        // The elvis fallback covers a null list; parse already creates one, so on that path the
        // existing list is reused.
        val list = settings ?: ArrayList()
        list.add(setting)
        settings = list
    }

    private fun getSummariesResName(xmlResourceParser: XmlResourceParser): String? {
        LogUtils2.logDebug(TAG, "getSummariesResName")

        // summaries_s is an optional second resource. When its id is positive,
        // ResourceUtil.pickResIdForOs decides which of the two ids is used; otherwise the plain
        // summaries id, possibly -1, is resolved.
        val summaries = xmlResourceParser.getAttributeResourceValue(
                MetaItem.namespace, "summaries", -1)
        val summariesIdForS = xmlResourceParser.getAttributeResourceValue(
                MetaItem.namespace, "summaries_s", -1)

        return ResourceUtil.getResNameById(if (summariesIdForS > 0) {
            ResourceUtil.pickResIdForOs(summaries, summariesIdForS)
        } else {
            summaries
        })
    }

    /**
     * Used by the speech parsers; parseClock, parseHealth and parseExecuteApp do the same lookup
     * inline.
     */
    private fun getAppNameResName(xmlResourceParser: XmlResourceParser): String? {
        LogUtils2.logDebug(TAG, "getAppNameResName")

        return ResourceUtil.getResNameById(
                xmlResourceParser.getAttributeResourceValue(MetaItem.namespace, "app_name", -1))
    }

    companion object {

        private const val TAG = "ConfigMetaItem"

        // view_type values of a <config> element
        private const val LIST_OPTIONS = 1
        private const val LOCATION = 3
        private const val SEEK_BAR = 4
        private const val DIALOG_INPUT = 7
        private const val ACTION_LIST_OPTIONS = 9
        private const val CLOCK = 10
        private const val HEALTH = 11
        private const val EDIT_ITEM_SPEECH = 12
        private const val RADIO_ITEM_SPEECH = 13
        private const val EXECUTE_APP = 14
        private const val RADIO_ITEM_CHOICE = 15
        private const val ITEM_SPEECH = 16
        private const val MESSAGE_DIALOG = 17
        /**
         * Values 2, 5, 6, 8 and 18 to 21 have no constant and fall to addDefaultSetting.
         */
        private const val HIGHLIGHT = 22
    }
}
