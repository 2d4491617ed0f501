/*
 * Parses an XML rules template into a map of named rule strings per id plus a version number, then
 * on update decides whether every stored shortcut rule must be regenerated. parseStream hands the
 * stream to loadRulesTemplate, which fills templates and version. notifyUpdate then checks a
 * settings fingerprint against the repository's rules hash, and the saved version against the
 * parsed one. TriggerRuleProvider reads templates by its own key, so it only finds rule text once
 * a parse has filled the map.
 */
package com.coloros.shortcuts.register.metis.rule

import com.coloros.shortcuts.base.romupdate.RomConfig
import com.coloros.shortcuts.base.utils.AppSettingsUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.db.repo.ShortcutRuleRepo
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

class RulesTemplateConfig : RomConfig() {
    companion object {
        private const val TAG = "RulesTemplateConfig"

        private const val NODE_VERSION = "version"
        private const val NODE_CONFIG_RULES = "config_rules"
        private const val ATTR_ID = "id"
        private const val ATTR_NAME = "name"
        private const val DEFAULT_NAME = "default"
    }

    /**
     * Maps each config_rules id to its value entries keyed by name, with unnamed values stored
     * under "default"; it is rebuilt from scratch on every parse.
     */
    val templates = HashMap<String, HashMap<String, String>>()
    /**
     * Stays -1 until a version element is read, and falls back to -1 when that element's text is
     * not a number.
     */
    private var version: Long = -1

    override fun parseStream(inputStream: InputStream) {
        loadRulesTemplate(inputStream)
    }

    override fun notifyUpdate() {
        LogUtils2.d(TAG, "RulesTemplateConfig updateConfig")
        updating.set(true)
        // 检测下规则变化哈希值
        val latestRulesHashCode = ShortcutRuleRepo.getInstance().getRulesHashCode()
        val verifyHashCode = AppSettingsUtils.getSecureInt(
            "SETTING_KEY_SHORTCUTS_RULE_FINGERPRINT", 0
        )
        LogUtils2.d(TAG, "metisVerifyHashCode=$verifyHashCode, verifyHashCode=$latestRulesHashCode")
        // A fingerprint mismatch forces a full regeneration and returns early, so the saved
        // version is left unchanged in that case.
        if (verifyHashCode != latestRulesHashCode) {
            LogUtils2.d(TAG, "need update all shortcut rules")
            ShortcutRuleRepo.getInstance().updateAllShortcutRules()
            return
        }
        val oldRuleVersion =
            SpUtils.getLong("shortcut", "apps_metis_rule_config_version", -1L)
        LogUtils2.d(
            TAG,
            "current version check, oldRuleVersion=$oldRuleVersion, currentRulesVersion=$version"
        )
        // Only a strictly newer parsed version triggers regeneration; when neither value was ever
        // set, -1 < -1 is false and nothing happens. The new version is saved only after the
        // update call has been made.
        if (oldRuleVersion < version) {
            // 规则变更了，需要更新所有快捷指令
            LogUtils2.d(TAG, "current rules config change, need update all rules")
            ShortcutRuleRepo.getInstance().updateAllShortcutRules()
            // 保存下规则版本号到本地
            SpUtils.putValueAsync(
                "shortcut", "apps_metis_rule_config_version", version
            )
        }
        LogUtils2.d(TAG, "RulesTemplateConfig updateConfig finished")
    }

    override fun getCurrentVersion(): Long {
        return version
    }

    override fun getRequiredVersion(): Long {
        return 2025050500
    }

    val updating = AtomicBoolean(false)

    private fun loadRulesTemplate(inputStream: InputStream) {
        LogUtils2.d(TAG, "start loadRulesTemplate")
        runCatching {
            // Cleared first so ids absent from the new document do not survive; if parsing fails
            // midway, the entries read so far remain and the error is only logged.
            templates.clear()
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(inputStream, "UTF-8")
            // nextTag moves to the root element, so the loop starts on a START_TAG event.
            parser.nextTag()
            var type = parser.eventType
            val endType = XmlPullParser.END_DOCUMENT
            while (type != endType) {
                if (type == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        null, "" -> {}
                        NODE_VERSION -> {
                            version = parser.nextText().toLongOrNull() ?: -1
                        }

                        NODE_CONFIG_RULES -> {
                            // parseConfigRules consumes input up to the closing config_rules tag,
                            // and the next() below then moves past it; a repeated id replaces the
                            // earlier map.
                            val idRules = parseConfigRules(parser)
                            synchronized(templates) {
                                templates[idRules.first] = idRules.second
                            }
                        }
                    }
                }
                type = parser.next()
            }
        }.onFailure { e: Throwable ->
            LogUtils2.logError(TAG, "load rules template failed, msg=$e")
        }
        LogUtils2.d(TAG, "loadRulesTemplate finished")
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseConfigRules(parser: XmlPullParser): Pair<String, HashMap<String, String>> {
        val valueRules = hashMapOf<String, String>()
        // The id attribute is read while the parser still sits on the opening config_rules tag,
        // before the loop moves it.
        var id = parser.getAttributeValue(null, ATTR_ID)
        var type = parser.eventType
        // For <config_rules id="a"><value>x</value><value name="on">y</value></config_rules> this
        // returns "a" paired with {default=x, on=y}.
        while (!(type == XmlPullParser.END_TAG && NODE_CONFIG_RULES == parser.name)) {
            if (XmlPullParser.START_TAG == type) {
                when (parser.name) {
                    null, "" -> {
                    }

                    "value" -> {
                        val name = parser.getAttributeValue(null, ATTR_NAME)
                        if (name.isNullOrEmpty()) {
                            // nextText leaves the parser on the value's end tag; a later value
                            // with the same name overwrites the earlier one.
                            valueRules[DEFAULT_NAME] = parser.nextText()
                        } else {
                            valueRules[name] = parser.nextText()
                        }
                    }
                }
            }
            type = parser.next()
        }
        return id to valueRules
    }
}
