/*
 * Holds the display data for one configuration item as Gson maps it from JSON. The icon and title
 * are kept as names and resolved through ResourceUtil each time their getters are read.
 */
package com.coloros.shortcuts.framework.db.entity.spec_config

import android.content.res.Resources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.google.gson.annotations.SerializedName

/**
 * 描述配置时，每一个配置项显示所需要的信息
 */
class ConfigSettingInfo {
    /**
     * icon
     */
    @SerializedName("icon")
    private var configIcon: String? = null

    fun setIcon(configIcon: String) {
        this.configIcon = configIcon
    }

    /**
     * Returns null for a null or empty name. Otherwise it returns the drawable id looked up by
     * that name, or the name itself if Resources.NotFoundException is thrown, so callers receive
     * either kind.
     */
    val icon: Any?
        get() {
            if (configIcon == null || configIcon!!.isEmpty()) {
                return null
            }
            val resId: Any?
            resId = try {
                ResourceUtil.getDrawableResIdByName(configIcon)
            } catch (e: Resources.NotFoundException) {
                configIcon
            }
            return resId
        }

    /**
     * 标题
     */
    @SerializedName("title")
    private var configTitle: String? = null
    /**
     * Resolves the stored name as a string resource on every read, and a null or empty name gives
     * null.
     */
    val title: String?
        get() {
            return if (configTitle == null || configTitle!!.isEmpty()) {
                null
            } else ResourceUtil.getString(configTitle)
        }

    fun setTitle(configTitle: String) {
        this.configTitle = configTitle
    }

    /**
     * 配置界面的 view 类型
     */
    @SerializedName("configViewType")
    var configViewType = 0

    /**
     * 默认参数
     */
    @SerializedName("defaultConfig")
    var defaultConfig: String? = null

    /**
     * 是否为必改参数
     */
    @SerializedName("needPreSetting")
    var isNeedPreSetting = false

    constructor() {}
    constructor(defaultConfig: String?) {
        this.defaultConfig = defaultConfig
    }

    constructor(needPreSetting: Boolean) {
        isNeedPreSetting = needPreSetting
    }
}
