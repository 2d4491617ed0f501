/*
 * Keeps the secure setting "shortcut_bluetooth_map" in step with automatic shortcuts. Each change
 * notice schedules a recompute 500 ms later on an IO coroutine, and a newer notice cancels the
 * pending one, so a burst of changes leads to one write. The recompute maps the id of each enabled
 * shortcut that needs the car-plus notice to the Bluetooth values of its trigger. It writes the
 * result as JSON, or an empty string when no shortcut qualifies. The singleton runs one recompute
 * when it is first created.
 */
package com.coloros.shortcuts.framework.db

import android.provider.Settings

import app.AppContext

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.utils.ShortcutGsonUtil

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShortcutChangeNotifyManager private constructor() : ShortcutTriggerRepo.ChangeListener {

    companion object {
        private const val TAG = "ShortcutChangeNotifyManager"

        private val lazyInstance: Lazy<ShortcutChangeNotifyManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShortcutChangeNotifyManager() }

        fun getInstance(): ShortcutChangeNotifyManager {
            return lazyInstance.value
        }
    }

    private val pendingJob = AtomicReference<Job?>(null)

    init {
        onChange()
    }

    override fun onChange() {
        val job = ShortcutsScope.launch(Dispatchers.IO) {
            delay(500)
            updateCarPlusSettings()
        }
        // Swaps in the new job atomically and cancels the previous one; a job already past its
        // delay runs to the end, since the update never suspends.
        pendingJob.getAndSet(job)?.cancel()
    }

    private fun updateCarPlusSettings() {
        LogUtils2.logDebug(TAG, "notifyCarPlusChanged")
        val carPlusBlueToothMap = mutableMapOf<String, List<String>>()
        val autoShortcuts =
            ShortcutRepo.getInstance().findAutoShortcuts().filter { it.checkIsNeedNotifyShortcutCarPlus() && it.autoOpenState }
        autoShortcuts.forEach { shortcut ->
            val blueToothId = shortcut.triggers.firstOrNull {
                // Takes only the first trigger with spec id 10021 or 10006; any later match is
                // ignored.
                it.specId == 10021 || it.specId == 10006 || it.specId == 10021
            }
            // Both setting types carry a values list; any other type, or no matching trigger,
            // gives null, and the shortcut is left out of the map.
            val blueToothIdAllOrSingleValueList = when (val configValue = blueToothId?.configSettingValue) {
                is ConfigSettingValue.BlueToothSettingValue -> {
                    configValue.values
                }

                is ConfigSettingValue.MultipleChoiceValue -> {
                    configValue.values
                }

                else -> {
                    null
                }
            }

            if (blueToothIdAllOrSingleValueList != null) {
                // Keys are the shortcut id as a string, so id 7 with values [a, b] is stored as
                // "7": [a, b].
                carPlusBlueToothMap[shortcut.id.toString()] = blueToothIdAllOrSingleValueList
                LogUtils2.logDebug(TAG, "record shortcut name = ${shortcut.name}")
            }
        }

        val appContext = AppContext.context
        if (carPlusBlueToothMap.isNotEmpty()) {
            // A null JSON result is written as an empty string, the same value used when the map
            // is empty.
            val savedValue = ShortcutGsonUtil.toJson(carPlusBlueToothMap).orEmpty()
            LogUtils2.logDebug(TAG, "update car plus savedValue")
            Settings.Secure.putString(appContext.contentResolver, "shortcut_bluetooth_map", savedValue)
        } else {
            LogUtils2.logDebug(TAG, "update car plus savedValue empty")
            Settings.Secure.putString(appContext.contentResolver, "shortcut_bluetooth_map", "")
        }

    }
}
