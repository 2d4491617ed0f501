/*
 * Defines the statistics counter types and sends their persisted counts at most once per 12-hour
 * period. reportCounts first requires the all-features agreement. It then compares the stored
 * last-report time with now and, once the period has passed, calls each nested counter's companion
 * report in a fixed order and saves the new time. List counters go through reportListCount, which
 * loads a JSON list under the counter's key, reports each entry and writes back only the entries
 * that failed. Single counters go through reportSingleCount, which replaces the stored value only
 * after a successful report.
 */
package com.coloros.shortcuts.base.utils

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object StatisticsCountUtils {

    private const val PERIOD_HOUR = 12L
    /**
     * 12 × 60 × 60 × 1 000 = 43 200 000 ms.
     */
    const val PERIOD_MS = PERIOD_HOUR * 60 * 60 * 1_000L

    const val TAG = "StatisticsCountUtils"

    /**
     * 上报次数
     * 最多12小时上报一次
     *
     * @return 是否上报成功
     */
    suspend fun reportCounts() : Boolean {
        // Without the agreement nothing is read or sent and the saved time is untouched, so the
        // next call checks again.
        if (!PreloadUtils.getAgreeAllFunction()) {
            LogUtils2.logDebug(TAG, "reportCounts isAgreeAllFunction false")
            return false
        }

        return try {
            // The default of 0 makes the first call on a device that never reported pass the
            // period check.
            val lastReportTime = SpUtils.getLong("shortcut_stat",
                "sp_key_statistics_count_last_report_time", 0)
            val currentTime = System.currentTimeMillis()
            // Example: a last report at 1 000 000 and now at 44 200 000 differ by exactly 43 200
            // 000, which is enough because the test is >=. If the clock is set back before the
            // saved time, the difference is negative and reporting waits.
            if (currentTime - lastReportTime >= PERIOD_MS) {
                LogUtils2.logDebug(TAG, "reportCounts")
                // The reports run one after another. An exception from any of them jumps to the
                // catch, so later counters are skipped and the time is not saved; the next call
                // then tries again with whatever data is still stored.
                CustomiseShortcutCount.report()
                QuickCardTabEnterCount.report()
                TabPageEnterCount.report()
                QuickCardSortCount.report()
                ActiveInCount.report()
                SettingEnterCount.report()
                EditEnterCount.report()
                AddTriggerTaskCount.report()
                EveryTriggerTaskCount.report()
                AddPhotoCount.report()
                PreviewCount.report()
                WatchClickCount.report()
                PageStartCount.report()
                CountEvent.report()

                // 上报次数，保存当前时间
                SpUtils.putValueAsync("shortcut_stat",
                    "sp_key_statistics_count_last_report_time", currentTime)
                // true means the period check passed and the report calls returned, not that every
                // entry was accepted.
                true
            } else {
                LogUtils2.logDebug(TAG, "reportCounts report time not enough")
                false
            }
        } catch(e : Throwable) {
            // Any failure is logged by its message only and reported as false.
            LogUtils2.logError(TAG, "reportCounts, e = ${e.message}")
            false
        }
    }

    /**
     * 唤醒界面
     *
     * @param type 类型
     * @param page 页面
     */
    class ActiveInCount(
        private val type : Int = 0,
        private val page: Int = 0): ListCountType<ActiveInCount>() {

        /**
         * Two entries match only when both type and page are equal.
         */
        override fun sameAs(other: ActiveInCount): Boolean =
            type == other.type && page == other.page

        /**
         * List counters put cnt into their own toReportMap, while single counters get cnt added by
         * reportSingleCount.
         */
        override val eventKey: String = "event_activein_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "type" to type.toString(),
            "page" to page.toString()
        )

        /**
         * An anonymous TypeToken subclass keeps the element type List<ActiveInCount>, so Gson can
         * rebuild typed entries despite erasure.
         */
        override fun typeToken(): Type = object: TypeToken<List<ActiveInCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // The key string and the token repeat eventKey and typeToken() above, so a change
                // to one must be copied to the other.
                reportListCount("event_activein_cnt", object: TypeToken<List<ActiveInCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 设置界面入口
     */
    class SettingEnterCount: SingleCountType<SettingEnterCount>() {

        /**
         * addCount reads and writes under this key, and report reads the same literal.
         */
        override val eventKey: String = "event_enter_setting_cnt"

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // The empty map means reportSingleCount adds cnt as the only field sent. The class
                // literal lets Gson parse the stored object as this type.
                reportSingleCount("event_enter_setting_cnt", SettingEnterCount::class.java) { mutableMapOf() }
            }
        }
    }

    /**
     * 页面启动次数
     *
     * @param page 页面
     */
    class PageStartCount(
        private val page: String = ""
    ): ListCountType<PageStartCount>() {

        override val eventKey: String = "event_page_start_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "page" to page
        )

        override fun typeToken(): Type = object: TypeToken<List<PageStartCount>>() {}.type

        /**
         * Entries match by page alone.
         */
        override fun sameAs(other: PageStartCount): Boolean =
            page == other.page

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // Same pattern as the other list counters: the literal key, the matching token and
                // toReportMap.
                reportListCount("event_page_start_cnt", object: TypeToken<List<PageStartCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * "编辑"入口点击相关.
     *
     * @param type 触发的类型
     * @param action 点击类型
     */
    class EditEnterCount(
        private val type : Int = 0,
        private val action: Int = 0): ListCountType<EditEnterCount>() {

        /**
         * Type and action together identify a record.
         */
        override fun sameAs(other: EditEnterCount): Boolean =
            type == other.type && action == other.action

        override val eventKey: String = "event_enter_edit_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "type" to type.toString(),
            "action" to action.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<EditEnterCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // The key and token must stay equal to eventKey and typeToken() above.
                reportListCount("event_enter_edit_cnt", object: TypeToken<List<EditEnterCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 添加触发任务
     *
     * @param type 触发的类型
     * @param action 点击类型
     */
    class AddTriggerTaskCount(
        private val type : Int = 0,
        private val action: Int = 0): ListCountType<AddTriggerTaskCount>() {

        /**
         * Matching uses type and action, in the same way as EditEnterCount.
         */
        override fun sameAs(other: AddTriggerTaskCount): Boolean =
            type == other.type && action == other.action

        override val eventKey: String = "event_click_add_trigger_task_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "type" to type.toString(),
            "action" to action.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<AddTriggerTaskCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // The key string is the same as eventKey above.
                reportListCount("event_click_add_trigger_task_cnt", object: TypeToken<List<AddTriggerTaskCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 添加每次执行触发任务
     *
     * @param type 触发的类型
     * @param action 点击类型
     */
    class EveryTriggerTaskCount(
        private val type : Int = 0,
        private val action: Int = 0): ListCountType<EveryTriggerTaskCount>() {

        /**
         * Matching uses type and action, as in the two classes above.
         */
        override fun sameAs(other: EveryTriggerTaskCount): Boolean =
            type == other.type && action == other.action

        override val eventKey: String = "event_click_every_trigger_task_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "type" to type.toString(),
            "action" to action.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<EveryTriggerTaskCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // The key string is the same as eventKey above.
                reportListCount("event_click_every_trigger_task_cnt", object: TypeToken<List<EveryTriggerTaskCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 我的快应用页面访问
     *
     * @param tab 所在的tab
     */
    class QuickCardTabEnterCount(
        private val tab : Int = 0): ListCountType<QuickCardTabEnterCount>() {

        /**
         * Entries match by tab alone.
         */
        override fun sameAs(other: QuickCardTabEnterCount): Boolean =
            tab == other.tab

        override val eventKey: String = "event_my_quick_card_tab_enter_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "tab" to tab.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<QuickCardTabEnterCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // The key string is the same as eventKey above.
                reportListCount("event_my_quick_card_tab_enter_cnt", object: TypeToken<List<QuickCardTabEnterCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 快应用排序
     */
    class QuickCardSortCount: SingleCountType<QuickCardSortCount>() {

        override val eventKey: String = "event_second_sort_quick_card_cnt"

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // Only cnt is sent, because the extra-field map is empty.
                reportSingleCount("event_second_sort_quick_card_cnt", QuickCardSortCount::class.java) { mutableMapOf() }
            }
        }
    }

    /**
     * tab页面访问
     *
     * @param tab 所在的tab
     */
    class TabPageEnterCount(
        private val tab : Int = 0): ListCountType<TabPageEnterCount>() {

        /**
         * Entries match by tab alone, as in QuickCardTabEnterCount.
         */
        override fun sameAs(other: TabPageEnterCount): Boolean =
            tab == other.tab

        override val eventKey: String = "event_tab_page_enter_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "tab" to tab.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<TabPageEnterCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                reportListCount("event_tab_page_enter_cnt", object: TypeToken<List<TabPageEnterCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 用户添加的自定义快捷方式数量
     *
     * @param type 类型
     */
    class CustomiseShortcutCount(
        private val type : Int = 0): ListCountType<CustomiseShortcutCount>() {

        /**
         * Entries match by type alone.
         */
        override fun sameAs(other: CustomiseShortcutCount): Boolean =
            type == other.type

        override val eventKey: String = "event_user_add_customise_shortcut_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "type" to type.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<CustomiseShortcutCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                reportListCount("event_user_add_customise_shortcut_cnt", object: TypeToken<List<CustomiseShortcutCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 图片外壳添加照片
     *
     * @param action 添加方式
     */
    class AddPhotoCount(
        private val action : Int = 0): ListCountType<AddPhotoCount>() {

        /**
         * Entries match by action alone.
         */
        override fun sameAs(other: AddPhotoCount): Boolean =
            action == other.action

        override val eventKey: String = "event_pic_shell_addphoto_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "action" to action.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<AddPhotoCount>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                reportListCount("event_pic_shell_addphoto_cnt", object: TypeToken<List<AddPhotoCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 图片外壳预览数量
     */
    class PreviewCount(
        private val action: Int = 0
    ): ListCountType<PreviewCount>() {

        override val eventKey: String = "event_pic_shell_preview_cnt"

        /**
         * 转换为字段
         *
         * @return 字段
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "action" to action.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<PreviewCount>>() {}.type

        /**
         * Entries match by action alone, as in AddPhotoCount.
         */
        override fun sameAs(other: PreviewCount): Boolean =
            action == other.action

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                reportListCount("event_pic_shell_preview_cnt", object: TypeToken<List<PreviewCount>>() {}.type) { it.toReportMap() }
            }
        }
    }

    /**
     * 图片外壳点击 watch 次数
     */
    class WatchClickCount: SingleCountType<WatchClickCount>() {

        override val eventKey: String = "event_pic_shell_click_watch_cnt"

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                // Only cnt is sent, because the extra-field map is empty.
                reportSingleCount("event_pic_shell_click_watch_cnt", WatchClickCount::class.java) { mutableMapOf() }
            }
        }
    }

    /**
     * 添加菜单（添加到我的、添加到桌面）点击次数
     *
     * @param type 菜单的类型
     * @param count 可添加的数量上限
     */
    class CountEvent(
        private val type: Int = 0,
        private val count: Int = 0): ListCountType<CountEvent>() {

        /**
         * Type and count together identify a record, as in EditEnterCount.
         */
        override fun sameAs(other: CountEvent): Boolean =
            type == other.type && count == other.count

        override val eventKey: String = "event_add_menu_click_cnt"

        /**
         * count is sent as its own field next to cnt, so the two are separate values in the
         * report.
         */
        override fun toReportMap(): Map<String, String> = mapOf(
            "cnt" to cnt.toString(),
            "type" to type.toString(),
            "count" to count.toString()
        )

        override fun typeToken(): Type = object: TypeToken<List<CountEvent>>() {}.type

        companion object {
            /**
             * 上报
             */
            suspend fun report() {
                reportListCount("event_add_menu_click_cnt", object: TypeToken<List<CountEvent>>() {}.type) { it.toReportMap() }
            }
        }
    }
}

/**
 * 读取列表计数并对每项进行上报，成功后移除数据。
 */
private suspend fun <T : ListCountType<T>> reportListCount(key: String, type: Type, transformer: (T) -> Map<String, String>) {
    // If GsonUtil returns null, the call ends without writing, and the stored value is left as it
    // was.
    val data: List<T> = GsonUtil.fromJsonType(PrefUtil.getString("shortcut_stat", key, ""), type)
        ?: return
    // filter keeps the entries whose report returned false. Example: with three entries where only
    // the second fails, a list holding just that entry is written back; if all succeed, an empty
    // list is saved.
    val newData = data.filter {
        // filter is inline, so this suspend call runs for each entry in turn inside the loop.
        !StatisticsUtils.reportAndCheck(key, transformer(it))
    }
    PrefUtil.putValueAsync("shortcut_stat", key, GsonUtil.toJsonString(newData))
}

/**
 * 读取单值计数，附加 cnt 字段，若上报成功则清除持久化值。
 */
private suspend fun <T : SingleCountType<T>> reportSingleCount(key: String, clazz: Class<T>, transformer: T.() -> MutableMap<String, String>) {
    // If GsonUtil returns null for the stored string, nothing is sent and nothing is written.
    val data = GsonUtil.fromJson(PrefUtil.getString("shortcut_stat", key, ""), clazz)
        ?: return
    // cnt is set after the transformer runs, so it overrides any cnt key the transformer returned.
    val map = data.transformer()
    map["cnt"] = data.cnt.toString()
    // On failure the stored value is kept, so the count is sent again, with any later additions,
    // at the next report.
    if (StatisticsUtils.reportAndCheck(key, map)) {
        PrefUtil.putValueAsync("shortcut_stat", key, "")
    }
}
