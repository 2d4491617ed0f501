/*
 * Picks the next free numbered name for a shortcut. getNewShortcutName gathers the numeric
 * suffixes of existing names of the form "template N", sorts them, and passes them to
 * findNextNumber, which returns the lowest missing number. When isContainName0 is set, the bare
 * template counts as number 0. getDiscoveryShortcutRename first fills blank custom names from
 * resources. Only if some name clashes with the requested one does it ask getNewShortcutName for a
 * free variant.
 */
package com.coloros.shortcuts.helper

import android.text.TextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.Shortcut
import java.util.regex.Pattern

/**
 * 快捷方式帮助类
 *
 */
object ShortcutHelper {

    /**
     * 获取新的快捷方式名称
     *
     * @param shortcutList 活动数据
     * @param nameTemplate 名称模板
     * @return 新的快捷方式名称
     */
    @JvmStatic
    fun getNewShortcutName(
        shortcutList: List<Shortcut>?,
        nameTemplate: String,
        isContainName0: Boolean = false
    ): String {
        LogUtils2.logDebug("ShortcutHelper", "getNewShortcutName: ")
        if (shortcutList == null) {
            return ""
        }
        // The template is quoted so that regex characters in it match literally. The suffix must
        // be one space and a number with no leading zero. The pattern is anchored only at the end,
        // so a name with extra text before the template also matches. Its cut-off suffix then
        // still holds that space, so toInt fails and the catch below skips it.
        val matchPatternString = "${Pattern.quote(nameTemplate)} [1-9]\\d*$"
        val pattern = Pattern.compile(matchPatternString)
        // This is the length of the template plus the separating space, so substring from here
        // leaves only the digits.
        val prefixLength: Int = nameTemplate.length + 1

        val numberList = mutableListOf<Int>()
        shortcutList.forEach {
            val shortcutName = it.customName
            if (shortcutName != null && shortcutName.isNotEmpty()) {
                if (pattern.matcher(shortcutName).find()) {
                    collectSuffixNumber(shortcutName, prefixLength, numberList)
                } else if (isContainName0 && shortcutName == nameTemplate) {
                    addZeroIfAbsent(numberList)
                }
            }
        }

        // findNextNumber needs ascending order. The helpers already keep duplicates out.
        numberList.sort()
        val nextNumber = findNextNumber(numberList, isContainName0)
        // Example: names "Foo", "Foo 1", "Foo 3" with isContainName0 give [0, 1, 3].
        // findNextNumber returns 2, so the result is "Foo 2". A result of 0 means the bare
        // template is free.
        return if (nextNumber == 0) {
            nameTemplate
        } else {
            "$nameTemplate $nextNumber"
        }
    }

    private fun addZeroIfAbsent(numberList: MutableList<Int>) {
        if (!numberList.contains(0)) {
            numberList.add(0)
        }
    }

    private fun collectSuffixNumber(
        shortcutName: String,
        prefixLength: Int,
        numberList: MutableList<Int>
    ) {
        val suffix = shortcutName.substring(prefixLength)
        try {
            val number = suffix.toInt()
            if (!numberList.contains(number)) {
                numberList.add(number)
            }
        } catch (e: NumberFormatException) {
            LogUtils2.logDebug("ShortcutHelper", "getNewAutoShortcutName e:$e")
        }
    }

    /**
     * 获取递增快捷方式名称的数字
     *
     * @param numberList 当前已经存在的所有数字
     * @param isContainName0 是否已经存在的名称包含无后续数字的名称
     * @return 递增的数字
     */
    fun findNextNumber(numberList: List<Int>?, isContainName0: Boolean): Int {
        LogUtils2.logDebug("ShortcutHelper", "findNextNumber: ")
        // With nothing taken, the first candidate is free: 0 when bare names count, otherwise 1.
        if (numberList.isNullOrEmpty()) {
            return if (isContainName0) {
                0
            } else {
                1
            }
        }
        // The input must be sorted ascending with no duplicates. A list that does not start at the
        // lowest candidate leaves that candidate free.
        val numberStart = numberList[0]
        if (isContainName0) {
            if (numberStart != 0) {
                return 0
            }
        } else {
            if (numberStart != 1) {
                return 1
            }
        }
        val size = numberList.size
        // Returns the first gap. For example, [1, 2, 4] gives 3.
        for (i in 1 until size) {
            val preNumber = numberList[i - 1]
            val number = numberList[i]
            val nextNumber = preNumber + 1
            if (nextNumber != number) {
                return nextNumber
            }
        }
        // With no gap, the next number follows the largest one. For example, [1, 2, 3] gives 4.
        return numberList[size - 1] + 1
    }

    /**
     * 创建快捷方式后，改名后的快捷方式名称
     *
     * @param shortcuts 活动数据
     * @param rename 旧名称
     * @return 新的快捷方式名称
     */
    @JvmStatic
    fun getDiscoveryShortcutRename(shortcuts: List<Shortcut>?, rename: String?): String {
        LogUtils2.logDebug("ShortcutHelper", "getDiscoveryShortcutRename: ")
        // An empty result is also returned below when nothing clashes with rename.
        if (shortcuts.isNullOrEmpty() || rename.isNullOrEmpty()) {
            return ""
        }

        val pattern = Pattern.compile("${Pattern.quote(rename)} [1-9]\\d*$")

        shortcuts.forEach {
            if (TextUtils.isEmpty(it.customName)) {
                // Writes the localized name into the Shortcut object, so the change stays in the
                // caller's list. All names are filled before any match, so getNewShortcutName
                // sees them too.
                it.customName = ResourceUtil.getStringByResName(it.name)
            }
        }
        shortcuts.forEach {
            if (pattern.matcher(it.customName).find() || rename == it.customName) {
                // Passing true counts an existing bare name as 0. For example, "Foo" and "Foo 1"
                // give [0, 1], so the result is "Foo 2".
                return getNewShortcutName(shortcuts, rename, true)
            }
        }
        return ""
    }
}
