/*
 * Changes a system setting over IPC. settingKey, which TaskFactory sets to the spec tag, decides
 * how buildBundle turns the config value into a Bundle, and executeTask sends the key and that
 * bundle to IPCManager.invokeSwitch. Ringing volume and brightness scale a 0–100 seek bar progress
 * onto the device's range, unless useOriginValue asks for the stored original value. Toggle
 * settings forward the chosen list option. setSettingKey must be called before executeTask, or the
 * task only logs.
 */
package app.task2

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.engine.ipc.IPCManager
import kotlin.math.roundToInt

class SettingIpcTask(context: Context, taskType: Int, private val useOriginValue: Boolean) :
    BaseTask(context, taskType) {
    companion object {
        private const val TAG = "SupportTaskProxy"
    }

    /**
     * 设置项的tag, 用来区分是哪个设置项
     */
    private var settingKey: String? = null

    fun setSettingKey(key: String?) {
        settingKey = key
    }

    /**
     * An unmatched key, a config of the wrong type or an unavailable AudioManager all yield an
     * empty bundle.
     */
    private fun buildBundle(): Bundle {
        val bundle = Bundle()
        when (settingKey) {
            "ringing_volume" -> {
                val configSetting = configValue as? ConfigSettingValue.SeekBarValue ?: return bundle
                context.getSystemService(AudioManager::class.java)?.apply {
                    val maxValue = getStreamMaxVolume(AudioManager.STREAM_RING)
                    val minValue = getStreamMinVolume(AudioManager.STREAM_RING)
                    // Progress maps linearly and is then rounded. With min 0, max 7 and progress
                    // 50, offset = round(3.5) = 4, so the volume is 4.
                    val offset = ((maxValue - minValue) * 1f * configSetting.progress / 100).roundToInt()
                    var tmpValue = minValue + offset
                    // These branches keep the extremes reserved for 0 and 100. With min 0 and max
                    // 7, progress 5 gives round(0.35) = 0, which becomes 1. Progress 95 gives
                    // round(6.65) = 7, the full range, which becomes 6.
                    if (configSetting.progress > 0 && offset == 0) {
                        // 进度不为0时, 音量至少比最小值大1
                        tmpValue = minValue + 1
                    } else if (configSetting.progress < 100 && offset == maxValue - minValue) {
                        tmpValue = maxValue - 1
                    }
                    if (useOriginValue) {
                        // A null originValue returns the bundle without key_param.
                        bundle.putInt("key_param", configSetting.originValue?: return bundle)
                    } else {
                        bundle.putInt("key_param", tmpValue)
                    }
                }
            }
            "brightness" -> {
                val configSetting = configValue as? ConfigSettingValue.SeekBarValue ?: return bundle
                IPCManager.apply {
                    val minBrightness = getMinBrightnessLevel()
                    // Brightness has no end adjustment. With min 0, max 255 and progress 50, the
                    // value is 0 + round(127.5) = 128.
                    val tmpValue = minBrightness + ((getMaxBrightnessLevel() - minBrightness) * configSetting.progress / 100f).roundToInt()
                    if (useOriginValue) {
                        bundle.putString("method", "setBrightness")
                        // A null originValue returns the bundle holding only the method entry,
                        // because it was put before this argument was evaluated.
                        bundle.putInt("brightness", configSetting.originValue?: return bundle)
                    } else {
                        bundle.putString("method", "setBrightness")
                        bundle.putInt("brightness", tmpValue)
                    }
                }
            }

            "do_not_disturb",
            "mobile_data",
            "airplane",
            "ultra_visual",
            "night_mode",
            "rotation",
            "nfc",
            "wifi",
            "auto_brightness",
            "power_save",
            "eye_protect",
            "hotspot",
            "location",
            "bluetooth" -> {
                // These fourteen keys, plus ringing_volume and brightness, are exactly the tags
                // TaskFactory routes to this class. A config that is not a ListOptionsValue leaves
                // the bundle empty.
                val configSetting = configValue as? ConfigSettingValue.ListOptionsValue
                if (null != configSetting) {
                    bundle.putString("key_param", configSetting.value)
                }
            }
        }
        return bundle
    }

    public override fun executeTask() {
        val key = settingKey
        if (!key.isNullOrEmpty() && configValue != null) {
            val isSuccess = IPCManager.invokeSwitch(context, key, buildBundle())
            // Only a false result from invokeSwitch throws. A missing key or config only logs.
            if (!isSuccess) {
                throw IllegalStateException("Task $key execute failed.")
            }
            LogUtils2.logDebug(TAG, "Task $key execute success.")
        } else {
            LogUtils2.logDebug(TAG, "config is null.")
        }
    }

    override fun isSilent(): Boolean {
        return true
    }
}
