/*
 * Supplies the counts shown on the personal info detail screen for a chosen time-range index.
 * Call, SMS and location queries run on a background thread and post the matching CollectRecord
 * list to records, which the fragment observes. DCC and DUID counts are returned directly. They
 * are 0 unless the personal_recommend preference is true, and they are capped by the days since a
 * stored privacy timestamp. PopupItemClickListener passes a popup pick back to the fragment and
 * closes the window.
 */
package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StdIdUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.coloros.shortcuts.framework.db.repo.CollectRecordRepo
import com.garberex.appcompat.poplist.COUIPopupListWindow
import kotlin.math.min

class PersonalInfoDetailViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "PersonalInfoDetailViewModel"

        const val KEY_CALL = "KEY_CALL"
        const val KEY_SMS = "KEY_SMS"
        const val KEY_DUID = "KEY_DUID"
        const val KEY_DCC = "KEY_DCC"
        const val KEY_LOCATION = "KEY_LOCATION"

        private const val TIME_RANGE_7_DAYS = 7

        private const val TIME_RANGE_30_DAYS = 30

        private const val TIME_RANGE_90_DAYS = 90

        private const val TIME_RANGE_365_DAYS = 365
    }

    /**
     * Shared result of the most recent call, SMS or location query; it is posted from a background
     * thread, so observers receive it on the main thread.
     */
    val records = MutableLiveData<List<CollectRecord>>()

    // selectRange is the popup index: 0 = 7 days, 1 = 30 days, 2 = 90 days, 3 = 365 days
    fun getCallData(selectRange: Int) {
        LogUtils.d(TAG, "getCallData time=$selectRange")
        // Runs the query off the calling thread; an index outside 0..3 only logs and posts
        // nothing, so records keeps its previous value.
        ThreadUtils.executeBackground {
            when (selectRange) {
                // Call records. Windows are in ms, e.g. 7 × 86400000 = 604800000, 30
                // days = 2592000000, 90 days = 7776000000, 365 days = 31536000000.
                0 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_CALL, 604800000L))
                1 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_CALL, 2592000000L))
                2 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_CALL, 7776000000L))
                3 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_CALL, 31536000000L))
                else -> LogUtils.d(TAG, "getCallData error")
            }
        }
    }

    fun getSmsData(selectRange: Int) {
        LogUtils.d(TAG, "getSMSData time=$selectRange")
        // As in getCallData, an index outside 0..3 only logs and leaves records unchanged.
        ThreadUtils.executeBackground {
            when (selectRange) {
                // SMS records, with the same windows as getCallData.
                0 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_SMS, 604800000L))
                1 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_SMS, 2592000000L))
                2 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_SMS, 7776000000L))
                3 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_SMS, 31536000000L))
                else -> LogUtils.d(TAG, "getSMSData error")
            }
        }
    }

    fun getLocationData(selectRange: Int) {
        LogUtils.d(TAG, "getLocationData time=$selectRange")
        // As in getCallData, an index outside 0..3 only logs and leaves records unchanged.
        ThreadUtils.executeBackground {
            when (selectRange) {
                // Location records, with the same windows as getCallData.
                0 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_USER_LOCATION_INFORMATION, 604800000L))
                1 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_USER_LOCATION_INFORMATION, 2592000000L))
                2 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_USER_LOCATION_INFORMATION, 7776000000L))
                3 -> records.postValue(CollectRecordRepo.getInstance().findRecent(
                  CollectRecord.INFO_CODE_USER_LOCATION_INFORMATION, 31536000000L))
                else -> LogUtils.d(TAG, "getLocationData error")
            }
        }
    }

    /**
     * Returns a day count: the days since the stored privacy timestamp, capped by the range. For
     * example, a timestamp 12 days ago with index 1 gives min(12, 30) = 12, and with index 0 gives
     * 7. It returns 0 when the preference is false or the index is outside 0..3.
     */
    fun getPersonalRecommendData(selectRange: Int): Int {
        LogUtils.d(TAG, "getPersonalRecommendData time=$selectRange")
        var time = 0
        if (!SpUtils.getBoolean("shortcut", "personal_recommend", false)) {
            LogUtils.d(TAG, "getPersonalRecommendData 未打开个性化开关")
            return time
        }

        // If no timestamp is stored, the current time is used as the start.
        val diffDay = TimeUtils.daysBetween(SpUtils.getLong("shortcut", "privacy_update_dialog_v2_timestamp", System.currentTimeMillis())).toInt()
        when (selectRange) {
            0 -> {
                time = min(diffDay, TIME_RANGE_7_DAYS)
            }
            1 -> {
                time = min(diffDay, TIME_RANGE_30_DAYS)
            }
            2 -> {
                time = min(diffDay, TIME_RANGE_90_DAYS)
            }
            3 -> {
                time = min(diffDay, TIME_RANGE_365_DAYS)
            }
        }
        return time
    }

    /**
     * Uses the same gating and day cap as getPersonalRecommendData, but passes the capped day
     * count to StdIdUtil.getDuidAccessCount and returns that result. It returns 0 when the switch
     * is off or the index is outside 0..3.
     */
    fun getDuidData(selectRange: Int): Int {
        LogUtils.d(TAG, "getDUIDData time=$selectRange")
        var time = 0
        if (!SpUtils.getBoolean("shortcut", "personal_recommend", false)) {
            LogUtils.d(TAG, "getDUIDData 未打开个性化开关")
            return time
        }

        val diffDay = TimeUtils.daysBetween(SpUtils.getLong("shortcut", "privacy_update_dialog_v2_timestamp", System.currentTimeMillis())).toInt()
        when (selectRange) {
            0 -> time = StdIdUtil.getDuidAccessCount(min(diffDay, TIME_RANGE_7_DAYS))
            1 -> time = StdIdUtil.getDuidAccessCount(min(diffDay, TIME_RANGE_30_DAYS))
            2 -> time = StdIdUtil.getDuidAccessCount(min(diffDay, TIME_RANGE_90_DAYS))
            3 -> time = StdIdUtil.getDuidAccessCount(min(diffDay, TIME_RANGE_365_DAYS))
        }
        return time
    }

    /**
     * Row click handler for the range popup: it reports the position first and then dismisses the
     * window, so the fragment already holds the new index when its dismiss listener runs.
     */
    class PopupItemClickListener(private val popupWindow: COUIPopupListWindow, private val positionCallback: PersonalInfoDetailFragment.PositionCallback) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            LogUtils.d(TAG, "onItemClick position=$position")
            positionCallback.onPositionSelected(position)
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
    }
}
