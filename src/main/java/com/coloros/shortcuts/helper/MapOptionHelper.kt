/*
 * Maps a stored map value to its display label or package name, using the value's position in
 * config_values_map. getMapOptionName reads the parallel config_map_options array, and
 * getRemoteMapOptionName reads the remote configuration list. Both return null when the value is
 * unknown, when the lists differ in length, or when no remote list exists.
 */
package com.coloros.shortcuts.helper

import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.ArrayRes

object MapOptionHelper {

    @JvmStatic
    fun getMapOptionName(mapValue: String): String? {
        val valuesList = ArrayList<String>()
        valuesList.addAll(ResourceUtil.getStringArrayById(ArrayRes.config_values_map))
        val index = valuesList.indexOf(mapValue)
        if (index < 0) {
            return null
        }
        val optionList = ArrayList<String>()
        ResourceUtil.getStringArrayById(ArrayRes.config_map_options).forEach {
            optionList.add(it)
        }
        // Equal lengths are the only check that the two arrays line up by index.
        if (optionList.size != valuesList.size) return null
        return optionList[index]
    }

    @JvmStatic
    fun getRemoteMapOptionName(mapValue: String): String? {
        val valuesList = ArrayList<String>()
        valuesList.addAll(ResourceUtil.getStringArrayById(ArrayRes.config_values_map))
        val index = valuesList.indexOf(mapValue)
        if (index < 0) {
            return null
        }
        val configList = RomUpdateManager.getShortcutConfigList()?.mapAppList ?: return null
        if (configList.size != valuesList.size) return null
        return configList[index].packageName
    }

}
