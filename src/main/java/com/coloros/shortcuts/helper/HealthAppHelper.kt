/*
 * Turns resource string arrays into labelled selector options for running, walking and calorie
 * goals, maps a chosen option index back to its raw goal value, and opens the health app with a
 * view intent on a custom-scheme URI. launchHealthApp is the entry point: it picks the sport mode
 * code from sportMode and runMode, asks getTargetGoalValue for the value string, and passes both
 * to jumpToHealthApp. Labels and values are read from the same arrays by position, so an index
 * chosen from a label list must also be valid for the value lookup. Nothing is cached, so each
 * call reads the resources again.
 */
package com.coloros.shortcuts.helper

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.ArrayRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import java.util.ArrayList

object HealthAppHelper {

    /**
     * Returns the object itself, so Java callers can reach it through getInstance().
     */
    val instance: HealthAppHelper
        get() = this

    /**
     * JvmName renames these getters because their default JVM names would clash with the explicit
     * getRunGoalOptions-style functions. Each read fetches the resources again.
     */
    val runGoalOptions: Array<String> @JvmName("runGoalOptionsValue") get() = getRunGoalOptions()

    val runModeOptions: Array<String> @JvmName("runModeOptionsValue") get() = getRunModeOptions()

    val walkGoalOptions: Array<String> @JvmName("walkGoalOptionsValue") get() = getWalkGoalOptions()

    val consumeOptions: Array<String> @JvmName("consumeOptionsValue") get() = getConsumeOptions()

    /**
     * Returns the bare array entry, without the calorie unit that getConsumeOptions appends to the
     * label at the same index.
     */
    private fun getConsumeGoalOption(index: Int): String {
        return ResourceUtil.getStringArrayById(ArrayRes.sports_goal_consume_content_for_selector)[index]
    }

    fun getConsumeOptions(): Array<String> {
        LogUtils.logDebug(TAG, "getConsumeDataArray: ")
        val formatter = ArrayList<String>()
        ResourceUtil.getStringArrayById(ArrayRes.sports_goal_consume_content_for_selector)
                .forEach {
                    formatter.add(it + " " + ResourceUtil.getStringFromAny(StringResources.calorie)
                    )
                }
        return formatter.toTypedArray()
    }

    private fun getDistanceOptions(): Array<String> {
        LogUtils.logDebug(TAG, "getDistanceDataArray: ")
        val formatter = ArrayList<String>()
        ResourceUtil.getStringArrayById(ArrayRes.sports_goal_distance_content_for_selector)
                .forEach {
                    // isDigitsOnly is false for entries with a decimal point or any other text.
                    // Only whole numbers such as "5" become "5 " plus the kilometer string, and
                    // other entries are shown unchanged.
                    if (TextUtils.isDigitsOnly(it)) {
                        formatter.add(
                            it + " " + ResourceUtil.getStringFromAny(StringResources.kilometer)
                        )
                    } else {
                        formatter.add(it)
                    }
                }
        return formatter.toTypedArray()
    }

    private fun getDistanceGoalValue(index: Int): String {
        // Indexes 0..19 read the distance array directly, so the array must hold at least that
        // many entries. Index 20 and every index above it return fixed strings instead.
        return when (index) {
            in 0..19 -> {
                ResourceUtil.getStringArrayById(ArrayRes.sports_goal_distance_content_for_selector)[index]
            }
            20 -> {
                "21.0975"
            }
            else -> {
                "42.1950"
            }
        }
    }

    private fun getDurationOptions(): Array<String> {
        LogUtils.logDebug(TAG, "getDurationDataArray: ")
        val formatter = ArrayList<String>()
        var duration = 0
        // Eighteen steps of 600 seconds give labels from 00:10:00 to 03:00:00.
        for (keyTime in 0..17) {
            duration += 10 * 60   //10 minutes
            formatter.add(formatDuration(duration))
        }
        return formatter.toTypedArray()
    }

    private fun formatDuration(timeSeconds: Int): String {
        // Example: 5400 seconds gives 01:30:00. The hour field is taken modulo 60, which has no
        // effect on the at most 10800 seconds produced here.
        return String.format("%02d:%02d:%02d",
                timeSeconds / 3600 % 60, timeSeconds / 60 % 60, timeSeconds % 60)
    }

    fun getRunGoalOptions(): Array<String> {
        return ResourceUtil.getStringArrayById(ArrayRes.run_goal_selector)
    }

    /**
     *    goalType = 0, distance
     *    goalType = 1, consumption
     *    goalType = 2, time
     */
    fun getGoalOptions(goalType: Int): Array<String> {
        // The cases are matched by goalType value, not by position, and any other type gives an
        // empty array.
        val result = when (goalType) {
            0 -> {
                getDistanceOptions()
            }
            2 -> {
                getDurationOptions()
            }
            1 -> {
                getConsumeOptions()
            }
            else -> {
                emptyArray()
            }
        }
        LogUtils.logDebug(TAG, "getRunGoalValueArray: goalType:$goalType  result:$result")
        return result
    }

    private fun getCountGoalValue(count: Int): String {
        // Index i gives (i + 1) * 10, which matches the minutes in the i-th duration option: index
        // 2 gives "30", shown as 00:30:00.
        return ((count + 1) * 10).toString()
    }

    fun getRunModeOptions(): Array<String> {
        return ResourceUtil.getStringArrayById(ArrayRes.run_mode_selector)
    }

    fun getWalkGoalOptions(): Array<String> {
        return ResourceUtil.getStringArrayById(ArrayRes.walk_goal_selector)
    }

    private fun getTargetGoalValue(sportMode: Int, goalType: Int, goalValue: Int): String {
        // Only sportMode 1 looks at goalType. Every other mode reads the calorie array, and that
        // is the path launchHealthApp takes for sportMode 2.
        val result = when (sportMode) {
            1 -> {
                when (goalType) {
                    GOAL_TYPE_DISTANCE -> {
                        getDistanceGoalValue(goalValue)
                    }
                    GOAL_TYPE_CONSUME -> {
                        getConsumeGoalOption(goalValue)
                    }
                    GOAL_TYPE_COUNT -> {
                        getCountGoalValue(goalValue)
                    }
                    else -> {
                        // An unknown goal type yields an empty string, which is still placed into
                        // the URI.
                        LogUtils.logWarning(TAG, "index out of bounds")
                        ""
                    }
                }
            }
            else -> {
                getConsumeGoalOption(goalValue)
            }
        }
        LogUtils.logDebug(TAG,
                "getTargetGoalValue: sportMode:$sportMode  goalType:$goalType  goalValue:$goalValue $result")
        return result
    }

    private fun jumpToHealthApp(sportMode: String, goalType: Int, sportValue: String) {
        LogUtils.logDebug(TAG, "jumpToHealth: ")
        // The parameter values are inserted into the query string as they are, without encoding.
        val uri = Uri.parse("healthap://app/path=116?extra_launch_type=7&sportMode=$sportMode&goalType=$goalType&sportValue=$sportValue")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        BaseApplication.getInstance().startActivity(intent)
    }

    fun launchHealthApp(healthValue: ConfigSettingValue.HealthValue) {
        LogUtils.logDebug(TAG, "exeHealthApp")
        // Only sportMode 1 with runMode 0 or 1, and sportMode 2, start anything. Any other
        // combination returns without launching.
        if (healthValue.sportMode == 1) {
            when (healthValue.runMode) {
                0 -> {
                    jumpToHealthApp(
                        "10", healthValue.goalType,
                        getTargetGoalValue(healthValue.sportMode, healthValue.goalType, healthValue.goalValue)
                    )
                }
                1 -> {
                    jumpToHealthApp(
                        "2", healthValue.goalType,
                        getTargetGoalValue(healthValue.sportMode, healthValue.goalType, healthValue.goalValue)
                    )
                }
            }
        } else if (healthValue.sportMode == 2) {
            // goalType is sent as 1 here, whatever goal type is stored.
            jumpToHealthApp("1", 1,
                    getTargetGoalValue(healthValue.sportMode, healthValue.goalType, healthValue.goalValue)
            )
        }
    }

    private const val GOAL_TYPE_DISTANCE = 0
    private const val GOAL_TYPE_COUNT = 2
    private const val TAG = "HealthAppHelper"
    private const val GOAL_TYPE_CONSUME = 1
}
