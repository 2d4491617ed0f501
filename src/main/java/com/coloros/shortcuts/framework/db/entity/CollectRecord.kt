/*
 * Builds data-collection records for location, call and SMS events and hands each one to
 * CollectRecordRepo to save on a background thread. Each collector in the companion object fills a
 * fresh CollectRecord with an info code, a category code and the current time, then calls save.
 * The location collector also writes the coordinates into content. The call and SMS collectors
 * write at most one record per call, and only when the shortcut has a trigger with the matching
 * spec id. The name fields and id keep their defaults in every record built here.
 */
package com.coloros.shortcuts.framework.db.entity

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.CollectRecordRepo

/**
 * 数据收集记录
 */
class CollectRecord {
    @JvmField
    var id: Int = 0
    @JvmField
    var categoryCode: Int = 0
    @JvmField
    var categoryName: String? = null
    @JvmField
    var timeStamp: Long = 0
    @JvmField
    var infoCode: Int = 0
    @JvmField
    var infoName: String? = null
    @JvmField
    var content: String? = null

    companion object {
        private const val TAG = "CollectRecord"
        private const val CATEGORY_CODE_LOCATION_INFORMATION = 1 //位置信息
        const val INFO_CODE_USER_LOCATION_INFORMATION = 1 //用户位置信息
        private const val CATEGORY_CODE_COMMUNICATION_INFORMATION = 2 //通信信息
        const val INFO_CODE_CALL = 2 //通话信息
        const val INFO_CODE_SMS = 3 //短信信息
        const val INFO_CODE_PERSONAL_RECOMMEND = 4 //智慧助手信息
        const val TABLE_NAME = "collect_record"

        /**
         * 启动位置数据收集动作，后台异步处理数据入库动作
         *
         * @param locationValue
         */
        fun locationCollect(locationValue: ConfigSettingValue.LocationValue?) {
            // The caller returns at once and the record is built and saved later on a background
            // thread, so its timestamp is taken when that task runs, not when this method is
            // called.
            ThreadUtils.executeBackground {
                LogUtils2.logDebug(TAG, "locationCollect")
                val collectRecord = CollectRecord()
                collectRecord.infoCode = INFO_CODE_USER_LOCATION_INFORMATION
                collectRecord.timeStamp = System.currentTimeMillis()
                collectRecord.categoryCode = CATEGORY_CODE_LOCATION_INFORMATION
                // Stored as "latitude , longitude"; if locationValue is null, both parts become
                // the text null, giving "null , null".
                collectRecord.content =
                    locationValue?.latitude.toString() + " , " + locationValue?.longitude.toString()
                CollectRecordRepo.getInstance()
                    .save(collectRecord)
            }
        }

        /**
         * 启动通话数据收集动作，后台异步处理数据入库动作
         *
         */
        fun callCollect(shortcut: Shortcut) {
            ThreadUtils.executeBackground {
                // Only the first trigger with specId 10015 yields a record. The break stops a
                // shortcut with several such triggers from saving duplicates, and a shortcut with
                // none saves nothing.
                for (trigger in shortcut.triggers) {
                    if (trigger.specId == 10015) {
                        LogUtils2.logDebug(TAG, "callCollect")
                        val collectRecord = CollectRecord()
                        collectRecord.infoCode = INFO_CODE_CALL
                        collectRecord.categoryCode = CATEGORY_CODE_COMMUNICATION_INFORMATION
                        collectRecord.timeStamp = System.currentTimeMillis()
                        CollectRecordRepo.getInstance()
                            .save(collectRecord)
                        break
                    }
                }
            }
        }

        /**
         * 启动短信数据收集动作，后台异步处理数据入库动作
         *
         */
        fun smsCollect(shortcut: Shortcut) {
            ThreadUtils.executeBackground {
                for (trigger in shortcut.triggers) {
                    // Uses the same single-record scan as callCollect, keyed on specId 10014 and
                    // filed under the SMS info code.
                    if (trigger.specId == 10014) {
                        LogUtils2.logDebug(TAG, "smsCollect")
                        val collectRecord = CollectRecord()
                        collectRecord.infoCode = INFO_CODE_SMS
                        collectRecord.categoryCode = CATEGORY_CODE_COMMUNICATION_INFORMATION
                        collectRecord.timeStamp = System.currentTimeMillis()
                        CollectRecordRepo.getInstance()
                            .save(collectRecord)
                        break
                    }
                }
            }
        }
    }
}
