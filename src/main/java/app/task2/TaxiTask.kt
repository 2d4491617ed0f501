/*
 * Opens a taxi booking in the map app named by a location config, through MapManager.taxi.
 * canExecute vets the config and app up front; executeTask repeats those checks, waits for
 * MapManager initialisation when needed, then launches the request. Failures are raised as
 * IllegalStateException to mark the task failed.
 */
package app.task2

import android.content.Context
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.map.MapManager
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.AppHelper
import com.coloros.shortcuts.helper.MapOptionHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TaxiTask(context: Context, taskType: Int) : BaseTask(context, taskType) {

    companion object {
        private const val TAG = "TaxiTask"

        private fun openMapLocation(config: ConfigSettingValue.LocationValue, mapOption: String) {
            MapManager.getInstance().taxi(config.convertLocationInfo(), mapOption)
        }
    }

    /**
     * Waits at most two seconds on a one-count latch released by either init callback. Since the
     * AtomicBoolean starts false, a timeout is treated like onFailure and throws; goToPage runs on
     * the waiting thread, not inside the callback.
     */
    private fun runAfterMapReady(goToPage: Runnable) {
        val count = CountDownLatch(1)
        val isMapInited = AtomicBoolean()
        MapManager.getInstance().initMap(object : MapManager.MapInitCallback {
            override fun onSuccess() {
                LogUtils2.logDebug(TAG, "init map success.")
                isMapInited.set(true)
                count.countDown()
            }

            override fun onFailure() {
                LogUtils2.logDebug(TAG, "init map fail.")
                isMapInited.set(false)
                count.countDown()
            }
        })
        try {
            count.await(2, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            throw IllegalStateException(e)
        }
        if (isMapInited.get()) {
            goToPage.run()
        } else {
            throw IllegalStateException("goToTaxiPage fail.")
        }
    }

    /**
     * A null config is an error, whereas a non-location config, a null mapValue or a failed
     * package check just ends without doing anything.
     */
    override fun executeTask() {
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is invalid.")
            throw IllegalStateException("This configSettingValue is null.")
        }

        (configValue as? ConfigSettingValue.LocationValue)?.let { locationValue ->
            val mapName: String = locationValue.mapValue ?: return
            val packageName = MapOptionHelper.getRemoteMapOptionName(mapName)
            if (checkPackageInstalled(packageName, MapOptionHelper.getMapOptionName(mapName))) {
                val taskExecute = Runnable {
                    openMapLocation(locationValue, mapName)
                }
                // When MapManager is already initialised the request runs immediately without
                // waiting.
                if (MapManager.getInstance().isInited) {
                    taskExecute.run()
                } else {
                    runAfterMapReady(taskExecute)
                }

                // Checked only after the taxi request was launched, so an encrypted app still
                // opens while the task fails.
                if (AppHelper.isAppEncrypted(packageName)) {
                    LogUtils2.logError(TAG, "execute: $packageName app is encrypted")
                    error("$packageName app is encrypted")
                }
            }
        }
    }

    /**
     * Mirrors the checks of executeTask without throwing: false unless the config is a
     * LocationValue with a map name, then the install check decides.
     */
    override fun canExecute(): Boolean {
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is null.")
            return false
        }
        (configValue as? ConfigSettingValue.LocationValue)?.let { locationValue ->
            val mapName: String = locationValue.mapValue ?: return false
            val packageName = MapOptionHelper.getRemoteMapOptionName(mapName)
            return AppUtils.checkAppInstalledOrPrompt(
                context,
                packageName,
                MapOptionHelper.getMapOptionName(mapName),
                taskName
            )
        }
        return false
    }
}
