/*
 * Sorts widget codes by their base, the text before the first '&' (the whole string when there is
 * none), against fixed sets. The primary set depends on EnvSwitch.isTest(), while the secondary
 * and legacy sets do not. The text after '&' is an instance suffix. isWidgetBindable uses it to
 * pick which bound codes belong with the query, and isWidgetCodeMatch compares two codes by their
 * classes and bases.
 */
package com.coloros.shortcuts.base.utils

import app.support.EnvSwitch

/**
 * 小部件编码工具类
 *
 * <p>统一管理小部件编码的匹配逻辑、兼容性判断和编码转换，
 * 兼容历史编码（201143/248505为旧小部件，260913/260914/10000620/10000621为新小部件）,
 * 屏蔽历史编码和新编码，处理兼容性 <p/>
 *
 * <p>编码分类：
 * - 主卡片(全天候)：新编码10000620，测试编码260913，不区分功能
 * - 一级卡片(执行)：新编码10000621，测试编码260914，不区分功能
 * - 二级卡片(独立)：其他编码，每个功能产品独立使用
 * <p/>
 */
object WidgetCodeUtils {

    /**
     * 判断编码是否为一级卡片
     *
     * @param widgetCode 小部件编码
     * @return true表示是一级卡片，false表示不是
     */
    @JvmStatic
    fun isSecondaryWidgetCode(widgetCode: String): Boolean {
        // Both environments' codes count, whatever EnvSwitch says. For example, "260914&5" has
        // base "260914" and returns true.
        return widgetCode.substringBefore('&')  in setOf("260914", "10000621")
    }

    /**
     * 判断编码是否为主卡片(全天候)
     *
     * @param widgetCode 小部件编码
     * @return true表示是主卡片，false表示不是
     */
    @JvmStatic
    fun isPrimaryWidgetCode(widgetCode: String): Boolean {
        val baseCode = widgetCode.substringBefore('&')

        // Each environment's set also holds that environment's secondary code. A secondary code of
        // the current environment is therefore also primary, and so never standalone.
        return if (EnvSwitch.isTest()) {
            // 测试环境编码
            baseCode in setOf("260913", "260914")
        } else {
            // 现网环境编码
            baseCode in setOf("10000620", "10000621")
        }
    }

    /**
     * 判断编码是否为旧卡片，屏蔽历史编码和新编码区别
     *
     * @param widgetCode 小部件编码
     * @return true表示是旧卡片，false表示不是
     */
    @JvmStatic
    fun isLegacyWidgetCode(widgetCode: String): Boolean {
        val baseCode = widgetCode.substringBefore('&')
        return baseCode in setOf("201143", "248505")
    }

    /**
     * 判断编码是否为独立卡片（不属于主卡片或旧卡片）
     *
     * @param widgetCode 小部件编码
     * @return true表示是独立卡片，false表示不是
     */
    private fun isStandaloneWidgetCode(widgetCode: String): Boolean {
        // Anything outside both sets, including an empty string or an unknown code, counts as
        // standalone.
        return !isPrimaryWidgetCode(widgetCode) && !isLegacyWidgetCode(widgetCode)
    }

    /**
     * 获取主卡片(全天候)编码（用于展示主卡片信息）
     *
     * @return 主卡片编码（根据环境区分）
     */
    @JvmStatic
    fun getPrimaryWidgetCode(): Int {
        return if (EnvSwitch.isTest()) {
            260913
        } else {
            10000620
        }
    }

    /**
     * 判断编码是否匹配
     *
     * <p>包含以下场景：
     * 1. 编码完全一致，匹配成功
     * 2. 一级卡片之间的匹配
     * 3. 一级卡片与独立卡片的匹配
     * 4. '&'之前部分相同时匹配成功
     * 5. 主卡片与独立卡片的匹配<p/>
     *
     * @param queryWidgetCode 查询的插件编码
     * @param boundWidgetCode 已绑定的插件编码
     * @return true表示匹配成功，false表示不匹配
     */
    @JvmStatic
    fun isWidgetCodeMatch(queryWidgetCode: String, boundWidgetCode: String): Boolean {

        // 1. 完全一致时匹配成功
        if (queryWidgetCode == boundWidgetCode) {
            return true
        }

        // 2. 一级卡片之间匹配成功
        if (isSecondaryWidgetCode(queryWidgetCode) && isSecondaryWidgetCode(boundWidgetCode)) {
            return true
        }

        val queryIsStandalone  = isStandaloneWidgetCode(queryWidgetCode)
        val boundIsStandalone  = isStandaloneWidgetCode(boundWidgetCode)

        // When exactly one side is secondary, they match only if the other side is standalone. For
        // example, "10000621" matches "123&a", but not "201143", which is legacy.
        if (isSecondaryWidgetCode(queryWidgetCode) || isSecondaryWidgetCode(boundWidgetCode)) {
            return (isSecondaryWidgetCode(boundWidgetCode) && queryIsStandalone) ||
                    (isSecondaryWidgetCode(queryWidgetCode) && boundIsStandalone )
        }

        // 3. '&'之前部分相同时匹配成功（支持同一插件多个实例）
        if (queryWidgetCode.substringBefore('&') == boundWidgetCode.substringBefore('&')) {
            return true
        }

        // 4. 主卡片与独立卡片匹配
        val queryIsPrimary = isPrimaryWidgetCode(queryWidgetCode)
        val boundIsPrimary = isPrimaryWidgetCode(boundWidgetCode)
        return (boundIsPrimary && queryIsStandalone ) || (queryIsPrimary && boundIsStandalone )
    }

    /**
     * 支持的插件编码
     */
    @JvmStatic
    fun isSupportedWidgetCode(widgetCode: String): Boolean {
        // Legacy codes are not in this set.
        val baseCode = widgetCode.substringBefore('&')
        return baseCode in setOf(
            "260913",   // 主卡片(测试)
            "260914",   // 一级卡片(测试)
            "10000620", // 现网 主卡片
            "10000621", // 现网 一级卡片
        )
    }

    /**
     * 判断编码是否支持绑定到当前插件（可用）
     *
     * @param widgetCode 查询的插件编码
     * @param boundWidgetCodes 已绑定的插件编码列表
     * @return true表示可以绑定，false表示不可绑定
     */
    @JvmStatic
    fun isWidgetBindable(widgetCode: String, boundWidgetCodes: Collection<String>): Boolean {

        val queryBeforeAmp =  widgetCode.substringBefore('&')

        // 1. 一级卡片可直接绑定
        if (isSecondaryWidgetCode(widgetCode)) {
            return true
        }

        // 2. 主卡片(全天候)不能绑定
        val queryIsPrimary = isPrimaryWidgetCode(widgetCode)
        if (queryIsPrimary) {
            return false
        }

        // With no '&', the suffix is empty and the code cannot be bound.
        val idSuffix = widgetCode.substringAfter('&', "")
        if (idSuffix.isEmpty()) return false

        // Bound codes are tied to the query through isWidgetInstanceOf and the suffix.
        val instances = boundWidgetCodes.filter { isWidgetInstanceOf(it, idSuffix) }
        val hasSecondaryBound      = instances.any { isSecondaryWidgetCode(it) }

        if (hasSecondaryBound) return true

        val hasSameBeforeAmpStandalone = instances.any {
            it.substringBefore('&') == queryBeforeAmp }

        if (hasSameBeforeAmpStandalone) {

            val firstStandaloneCode = instances
                .filter { isStandaloneWidgetCode(it) }

            // Needs at least two standalone instances and no primary one. The comparison is
            // lexicographic on strings: for query "300&x" with bound "300&x" and "200&x", the
            // other base "200" is less than "300", so binding is allowed. Note that "1000" also
            // sorts below "300".
            if (firstStandaloneCode.size >= 2 && instances.none { isPrimaryWidgetCode(it) }) {
                val otherBeforeAmps = firstStandaloneCode.map { it.substringBefore('&')
                }
                    .filter { before ->
                        before != queryBeforeAmp      // 排除本身
                    }
                if (otherBeforeAmps.isNotEmpty()) {
                    // 其余独立卡片都小于本身时才可绑定
                    return otherBeforeAmps.all { before -> before.compareTo(queryBeforeAmp) < 0 }
                }
            }
            return instances.any { isSecondaryWidgetCode(it) }

        }

        // 3. 未绑定同名卡片：已绑定一级卡片时不可绑定，已绑定独立卡片时可绑定
        if (instances.isNotEmpty()) {
            if (instances.any { isSecondaryWidgetCode(it) }) {
                return false
            }
            if (instances.any { isStandaloneWidgetCode(it) }) {
                // Reached only when no instance shares the query's base, so any standalone
                // instance makes the code bindable.
                return instances.none { it.substringBefore('&') == queryBeforeAmp }
            }
        }
        // No instances, or only primary or legacy ones, means not bindable.
        return false
    }

    /**
     * 判断编码是否属于指定实例
     *
     * @param widgetCode 插件编码
     * @param instanceSuffix 实例后缀
     * @return true表示属于指定实例，false表示不属于
     */
    @JvmStatic
    fun isWidgetInstanceOf(widgetCode: String, instanceSuffix: String): Boolean {
        // A code matches in any of three ways: the text after its first '&' equals the suffix, it
        // ends with "&" plus the suffix, or its base equals the suffix. The endsWith check catches
        // codes with several '&': "123&a&b" with suffix "b" fails the first test but passes this
        // one. With no '&', substringAfter returns the whole string.
        return widgetCode.substringAfter('&') == instanceSuffix ||
                widgetCode.endsWith("&$instanceSuffix") ||
                widgetCode.substringBefore('&') == instanceSuffix
    }

}
