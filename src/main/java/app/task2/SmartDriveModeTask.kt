/*
 * Switches smart drive mode on or off by broadcasting to its app, then waits for the settings
 * provider to confirm. executeTask compares the configured state with the provider's current
 * switch. If they already match, the task finishes at once. Otherwise it registers mObserver on
 * the settings URI and sends the broadcast, both on the main thread. The first change of that URI
 * settles the task: it finishes if the switch now matches the config and aborts if it does not. If
 * no change arrives within the timeout, onTimeout unregisters the observer.
 */
package app.task2

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import app.ShortcutConstants
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue

/**
 * 名称：驾车模式
 */
class SmartDriveModeTask(
    context: Context,
    type: Int,
) : TimeoutTask(context, type) {
    companion object {
        private const val TAG = "SmartDriveModeTask"

        private const val EXTRA_SMART_DRIVE_SWITCH = "smart_drive_switch"
        private const val EXTRA_TURN_ON_FROM = "turn_on_from"
        private const val VALUE_TURN_ON_FROM_APP = "1"
        private const val SMART_DRIVE_ENABLE = "1"
        private const val SMART_DRIVE_DISABLE = "0"

        private const val SMART_DRIVE_PACKAGE = "com.coloros.smartdrive"
        private const val SMART_DRIVE_MODE_ON_ACTION = "color.intent.action.SMART_DRIVE_MODE_ON"
    }

    /**
     * One observer per task instance. It holds the task so its callback can finish or abort it,
     * and the same object must be passed to both register and unregister.
     */
    private val mObserver = SmartDriveObserver(context, this)

    /**
     * 20000 ms, i.e. 20 seconds, for the drive app to flip the switch before onTimeout runs.
     */
    override fun getTimeoutMillis(): Long = 20000L

    @Synchronized
    override fun onTimeout() {
        LogUtils2.logDebug(TAG, "unregister ContentObserver because of timeout.")
        // Posted to the main thread, as the registration was, so the unregister is queued after
        // any pending registration.
        ThreadUtils.runOnMainThread {
            context.contentResolver.unregisterContentObserver(mObserver)
        }
    }

    public override fun executeTask() {
        val configValue = configValue
        if (configValue == null) {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }
        val enabled: Boolean = readConfigEnabled()
        LogUtils2.logDebug(TAG, "Set smart drive enabled $enabled")
        // Queried before the main-thread hop, so the comparison uses the switch state at the time
        // of this call.
        val turnOn = querySmartDriveSwitch(context)
        ThreadUtils.runOnMainThread {
            if (enabled != turnOn) {
                SafeRunner.runSafely(TAG, "execute runInUiThread error:") {
                    // Registered before the broadcast, so a switch change that lands right after
                    // sending is not missed.
                    context.contentResolver.registerContentObserver(ShortcutConstants.smartDriveSettingsUri, false, mObserver)
                    sendSmartDriveBroadcast(context, enabled)
                }
            } else {
                // Nothing to do when the states already match. Example: config "enable" with the
                // provider switch at "1" finishes at once.
                finishTask()
            }
        }
    }

    override fun isSilent() = true

    private fun readConfigEnabled(): Boolean {
        // A missing or differently typed config reads as disabled, as does any option other than
        // "enable".
        val value = (configValue as? ConfigSettingValue.ListOptionsValue)?.value
        return "enable" == value
    }

    /**
     * 查询标志位：智能驾车模式是否已开启
     */
    private fun querySmartDriveSwitch(context: Context): Boolean {
        var switchOn = false
        try {
            val uri = ShortcutConstants.smartDriveSettingsUri
            // Only the first row is read. The result is false when there are no rows, when the
            // value is anything other than "1", or when the query or a missing column throws.
            ProviderUtils.queryProvider(context, uri, null, null, null, null)?.use {
                if (it.moveToNext()) {
                    switchOn = SMART_DRIVE_ENABLE ==
                        it.getString(it.getColumnIndexOrThrow("smart_drive_switch"))
                }
            }
        } catch (e: Exception) {
            LogUtils2.logWarning(TAG, "isSmartDriverModeOn, e: $e")
        }
        return switchOn
    }

    private fun sendSmartDriveBroadcast(context: Context, enabled: Boolean) {
        val intent = Intent(SMART_DRIVE_MODE_ON_ACTION)
        intent.putExtra(EXTRA_SMART_DRIVE_SWITCH, if (enabled) SMART_DRIVE_ENABLE else SMART_DRIVE_DISABLE)
        intent.putExtra(EXTRA_TURN_ON_FROM, VALUE_TURN_ON_FROM_APP)
        // Restricting the broadcast to the drive app's package means only that app receives it.
        intent.setPackage(SMART_DRIVE_PACKAGE)
        context.sendBroadcast(intent)
    }

    private class SmartDriveObserver(
        private val context: Context,
        private val task: SmartDriveModeTask,
    ) : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange)
            // Changes on any other URI are ignored, and the observer stays registered.
            if (ShortcutConstants.smartDriveSettingsUri == uri) {
                LogUtils2.logDebug(TAG, "Smart drive setting uri changed.")
                // Unregistered before checking, so one change settles the task. A change that
                // misses the wanted state ends in abort instead of another wait.
                context.contentResolver.unregisterContentObserver(this)
                val systemSmartDrive = task.querySmartDriveSwitch(context)
                val configSmartDrive = task.readConfigEnabled()
                if (systemSmartDrive == configSmartDrive) {
                    task.finishTask()
                } else {
                    task.abort(IllegalStateException("Turn SmartDriver on: $configSmartDrive failed."))
                }
            }
        }
    }
}
