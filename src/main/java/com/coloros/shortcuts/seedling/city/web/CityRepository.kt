/*
 * Seeds the local city and city-code tables from bundled raw JSON, and supplies the base request
 * JSON to RetrofitRepository. presetLocalCityData starts one background coroutine that fills the
 * city table and then calls presetCityCodeData, so both steps run in that order on the same
 * coroutine. Each step is guarded by its own SharedPreferences flag in the "shortcut" file. Each
 * step only inserts rows when its table is empty.
 */
package com.coloros.shortcuts.seedling.city.web

import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.carddata.repo.CityCodeRepo
import com.coloros.shortcuts.carddata.repo.CityRepo
import com.coloros.shortcuts.seedling.city.entity.CityCodeData
import com.coloros.shortcuts.seedling.city.entity.CityEntity
import com.coloros.shortcuts.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.CmdServiceCreator
import net.api.RetrofitRepository

class CityRepository : RetrofitRepository() {
    companion object {
        private const val TAG = "CityRepository"
    }

    /**
     * A key-value fragment without surrounding braces; getBaseJson returns it unchanged.
     */
    private val aidsJson: String = "\"aids\":[{\"aid\":\"cities\"}]"

    private val cityService: CityService = CmdServiceCreator.instance.create(CityService::class.java)

    fun presetLocalCityData() {
        SafeRunner.runSafely(TAG, "presetLocalCityData error") {
            // The call returns at once, while parsing and inserts run on Dispatchers.Default
            // inside ShortcutsScope.
            ShortcutsScope.launch(Dispatchers.Default) {
                LogUtils2.d(TAG, "presetLocalCityData")
                // The flag is set even when the table already had rows, so later launches skip
                // reading the file.
                if (!SpUtils.getBoolean("shortcut", "preset_city_success", false)) {
                    GsonUtil.jsonArrayToList(
                            FileUtils.readJsonFromRaw(R.raw.city),
                            CityEntity::class.java
                    ).let {
                        LogUtils2.d(TAG, "presetLocalCityData: parse success")
                        if (CityRepo.getInstance().selectAll().isEmpty()) {
                            // mapNotNull drops any entries that Gson produced as null before they
                            // are inserted.
                            CityRepo.getInstance().insertAll(it.mapNotNull { cityEntity ->
                                cityEntity?.toCity()
                            })
                            LogUtils2.d(TAG, "presetLocalCityData: insertAll success")
                        }
                        SpUtils.putValueAsync("shortcut", "preset_city_success", true)
                    }
                }

                // This runs on every launch, whatever the city flag says, because the code preset
                // checks its own flag.
                presetCityCodeData()
            }
        }
    }

    /**
     * 预置默认数据
     */
    private fun presetCityCodeData() {
        if (!SpUtils.getBoolean("shortcut", "preset_city_code", false)) {
            GsonUtil.jsonArrayToList(
                    FileUtils.readJsonFromRaw(R.raw.citycode),
                    CityCodeData::class.java
            ).let {
                LogUtils2.d(TAG, "presetCityCodeData: parse success")
                if (CityCodeRepo.getInstance().selectAll().isEmpty()) {
                    CityCodeRepo.getInstance().insertAll(it.mapNotNull { cityCodeData ->
                        cityCodeData?.toCityCode()
                    })
                }
                SpUtils.putValueAsync("shortcut", "preset_city_code", true)
            }
        }
    }

    override fun getBaseJson(): String {
        return aidsJson
    }
}
