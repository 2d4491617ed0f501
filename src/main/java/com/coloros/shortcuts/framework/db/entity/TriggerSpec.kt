/*
 * Holds one trigger definition for the trigger_spec table. Its app info and config setting are
 * chosen per OS version through getCurrent, and its names and icons are resolved from resource
 * names through ResourceUtil. The category field keeps the raw resource name, while getCategory
 * returns the resolved text. equals and hashCode compare display and availability fields rather
 * than id or the scene and mutex lists.
 */
package com.coloros.shortcuts.framework.db.entity

import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.VersionInfo.Companion.getCurrent
import com.coloros.shortcuts.framework.db.entity.spec_app_info.AppInfo
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import java.util.Objects

/**
 * 触发器定义
 *
 * @property sceneIds 使用该触发器的场景id列表
 */
class TriggerSpec {

    companion object {
        const val TABLE_NAME = "trigger_spec"
    }

    /**
     * 触发器Id
     */
    @JvmField
    var id = 0

    /**
     * 触发器分类
     */
    @JvmField
    var category: String? = null

    /**
     * 触发器应用信息
     */
    @JvmField
    var appInfos: List<AppInfo>? = null

    /**
     * Null when appInfos is null or no entry covers the running OS version, which makes
     * nameResName, icon and grayIcon null as well.
     */
    private val currentAppInfo: AppInfo? get() = appInfos?.getCurrent()

    val nameResName get() = currentAppInfo?.name
    /**
     * This is a resource name string; iconRes turns it into a drawable id.
     */
    val icon get() = currentAppInfo?.icon
    val grayIcon get() = currentAppInfo?.grayIcon

    /**
     * 视图类型
     */
    @JvmField
    var viewType = 0

    /**
     * 资源Id
     */
    @JvmField
    var resourceId = 0

    /**
     * 分类下顺序
     */
    @JvmField
    var categoryIndex: Int = 0

    /**
     * 触发器配置项
     */
    @JvmField
    var configSettingList: List<ConfigSetting>? = null

    val configSetting: ConfigSetting?
        get() = configSettingList?.getCurrent()

    /**
     * 是否可用
     */
    @JvmField
    var isAvailable = true

    /**
     * 最小服务版本
     */
    @JvmField
    var minSceneServiceVersion = 0

    /**
     * 使用该触发器的场景id列表
     */
    @JvmField
    var sceneIds: List<Int>? = null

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
     * 触发效果是否可撤销
     */
    @JvmField
    var revocable: Boolean = false

    /**
     * 分类
     */
    fun getCategory(): String? {
        // Reads the raw @JvmField category, which is the resource name, and returns the looked-up
        // text.
        return ResourceUtil.getStringByName(category)
    }

    /**
     * 触发器名称
     */
    val name: String?
        get() = ResourceUtil.getStringByName(nameResName)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TriggerSpec) return false

        // Two specs with different ids, sceneIds, mutex lists or configSettingList still compare
        // equal when these fields match.
        return appInfos == other.appInfos &&
                viewType == other.viewType &&
                resourceId == other.resourceId &&
                categoryIndex == other.categoryIndex &&
                isAvailable == other.isAvailable &&
                minSceneServiceVersion == other.minSceneServiceVersion &&
                category == other.category &&
                revocable == other.revocable
    }

    override fun hashCode(): Int {
        // icon and grayIcon come from appInfos, so specs that are equal by appInfos hash the same.
        // Null fields are allowed here.
        return Objects.hash(
            icon,
            grayIcon,
            category,
            viewType,
            resourceId,
            categoryIndex,
            isAvailable
        )
    }

    /**
     * 图标 ResId
     */
    val iconRes: Int
        get() = ResourceUtil.getDrawableResIdByName(icon)

    /**
     * 灰色图标 ResId
     */
    val grayIconRes: Int
        get() = ResourceUtil.getDrawableResIdByName(grayIcon)

    override fun toString(): String {
        // Prints the raw category name and the per-version app info and config setting.
        return "TriggerSpec{" +
                "mId=" + id +
                ", currentAppInfo=" + currentAppInfo +
                ", mCategory=" + category +
                ", mViewType=" + viewType +
                ", mResourceId=" + resourceId +
                ", configSetting=" + configSetting +
                ", revocable=" + revocable +
                "}"
    }
}
