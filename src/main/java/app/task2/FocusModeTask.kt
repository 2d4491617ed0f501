/*
 * Starts the system focus mode screen unless the device already appears to be in focus mode. The
 * two target packages are read once from the ROM update shortcut config when the companion loads.
 * On OS26-plus builds, the intent goes to the zen-mode package, with its action taken from that
 * app's meta-data. On other builds, a fixed focus-mode action goes to the other package. The task
 * only ever turns focus mode on; if any state check says it is already active, it just logs.
 */
package app.task2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.FeatureUtils
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 名称：专注模式
 */
class FocusModeTask(context: Context, type: Int) : BaseTask(context, type) {
    companion object {
        private const val TAG = "FocusModeTask"

        /**
         * Evaluated once per process at class load, so a config update after that is not seen by
         * this task.
         */
        private val focusModePackage =
            RomUpdateManager.getShortcutConfigList()?.getPhoneModeFirstPackage().orEmpty()
        private val zenModePackage =
            RomUpdateManager.getShortcutConfigList()?.getPhoneModeSecondPackage().orEmpty()

        /**
         * 呼吸模式是否开启
         */
        private fun isBreathModeOn(context: Context): Boolean =
            Settings.Secure.getInt(
                context.contentResolver, "op_breath_mode_status", 0
            ) == 1

        /**
         * 新版专注模式开关是否开启
         */
        private fun isFocusSwitchNew(context: Context): Boolean =
            Settings.Secure.getInt(
                context.contentResolver, "focusmode_switch_new", 0
            ) == 1

        /**
         * 专注模式开关是否开启
         */
        private fun isFocusSwitchOn(context: Context): Boolean =
            Settings.Secure.getInt(
                context.contentResolver, "focusmode_switch", 0
            ) == 1

        /**
         * True when the new switch is on, or the old switch is on while a lock task is active, or
         * breath mode is on. Example: focusmode_switch=1 with no locked or pinned task and the
         * other two flags at 0 gives false, so focus mode is started.
         */
        private fun isInFocusMode(context: Context): Boolean {
            return isFocusSwitchNew(context) || (isLockTaskActive(context) && isFocusSwitchOn(context)) || isBreathModeOn(context)
        }

        private fun isLockTaskActive(context: Context): Boolean {
            val am = context.getSystemService(ActivityManager::class.java)
            if (am != null) {
                val modeState = am.lockTaskModeState
                // Both the locked and the pinned lock-task states count as active.
                return (ActivityManager.LOCK_TASK_MODE_LOCKED == modeState) or
                        (ActivityManager.LOCK_TASK_MODE_PINNED == modeState)
            }
            return false
        }
    }

    private fun startFocusMode(context: Context) {
        val focusModeIntent = Intent()
        if (FeatureUtils.getOplusOs26Plus()) { // OS13
            LogUtils2.logDebug(TAG,"startFocusMode: OS13")
            focusModeIntent.setAction(
                AppUtils.getMetaDataFromApp(context, zenModePackage, "open_mode_action","oplus.intent.action.VIEW_ZEN_MODE")
            ).setPackage(zenModePackage)
        } else { // OS12
            LogUtils2.logDebug(TAG,"startFocusMode: OS12")
            focusModeIntent.setAction("coloros.intent.action.VIEW_FOCUS_MODE")
                .setPackage(focusModePackage)
        }
        val startDirectly = "start_directly"
        focusModeIntent.putExtra(startDirectly, true)
        focusModeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Resolving first means a missing target app becomes an IllegalStateException before any
        // start is attempted.
        if (focusModeIntent.resolveActivity(context.packageManager) == null) {
            throw IllegalStateException("Cannot start focus mode.")
        }

        startActivitySafely(focusModeIntent, context)
    }

    public override fun executeTask() {
        val isInFocus: Boolean = isInFocusMode(context)
        if (!isInFocus) {
            startFocusMode(context)
        } else {
            LogUtils2.logDebug(TAG, "Already in focus mode.")
        }
    }
}
