/*
 * Silent task that sets the music stream volume from a seek bar percentage, or restores an
 * original value when constructed to do so. executeTask reads configValue from BaseTask, waits
 * briefly, then talks to AudioManager.
 */
package app.task2

import android.content.Context
import android.media.AudioManager
import app.shortcut.execution.BaseTask
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import kotlin.math.roundToInt

class MediaVolumeTask(
    context: Context,
    taskType: Int,
    private val restoreOriginalVolume: Boolean,
) : BaseTask(context, taskType) {

    companion object {
        private const val TAG = "MediaVolumeTask"
    }

    override fun isSilent(): Boolean = true

    override fun executeTask() {
        LogUtils2.logDebug(TAG, "MediaVolumeTask")
        val configSettingValue = configValue
        if (configSettingValue == null) {
            LogUtils2.logDebug(TAG, "config is null.")
            return
        }

        // Any config that is not a SeekBarValue makes this cast throw ClassCastException, which is
        // not caught below.
        val seekbarValue = configSettingValue as ConfigSettingValue.SeekBarValue

        try {
            // Short delay before adjusting the volume
            Thread.sleep(600)

            val percent = seekbarValue.progress
            val audioManager = context.getSystemService(AudioManager::class.java)
            audioManager?.let {
                val max: Int = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val min: Int = it.getStreamMinVolume(AudioManager.STREAM_MUSIC)
                // Maps the percentage onto the stream's own range: with min 1, max 15 and 40
                // percent, 14 × 0.4 = 5.6 rounds to 6, plus min gives 7.
                val volume = ((max - min) * 1.0f * percent / 100f).roundToInt() + min


                // In restore mode the computed level is not used; a null originValue leaves the
                // volume unchanged.
                if (restoreOriginalVolume) {
                    val originalVolume = seekbarValue.originValue
                    originalVolume?.let { volume ->
                        it.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    }
                } else {
                    it.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                }

            }
        } catch (e: NumberFormatException) {
            LogUtils2.logInfo(TAG, "number format fail.", e)
            throw IllegalStateException(e)
        } catch (e: InterruptedException) {
            LogUtils2.logInfo(TAG, "number format fail.", e)
            throw IllegalStateException(e)
        }
    }
}
