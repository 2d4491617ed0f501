/*
 * Reads a boolean system property once, on the first access of isLightOs, and keeps the value for
 * the life of the process. A missing property or a failed read gives false.
 */
package app.content

import sysprop.SystemPropertiesNative

/**
 * ============================================================
 *  LightOsChecker（LightOsChecker）
 * ============================================================
 */
object LightOsChecker {

    // region 懒加载属性
    // ================= 懒加载缓存区域 =================

    // 内部 lazy 缓存，不直接外露，通过属性暴露
    private val lightOsCache: Boolean by lazy {
        queryLightOs()
    }
    // endregion

    // region public api
    // ================= 对外访问入口（唯一方式） =================

    /** lightOs */
    @JvmStatic
    val isLightOs: Boolean
        get() = lightOsCache
    // endregion

    // ================= 内部核心实现 =================

    /**
     * ro.oplus.lightos,是否LightOs；读取失败时为 false
     */
    private fun queryLightOs(): Boolean {
        // runCatching turns any Throwable from the native read into false instead of propagating
        // it.
        return kotlin.runCatching {
            SystemPropertiesNative.getBoolean("ro.oplus.lightos",false)
        }.getOrNull() ?: false
    }

}
