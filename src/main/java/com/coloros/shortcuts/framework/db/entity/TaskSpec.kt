/*
 * Holds one action definition stored in the task_spec table and works out its display data at
 * runtime. The per-OS-version lists appInfos and configSettingList are narrowed by getCurrent to
 * the entry for the running system. Resource-name fields are turned into strings and drawable ids
 * through ResourceUtil. Reading packageName first writes package names from the RomUpdateManager
 * shortcut config into appInfos, so checkSupportVersion, which reads it, sees those overrides.
 * isValid checks the required fields and applies an extra rule to remote actions.
 */
package com.coloros.shortcuts.framework.db.entity

import android.content.Context
import androidx.annotation.IntDef
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.VersionInfo.Companion.getCurrent
import com.coloros.shortcuts.framework.db.entity.spec_app_info.AppInfo
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting

/**
 * 动作定义信息
 *
 */
class TaskSpec {

    companion object {
        const val TABLE_NAME = "task_spec"
    }

    /**
     * 动作Id
     */
    @JvmField
    var id = 0
    /**
     * 动作分类
     */
    @JvmField
    var categoryResName: String? = null
    /**
     * 动作应用信息
     */
    @JvmField
    var appInfos: List<AppInfo>? = null

    /**
     * Null when appInfos is null or no entry's OS range covers the running version; the four
     * getters below then also return null.
     */
    private val currentAppInfo: AppInfo? get() = appInfos?.getCurrent()
    val nameResName get() = currentAppInfo?.name
    val showHintResName get() = currentAppInfo?.showHintString
    val iconResName get() = currentAppInfo?.icon
    val grayIconResName get() = currentAppInfo?.grayIcon

    /**
     * 动作描述
     */
    @JvmField
    var descriptionResName: String? = null
    /**
     * 类型:1端侧 ;2服务端
     */
    @JvmField
    var type = 0
    /**
     * 动作唯一标识
     */
    @JvmField
    var token: String? = null
    /**
     * 标签
     */
    @JvmField
    var tag: String? = null
    /**
     * 动作需要的输入类型
     */
    @JvmField
    var inputType: String? = null
    /**
     * 动作产生的输出类型
     */
    @JvmField
    var outputType: String? = null
    /**
     * 动作内容
     */
    @JvmField
    var content: String? = null
    /**
     * version当前动作版本号
     */
    @JvmField
    var version: String? = null
    /**
     * 组件名称
     */
    @JvmField
    var component: String? = null
    /**
     * 组件类型
     */
    @JvmField
    var componentType: String? = null
    /**
     * 扩展信息
     */
    @JvmField
    var extra: String? = null
    /**
     * 该动作是否可用
     */
    @JvmField
    var available = true

    /**
     * 排序
     */
    @JvmField
    var sortId = 0
    /**
     * 视图类型
     */
    @JvmField
    var viewType = 0

    /**
     * 互斥的动作Id列表
     */
    @JvmField
    var mutexTaskIds: List<Int>? = null

    /**
     * 互斥的触发器Id列表
     */
    @JvmField
    var mutexTriggerIds: List<Int>? = null

    /**
     * 动作是否可撤销
     */
    @JvmField
    var revocable = false

    /**
     * 是否支持单次添加
     */
    @JvmField
    var supportOneKeyShortcut = false

    /**
     * 是否支持自动创建
     */
    @JvmField
    var supportAutoShortcut = false

    /**
     * 任务配置设置信息
     */
    @JvmField
    var configSettingList: List<ConfigSetting>? = null

    /**
     * Picked per OS version the same way as currentAppInfo, so it may be null even when
     * configSettingList is not.
     */
    val configSettings: ConfigSetting?
        get() = configSettingList?.getCurrent()

    /**
     * 检查应用是否已安装且版本满足要求
     */
    fun checkSupportVersion(context: Context?): Boolean {
        // This package skips both the install check and the version check. Reading packageName
        // here also applies the config overrides described at its getter.
        if ("com.coloros.support.services" == this.packageName) return true

        // A null or non-numeric version, such as "12a", becomes 0 and is passed on as the required
        // version.
        var version: Int
        var configAppName: String? = null
        try {
            version = this.version?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            LogUtils2.logInfo("Shortcut", "isNeedUpgradeApp parseInt spec.version fail", e)
            version = 0
        }
        val configSetting = this.configSettings
        // Only a BaseExecuteApp setting supplies an app name; otherwise null is passed to both
        // AppUtils checks.
        if (configSetting is ConfigSetting.BaseExecuteApp) {
            // 获取配置项应用
            configAppName = ResourceUtil.getStringByName(configSetting.appNameResName)
        }
        // A null context falls back to the application context for the install check only.
        if (!AppUtils.checkAppInstalledOrPrompt(
                (context ?: BaseApplication.appContext),
                packageName,
                configAppName,
                this.name
            )
        ) {
            // When the app is not installed, the version check is never run.
            return false
        }

        // The result depends only on the installed version of packageName compared with the parsed
        // version.
        return AppUtils.checkAppVersion(context, this.packageName, version, configAppName)
    }

    /**
     * 分类
     */
    val category: String?
        get() = ResourceUtil.getStringByName(categoryResName)

    /**
     * 描述
     */
    val description: String?
        get() = ResourceUtil.getStringByName(descriptionResName)

    /**
     * 动作名称
     */
    val name: String?
        get() = ResourceUtil.getStringByName(nameResName)

    /**
     * 提示信息
     */
    val showHint: String?
        get() = ResourceUtil.getStringByName(showHintResName)

    /**
     * 图标 ResId
     */
    val icon: Int
        get() = ResourceUtil.getDrawableResIdByName(iconResName)

    /**
     * 灰色图标 ResId
     */
    val grayIcon: Int
        get() = ResourceUtil.getDrawableResIdByName(grayIconResName)

    val packageName: String?
        get() {
            // For this id every appInfos entry is overwritten by index. For example, with three
            // entries and a two-item phoneModeAppList, entries 0 and 1 get those packages and
            // entry 2 gets null.
            if (this.id == 22002) {
                // Entry i takes the package at index i of phoneModeAppList. When that list is shorter
                // or absent, the entry is set to null.
                this.appInfos?.forEachIndexed { index, appInfo ->
                    appInfo.packageName =
                        RomUpdateManager.getShortcutConfigList()?.phoneModeAppList?.getOrNull(index)?.packageName
                }
            } else if (this.id == 24016) {
                // A null or empty musicRadioPackage leaves the stored package unchanged.
                val packageName = RomUpdateManager.getShortcutConfigList()?.musicRadioPackage
                if (!packageName.isNullOrEmpty()) {
                    // When appInfos is non-null it must have at least one entry, because get(0)
                    // throws on an empty list.
                    this.appInfos?.get(0)?.packageName = packageName
                }
            } else {
                // Other ids look for an appList entry with the same id. If one matches, its
                // package replaces the first AppInfo's package; if none matches, nothing changes.
                val packageName = RomUpdateManager.getShortcutConfigList()?.appList?.find {
                    it.id == this@TaskSpec.id
                }
                if (packageName != null) {
                    this.appInfos?.get(0)?.packageName = packageName.packageName
                }
            }

            // Returns the package of the entry chosen for the current OS version, after the
            // overrides above.
            return currentAppInfo?.packageName
        }

    fun isValid(): Boolean {
        // Elvis binds tighter than the comparison, so each test means non-empty. A null tag gives
        // 0, which is not greater than 0, so the result is false.
        val isCommonValid = tag?.length ?: 0 > 0
                && id > 0
                && inputType?.length ?: 0 > 0
                && outputType?.length ?: 0 > 0
        // A remote action also needs component and componentType to be null or empty. For example,
        // a component of "a" makes it invalid.
        return if (Type.TYPE_REMOTE == type) {
            isCommonValid && component?.isEmpty() != false && componentType?.isEmpty() != false
        } else isCommonValid
    }

    /**
     * Resolves currentAppInfo and configSettings, so the output depends on the running OS version.
     */
    override fun toString(): String =
        "TaskSpec{id=${this.id}, categoryResName=${this.categoryResName}, currentAppInfo=${this.currentAppInfo}, " +
                "descriptionResName=${this.descriptionResName}, type=${this.type}, token=${this.token}, " +
                "tag=${this.tag}, inputType=${this.inputType}, outputType=${this.outputType}, content=${this.content}, " +
                "version=${this.version}, componentName=${this.component}, componentType=${this.componentType}, " +
                "extra=${this.extra}, available=${this.available}, revocable=$revocable" +
                "sortId=${this.sortId}, configSettings= $configSettings" +
                "}"

    /**
     * 动作类型:
     * 端侧
     * 服务端
     */
    @IntDef(
        Type.TYPE_LOCAL,
        Type.TYPE_REMOTE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val TYPE_LOCAL = 1
            /**
             * Remote actions must carry no component and no componentType to pass isValid.
             */
            const val TYPE_REMOTE = 2
        }
    }
}
