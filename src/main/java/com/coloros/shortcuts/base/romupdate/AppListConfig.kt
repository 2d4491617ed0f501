/*
 * Turns an XML config document into default package choices, package filter lists and feature
 * flags, and exposes them through getters. parseStream hands the stream to parseConfig, which
 * walks the tags and passes the shared XmlPullParser to a section parser chosen by tag name. Each
 * section parser consumes events up to that section's end tag, so the outer loop resumes just
 * after it. Most section parsers clear and refill one collection while holding that collection's
 * lock. After parsing, the legacy need_filter_packages list fills any of six filter lists that are
 * still empty, and getAppsForKind applies a further fallback when a list is read.
 */
package com.coloros.shortcuts.base.romupdate

import android.text.TextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SpUtils
import java.io.IOException
import java.io.InputStream
import logging.Logger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * 动态配置的app列表
 */
class AppListConfig: RomConfig() {
    companion object {
        const val TAG = "BizAppListConfig"
    }

    /**
     * Equality and hashing cover all three fields. Entries from sorted sections keep the default
     * id 0, and entries from parseAppIds keep the default sort 0, so two entries differing only in
     * id are not equal.
     */
    class AppInfo (val id: Int = 0, val packageName: String, val sort: Int = 0) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppInfo) return false

            if (id != other.id) return false
            if (packageName != other.packageName) return false
            return sort == other.sort
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + packageName.hashCode()
            result = 31 * result + sort
            return result
        }

        override fun toString(): String {
            return "AppInfo(id=$id, packageName=$packageName, sort=$sort)"
        }
    }

    /**
     * These package fields start empty and change only when a section yields entries. A later
     * parse with an empty section therefore leaves the previous value in place.
     */
    private var mHealthPackage: String = ""
    private var mPhoneModeSecondPackage: String = ""
    private var mPhoneModeFirstPackage: String = ""
    private var mNotePackage: String = ""
    private var mMusicRadioPackage: String = ""
    private var mMapPackage: String = ""
    /**
     * Stays -1 until a version tag is read, and goes back to -1 when that tag's text is not a
     * whole number.
     */
    private var mVersion: Long = -1

    private val mMusicRadioAppList: MutableList<AppInfo> by lazy {
        mutableListOf<AppInfo>()
    }
    private val mMapAppList: MutableList<AppInfo> by lazy {
        mutableListOf<AppInfo>()
    }
    private val mPhoneModeAppList: MutableList<AppInfo> by lazy {
        mutableListOf<AppInfo>()
    }
    /**
     * Accumulates id-to-package entries from the health, cleanup and note sections. Unlike the
     * other lists, it is cleared once per parse in parseConfig and not per section.
     */
    private val mAppList: MutableList<AppInfo> by lazy {
        mutableListOf<AppInfo>()
    }
    /**
     * Maps each settings tag's name attribute to its boolean value. It is rebuilt whole whenever a
     * feature_options section is parsed.
     */
    private val mFeatureOptions: HashMap<String, Boolean> by lazy {
        HashMap()
    }
    /**
     * Legacy filter list that fills any empty per-kind filter list after parsing, and acts as the
     * second fallback in getAppsForKind.
     */
    private val mNeedFilterPackages: MutableList<String> by lazy {
        mutableListOf()
    }
    private val mOpenFirstApps: MutableList<String> by lazy {
        mutableListOf()
    }
    private val mOpenEveryApps: MutableList<String> by lazy {
        mutableListOf()
    }
    private val mExitCompleteApps: MutableList<String> by lazy {
        mutableListOf()
    }
    private val mExitEveryApps: MutableList<String> by lazy {
        mutableListOf()
    }
    private val mActionLaunchApps: MutableList<String> by lazy {
        mutableListOf()
    }
    private val mActionExitApps: MutableList<String> by lazy {
        mutableListOf()
    }
    override fun getRequiredVersion(): Long {
        return 1
    }

    /**
     * Returns mVersion, so the value is -1 before any successful parse or when the version text
     * was not numeric.
     */
    override fun getCurrentVersion(): Long {
        return mVersion
    }

    override fun parseStream(input: InputStream) {
        parseConfig(input)
    }

    override fun notifyUpdate() {
        LogUtils2.logDebug(TAG, "BizAppListConfig update")
        updateQuickCardSwitch()
    }

    /**
     * Dispatches the top-level sections to their parsers, then applies the legacy filters and logs
     * the result.
     */
    private fun parseConfig(stream: InputStream) {
        LogUtils2.logInfo(TAG, "loadDynamicConfigInner start: ")
        try {
            // parseAppIds only appends to this list, so clearing here keeps entries from a
            // previous document out of the new result.
            mAppList.clear()
            val pullParser = XmlPullParserFactory.newInstance().newPullParser()
            pullParser.setInput(stream, Charsets.UTF_8.name())
            // Moves to the root start tag. Its name matches no case below, so the loop simply
            // steps into its children.
            pullParser.nextTag()
            var eventType: Int = pullParser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // A handler leaves the parser on its section's end tag, and the next() at
                        // the bottom of the loop steps past it. Tags that match no case, and their
                        // children, are skipped one event at a time.
                        when (val name = pullParser.name) {
                            "version" -> parseVersion(pullParser)

                            "feature_options" -> {
                                parseFeatureOptions(pullParser)
                            }

                            "apps_music_radio_list" -> {
                                parseMusicRadioAppList(pullParser)
                            }

                            "apps_map_list" -> {
                                parseMapAppList(pullParser)
                            }

                            "need_filter_packages" -> {
                                parseNeedFilterPackages(pullParser)
                            }

                            "health_package",
                            "cleanup_package",
                            "note_package",
                            -> {
                                parsePackageSection(pullParser, name)
                            }

                            "phone_mode_package" -> {
                                parsePhoneModeList(pullParser)
                            }

                            "need_filter_packages_open_first" -> {
                                parsePackageNames(
                                    pullParser,
                                    "need_filter_packages_open_first",
                                    mOpenFirstApps
                                )
                            }

                            "need_filter_packages_open_every" -> {
                                parsePackageNames(
                                    pullParser,
                                    "need_filter_packages_open_every",
                                    mOpenEveryApps
                                )
                            }

                            "need_filter_packages_exit_completely" -> {
                                parsePackageNames(
                                    pullParser,
                                    "need_filter_packages_exit_completely",
                                    mExitCompleteApps
                                )
                            }

                            "need_filter_packages_exit_every" -> {
                                parsePackageNames(
                                    pullParser,
                                    "need_filter_packages_exit_every",
                                    mExitEveryApps
                                )
                            }

                            "need_filter_packages_action_launch_app" -> {
                                parsePackageNames(
                                    pullParser,
                                    "need_filter_packages_action_launch_app",
                                    mActionLaunchApps
                                )
                            }

                            "need_filter_packages_action_exit_app" -> {
                                parsePackageNames(
                                    pullParser,
                                    "need_filter_packages_action_exit_app",
                                    mActionExitApps
                                )
                            }
                        }
                    }
                }
                eventType = pullParser.next()
            }
        } catch (e: XmlPullParserException) {
            LogUtils2.logError(TAG, "parserXml XmlPullParserException: $e")
        } catch (e: IOException) {
            LogUtils2.logError(TAG, "parserXml IOException: $e")
        }
        // Runs after the loop even when parsing failed, so empty filter lists can still be filled
        // from whatever legacy list is present.
        applyLegacyFilters()
        if (Logger.isLoggable()) {
            Logger.d(
                TAG,
                "loadAppConfigListInner over, version:" + mVersion + ", notes:" + mNotePackage + ", musics:" + mMusicRadioAppList + ",\n phoneMode:" + mPhoneModeAppList + ",\n maps:" + mMapAppList + ",\n apps:" + mAppList + " legacyFilter:" + mNeedFilterPackages + " openFirst:" + mOpenFirstApps + " openEvery:" + mOpenEveryApps + " exitComplete:" + mExitCompleteApps + " exitEvery:" + mExitEveryApps + " actionLaunch:" + mActionLaunchApps + " actionExit:" + mActionExitApps
            )
        }
        return
    }

    /**
     * Starts on the section's own start tag, which parseAppIds ignores because it is not named
     * package. Every package tag before the matching end tag is then added to mAppList.
     */
    private fun parsePackageSection(parser: XmlPullParser, targetTag: String) {
        synchronized(mAppList) {
            var eventType: Int? = parser.eventType
            while (true) {
                if (eventType == XmlPullParser.END_TAG && targetTag == parser.name) {
                    return
                }
                if (eventType == XmlPullParser.START_TAG) {
                    val name = parser.name
                    if (!TextUtils.isEmpty(name)) {
                        parseAppIds(name, parser, targetTag)
                    }
                }
                eventType = parser.next()
            }
        }
    }

    /**
     * Clears the list, collects its package entries up to targetTag's end tag, then sorts them by
     * sort ascending. For example, entries with sort 2 and 1 become [sort 1, sort 2], so the
     * callers take the sort-1 package as the default. sortWith is stable, so entries with equal
     * sort keep their document order.
     */
    private fun parseAppInfoList(
        parser: XmlPullParser,
        appList: MutableList<AppInfo>,
        targetTag: String
    ) {
        appList.clear()
        var eventType: Int? = parser.eventType
        while (true) {
            if (eventType == XmlPullParser.END_TAG && targetTag == parser.name) {
                break
            }
            if (eventType == XmlPullParser.START_TAG) {
                val name = parser.name
                if (!TextUtils.isEmpty(name)) {
                    parseAppInfo(name, parser, appList)
                }
            }
            eventType = parser.next()
        }
        if (appList.size > 1) {
            appList.sortWith(SortComparator())
        }
    }

    private fun parseVersion(parser: XmlPullParser) {
        // nextText reads the tag's text, for example "12" gives 12 and "abc" gives -1.
        mVersion = parser.nextText().toLongOrNull() ?: -1
    }

    private fun parseNeedFilterPackages(parser: XmlPullParser) {
        parsePackageNames(parser, "need_filter_packages", mNeedFilterPackages)
    }

    /**
     * Collects every settings tag up to the feature_options end tag. Duplicate names keep the last
     * value. A value becomes true only when it reads "true" in any letter case.
     */
    private fun parseFeatureOptions(parser: XmlPullParser) {
        synchronized(mFeatureOptions) {
            mFeatureOptions.clear()
            var eventType: Int? = parser.eventType
            while (true) {
                if (eventType == XmlPullParser.END_TAG &&
                    "feature_options" == parser.name
                ) {
                    return
                }
                if (eventType == XmlPullParser.START_TAG) {
                    val name = parser.name
                    if (!TextUtils.isEmpty(name) && name == "settings") {
                        val optionName = parser.getAttributeValue(null,
                            "name"
                        )
                        val booleanValue = parser.getAttributeValue(null,
                            "value"
                        ).toBoolean()
                        LogUtils2.logDebug(
                            TAG,
                            "loadFeatureOption, name:$optionName,value:$booleanValue"
                        )
                        mFeatureOptions[optionName] = booleanValue
                    }
                }
                eventType = parser.next()
            }
        }
    }

    /**
     * Rebuilds the map list and takes its lowest-sort package as the default map package.
     */
    private fun parseMapAppList(parser: XmlPullParser) {
        synchronized(mMapAppList) {
            parseAppInfoList(parser, mMapAppList, "apps_map_list")
            if (mMapAppList.isNotEmpty()) {
                mMapPackage = mMapAppList.get(0).packageName
            }
            LogUtils2.logDebug(TAG, "loadMapAppList, size:" + mMapAppList.size)
        }
    }

    private fun parseMusicRadioAppList(parser: XmlPullParser) {
        synchronized(mMusicRadioAppList) {
            parseAppInfoList(
                parser,
                mMusicRadioAppList,
                "apps_music_radio_list"
            )
            if (mMusicRadioAppList.isNotEmpty()) {
                mMusicRadioPackage = mMusicRadioAppList.get(0).packageName
            }
            LogUtils2.logDebug(
                TAG,
                "loadMusicRadioAppList, size:" + mMusicRadioAppList.size
            )
        }
    }

    /**
     * Replaces packageList with the name attribute of each package tag before targetTag's end tag.
     * Empty names are skipped and duplicates are kept in document order.
     */
    private fun parsePackageNames(
        parser: XmlPullParser,
        targetTag: String,
        packageList: MutableList<String>
    ) {
        synchronized(packageList) {
            packageList.clear()
            var eventType: Int = parser.eventType
            // Stops only on the end tag named targetTag. End tags of nested elements do not stop
            // the loop.
            while (eventType != XmlPullParser.END_TAG || parser.name != targetTag) {
                if (eventType == XmlPullParser.START_TAG && parser.name == "package") {
                    val pkg = parser.getAttributeValue(null,
                        "name"
                    )
                    if (!TextUtils.isEmpty(pkg)) {
                        packageList.add(pkg)
                    }
                }
                eventType = parser.next()
            }
        }
    }

    /**
     * Takes the first and second entries after sorting as the two phone-mode packages. When the
     * new list has a single entry, the second package keeps its earlier value.
     */
    private fun parsePhoneModeList(parser: XmlPullParser) {
        synchronized(mPhoneModeAppList) {
            parseAppInfoList(parser, mPhoneModeAppList, "phone_mode_package")
            if (mPhoneModeAppList.isNotEmpty()) {
                mPhoneModeFirstPackage = mPhoneModeAppList.get(0).packageName
                if (mPhoneModeAppList.size > 1) {
                    mPhoneModeSecondPackage = mPhoneModeAppList.get(1).packageName
                }
            }
            LogUtils2.logDebug(TAG, "mPhoneModeList, size:" + mPhoneModeAppList.size)
        }
    }

    private fun updateQuickCardSwitch() {
        // Reads the flag from the config returned by RomUpdateManager, not from this instance's
        // map. If that config, its options or the key is missing, the value is false.
        val value: Boolean = RomUpdateManager.getShortcutConfigList()?.featureOptions?.get("quick_services_tab_switch") == true
        SpUtils.putValueAsync("shortcut", "quick_card_switch", value)
    }

    /**
     * Only package tags produce entries. The sort attribute is parsed with toInt and the id keeps
     * its default of 0.
     */
    private fun parseAppInfo(tag: String, parser: XmlPullParser, appList: MutableList<AppInfo>) {
        if (tag as String? == "package") {
            val nameStr: String? = parser.getAttributeValue(null, "name")
            val sortStr: String = parser.getAttributeValue(null, "sort")
            val sortInt: Int = sortStr.toInt()
            if (!TextUtils.isEmpty(nameStr)) {
                appList.add(AppInfo(packageName = nameStr!!, sort = sortInt))
            }
        }
    }

    /**
     * Example: name="a" with ids="3,7" adds AppInfo(3, "a", 0) and AppInfo(7, "a", 0). The
     * package is also recorded as the health or note package when the section is one of those.
     */
    private fun parseAppIds(tag: String, parser: XmlPullParser, targetTag: String) {
        if (tag as String == "package") {
            val packageName = parser.getAttributeValue(null,
                "name"
            )
            // Runs for every package in the section, so when a section holds several packages, the
            // last one becomes the health or note package. cleanup_package matches no branch in
            // setSpecialPackage, so its packages only contribute ids.
            setSpecialPackage(targetTag, packageName!!)
            val id = parser.getAttributeValue(null,
                "ids"
            )
            // The pieces are split on commas and passed to toInt without trimming.
            val idArr: List<Int> = id.split(",").map { it.toInt() }
            idArr.forEach {
                mAppList.add(AppInfo(id = it, packageName = packageName!!))
            }
        }
    }

    private fun setSpecialPackage(tag: String, pkg: String) {
        when (tag) {
            "health_package" -> mHealthPackage = pkg
            "note_package" -> mNotePackage = pkg
        }
    }

    /**
     * Applies the legacy filter list to any per-kind list that is still empty. For example, with
     * legacy [a, b] and openFirst [c], openFirst stays [c] and the other five lists become [a, b].
     */
    private fun applyLegacyFilters() {
        val legacyPackages = mNeedFilterPackages
        if (legacyPackages.isEmpty()) {
            return
        }
        synchronized(mOpenFirstApps) {
            copyIfEmpty(mOpenFirstApps, legacyPackages)
        }
        synchronized(mOpenEveryApps) {
            copyIfEmpty(mOpenEveryApps, legacyPackages)
        }
        synchronized(mExitCompleteApps) {
            copyIfEmpty(mExitCompleteApps, legacyPackages)
        }
        synchronized(mExitEveryApps) {
            copyIfEmpty(mExitEveryApps, legacyPackages)
        }
        synchronized(mActionLaunchApps) {
            copyIfEmpty(mActionLaunchApps, legacyPackages)
        }
        synchronized(mActionExitApps) {
            copyIfEmpty(mActionExitApps, legacyPackages)
        }
    }

    /**
     * Fills target only when it is empty, so lists the document set explicitly are never mixed
     * with legacy entries.
     */
    private fun copyIfEmpty(target: MutableList<String>, source: List<String>) {
        if (target.isEmpty()) {
            target.addAll(source)
        }
    }

    fun getMapPackage(): String = mMapPackage

    fun getNotePackage(): String = mNotePackage

    fun getPhoneModeFirstPackage(): String = mPhoneModeFirstPackage

    fun getPhoneModeSecondPackage(): String = mPhoneModeSecondPackage

    val musicRadioPackage: String get() = mMusicRadioPackage

    val actionExitApps: List<String>
        get() = mActionExitApps

    val actionLaunchApps: List<String>
        get() = mActionLaunchApps

    val exitCompleteApps: List<String>
        get() = mExitCompleteApps

    val exitEveryApps: List<String>
        get() = mExitEveryApps

    val openEveryApps: List<String>
        get() = mOpenEveryApps

    val openFirstApps: List<String>
        get() = mOpenFirstApps

    /**
     * Resolves a kind's list in three steps: its own list if non-empty, then the legacy list if
     * non-empty, and finally, for the two action kinds only, the open-every or exit-every list.
     * For example, ACTION_LAUNCH_APP with empty launch and legacy lists and openEvery [x] returns
     * [x]. Any other kind with nothing found gets an empty list.
     */
    fun getAppsForKind(kind: ControlAppFilterKind): List<String> {
        val specific = when (kind) {
            ControlAppFilterKind.TRIGGER_OPEN_FIRST -> mOpenFirstApps
            ControlAppFilterKind.TRIGGER_OPEN_EVERY -> mOpenEveryApps
            ControlAppFilterKind.TRIGGER_EXIT_COMPLETELY -> mExitCompleteApps
            ControlAppFilterKind.TRIGGER_EXIT_EVERY -> mExitEveryApps
            ControlAppFilterKind.ACTION_LAUNCH_APP -> mActionLaunchApps
            ControlAppFilterKind.ACTION_EXIT_APP -> mActionExitApps
        }
        if (specific.isNotEmpty()) return specific
        if (mNeedFilterPackages.isNotEmpty()) return mNeedFilterPackages
        return when (kind) {
            ControlAppFilterKind.ACTION_LAUNCH_APP -> mOpenEveryApps.takeIf { it.isNotEmpty() } ?: emptyList()
            ControlAppFilterKind.ACTION_EXIT_APP -> mExitEveryApps.takeIf { it.isNotEmpty() } ?: emptyList()
            else -> emptyList()
        }
    }

    val needFilterPackages: List<String>
        get() = mNeedFilterPackages

    val healthPackage: String
        get() = mHealthPackage

    val appList: List<AppInfo>
        get() = mAppList

    val mapAppList: List<AppInfo>
        get() = mMapAppList

    val musicRadioAppList: List<AppInfo>
        get() = mMusicRadioAppList

    /**
     * Exposes the backing HashMap itself, so changes made through it show up in later reads.
     */
    val featureOptions: HashMap<String, Boolean>
        get() = mFeatureOptions

    val phoneModeAppList: List<AppInfo>
        get() = mPhoneModeAppList

    /**
     * Orders entries by sort ascending. Ties are left to the stable sortWith in parseAppInfoList.
     */
    private class SortComparator : Comparator<AppInfo> {
        override fun compare(o1: AppInfo, o2: AppInfo): Int {
            return compareValues(o1.sort, o2.sort)
        }

    }
}
