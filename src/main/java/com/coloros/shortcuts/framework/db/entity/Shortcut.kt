/*
 * Holds one stored shortcut record and derives from it the names, descriptions, icons, validation
 * results, privacy prompts, permissions and card model that other code needs. Tasks, triggers and
 * the card are loaded lazily from their repositories the first time their getters run off the main
 * thread, and cached afterward. On the main thread those getters return an empty list or null
 * without caching, so every derived value reflects whatever has been loaded or assigned so far.
 * Most checks iterate the tasks and triggers lists and compare spec ids or config values; a few
 * methods write back through ShortcutRepo.
 */
package com.coloros.shortcuts.framework.db.entity

import android.content.Context
import android.os.Looper
import cardmodel.CardInfo
import app.ShortcutConstants.CodeGroups
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ResourceUtil.getDrawableResIdByName
import com.coloros.shortcuts.base.utils.ResourceUtil.getStringByResName
import com.coloros.shortcuts.base.utils.ResourceUtil.getStringFromAny
import com.coloros.shortcuts.base.utils.ResourceUtil.getStringResIdByName
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.coloros.shortcuts.carddata.entities.GridCellInfo
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.DrawableRes
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import condition.ConditionCheckerFactory
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PrivacyDialogConfig
import app.scene.SceneProviderHelper
import app.task2.TaskFactory

/**
 * Shortcut对应表结构
 */
class Shortcut : PrivacyDialogConfig {
    companion object {
        /**
         * Prefix constant exposed for callers; nothing in this class reads it.
         */
        const val USER_TAG_PREFIX = "user:"
        private const val TAG = "ShortcutTag"
        /**
         * TABLE_NAME and PATH share the same value; each is a public constant.
         */
        const val TABLE_NAME = "shortcut"
        const val PATH = "shortcut"

        /**
         * Start and end colour pairs returned by getHighlightColor, chosen by the first task's
         * spec id.
         */
        private const val TAKE_OUT_START_COLOR = "#FFCC00"
        private const val TAKE_OUT_END_COLOR = "#FFB200"
        private const val CLOCK_ON_START_COLOR = "#4EBEFF"
        private const val CLOCK_ON_END_COLOR = "#00A1FF"
        private const val VIDEO_COURSE_START_COLOR = "#8A000000"
        private const val VIDEO_COURSE_END_COLOR = "#E5000000"
    }

    /**
     * Source-retained marker whose companion holds the values compared against type (and, in
     * toShortcutCard, against dataFrom).
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val TYPE_ONE_KEY = 1
            const val TYPE_AUTO = 2
        }
    }

    /**
     * record id, default 0
     */
    @JvmField
    var id: Int = 0

    /**
     * id from server
     */
    @JvmField
    var idFromServer: Int = 0

    @JvmField
    var icon: String? = null
    @JvmField
    var des: String? = null

    @JvmField
    var tag: String? = null
    @JvmField
    var manual: String? = null
    @JvmField
    var available: Boolean = true

    /**
     * Default of -1 marks a record with no assigned position.
     */
    @JvmField
    var index = -1

    /**
     * Methods below branch on dataFrom == 1 and dataFrom == 2 to pick how icon and des are
     * resolved; any other value takes their fallback branches.
     */
    @JvmField
    var dataFrom = 0

    @JvmField
    var recommend: String? = null

    @JvmField
    var hadRun = false

    @JvmField
    var revocation = false

    @JvmField
    var isShowNotification: Boolean = false
    @JvmField
    var isShowRecoveredNotification: Boolean = false
    @JvmField
    var recoveredType = 0
    @JvmField
    var isExecute = false

    /**
     * 表征卡片是否新建/新更新
     */
    @JvmField
    var recordIsNew: Boolean = true

    @JvmField
    var type = 0 //0:默认,1:单键,2:自动化

    /**
     * Separate from tasks: checkSceneServiceDependency reads this list rather than the loaded
     * tasks.
     */
    val taskSpecIds = mutableListOf<Int>()

    @JvmField
    var needConfig = false

    /**
     * 配置后,置为已经配置
     */
    @JvmField
    var configured = false

    /**
     * Starts true; updateUnused clears it, and while it is true isOneKeyNeedShakeAnimator returns
     * false.
     */
    @JvmField
    var unused = true

    @JvmField
    var showHint = ""

    @JvmField
    var customName: String? = null

    /**
     * Backing cache for shortcutCard; stays null until loaded off the main thread or set, and
     * checkCurrentShortcutHadCard reads it without triggering a load.
     */
    private var _shortcutCard: GridCellInfo? = null

    /**
     * Lazy card lookup by id through CardRepo; a main-thread call with nothing cached logs and
     * returns null, leaving the cache empty so a later background call can still load it.
     */
    var shortcutCard: GridCellInfo?
        get() {
            var card = _shortcutCard
            if (card == null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    logError(
                        TAG,
                        "getShortcut main thread"
                    )
                    return null
                }
                card = CardRepo.getInstance().findShortcutById(id)
                _shortcutCard = card
            }
            return card
        }
        set(value) {
            _shortcutCard = value
        }

    @JvmField
    var isShowHint: Boolean = false

    var callFrom: String = "com.coloros.shortcuts"

    @JvmField
    var name: String? = null

    @JvmField
    var runState = 0

    @JvmField
    var isTemporary = false

    /**
     * Backing cache for tasks; null means not loaded yet, while an assigned list, even an empty
     * one, stops any repository lookup.
     */
    private var _tasks: MutableList<ShortcutTask>? = null

    /**
     * Loads tasks by shortcut id on first background access and caches a mutable copy. On the main
     * thread with nothing cached it returns a fresh empty list that is not stored, so changes made
     * to that list are lost.
     */
    var tasks: MutableList<ShortcutTask>
        get() {
            var list = _tasks
            if (list == null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    logError(TAG, "getTasks main thread")
                    return mutableListOf()
                } else {
                    list = ShortcutTaskRepo.getInstance()
                        .findByShortcutId(id)
                        .toMutableList()
                    _tasks = list
                }
            }
            return list
        }
        set(value) {
            _tasks = value
        }

    /**
     * Backing cache for triggers, following the same null-means-unloaded rule as _tasks.
     */
    private var _triggers: MutableList<ShortcutTrigger>? = null

    /**
     * Same lazy rule as tasks: repository lookup off the main thread, uncached empty list on it.
     */
    var triggers: MutableList<ShortcutTrigger>
        get() {
            var list = _triggers
            if (list == null) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    logError(TAG, "getTriggers main thread")
                    return mutableListOf()
                } else {
                    list = ShortcutTriggerRepo.getInstance()
                        .findByShortcutId(id)
                        .toMutableList()
                    _triggers = list
                }
            }
            return list
        }
        set(value) {
            _triggers = value
        }

    /**
     * Joins the first trigger's and first task's generated names and wraps them in the "etc"
     * format when there are several tasks. Example: no triggers and two tasks named "A" and "B"
     * gives " A", trimmed to "A", then formatted with task_title_etc.
     */
    fun getAutoGenerateName(): String {
        val triggerName = if (triggers.isEmpty()) {
            ""
        } else {
            triggers[0].autoGenerateName
        }
        var taskName = ""
        var etc = false
        if (tasks.isNotEmpty()) {
            taskName = tasks[0].autoGenerateName
            etc = tasks.size > 1
        }
        // The space is always inserted; trim removes it when either side is empty.
        val result = "$triggerName $taskName"
        return if (etc) {
            String.format(
                getStringFromAny(StringResources.task_title_etc),
                result.trim()
            )
        } else {
            result.trim()
        }
    }

    /**
     * Unlike getAutoGenerateName, this joins every trigger name, then every task name, with single
     * spaces.
     */
    val autoGenerateDes: String
        get() {
            var des = ""
            if (triggers.isNotEmpty()) {
                des = triggers.joinToString(" ") { it.autoGenerateName }
            }
            if (tasks.isNotEmpty()) {
                des += " " + tasks.joinToString(" ") { it.autoGenerateName }
            }
            return des.trim()
        }

    /**
     * Resolution order: a non-empty customName first, then name looked up as a string resource
     * name, then the generated name.
     */
    val realName: String?
        get() = if (!customName.isNullOrEmpty() && customName!!.isNotEmpty()) {
            // The text swap runs only when the version check passes and some task has spec id
            // 22002; otherwise customName is returned unchanged.
            if (ShortcutVersionUtils.isOplusOs26Plus() && tasks.any { it.specId == 22002 }) {
                customName!!.replace(
                    getStringFromAny(StringResources.app_name_focus_mode),
                    getStringFromAny(StringResources.app_name_brick_mode)
                )
            } else {
                customName
            }
        } else if (!name.isNullOrEmpty() && name!!.isNotEmpty()) {
            getStringByResName(name!!)
        } else {
            getAutoGenerateName()
        }

    /**
     * True when any task's spec id appears in CodeGroups.secondaryCodes; a task without a spec
     * passes null to that lookup.
     */
    val isHighlight: Boolean
        get() {
            tasks.forEach {
                if (CodeGroups.secondaryCodes.contains(it.spec?.id)) {
                    return true
                }
            }
            return false
        }

    /**
     * A highlighted shortcut keeps its literal des; dataFrom 2 always uses generated text;
     * otherwise des is treated as a resource name and used only if it resolves to an id above
     * zero.
     */
    fun getDescription(): String? {
        return if (!des.isNullOrEmpty() && isHighlight) {
            des
        } else if (dataFrom == 2) {
            autoGenerateDes
        } else {
            if (getStringResIdByName(des) > 0) {
                getStringByResName(des)
            } else {
                autoGenerateDes
            }
        }
    }

    /**
     * Returns different kinds: the raw icon string when dataFrom is 2 (even if empty or null), a
     * drawable id for a non-empty icon with dataFrom 1, the string itself for other sources, and
     * otherwise the first trigger's gray icon resource or null.
     */
    fun getRealIcon(): Any? {
        return if (dataFrom == 2) {
            icon
        } else if (!icon.isNullOrEmpty() && icon!!.isNotEmpty()) {
            if (dataFrom == 1) {
                getDrawableResIdByName(icon)
            } else {
                icon
            }
        } else {
            triggers.firstOrNull()?.spec?.grayIconRes
        }
    }

    /**
     * True when any task's spec carries the tag "clear_horn".
     */
    fun isLoadTask(): Boolean {
        return tasks.any {
            val spec = it.spec
            spec?.tag == "clear_horn"
        }
    }

    /**
     * 点击卡片时是否需要抖动
     */
    fun isOneKeyNeedShakeAnimator(): Boolean {
        if (unused) {
            return false
        }
        // && binds tighter than ||, so the result is (needs configuration and not finished) or
        // hasDingtalkTask(). Note that checkConfigFinished runs preSetting as a side effect.
        return isNeedConfigure() && !checkConfigFinished() || hasDingtalkTask()
    }

    fun isNeedConfigure(): Boolean {
        return needConfig && !configured
    }

    fun haveTimeTrigger(): Boolean {
        return hasTargetTrigger(10001)
    }

    /**
     * Auto variant of the shake check: it uses the null-only configuration test and the
     * hasRemindDingtalkTask check instead.
     */
    fun isAutoNeedShakeAnimator(): Boolean =
        isNeedConfigure() && !checkAutoShortcutConfigureFinished() || hasRemindDingtalkTask()

    /**
     * check current shortcut can be start
     */
    fun isValid(): Boolean = tasks.isNotEmpty() && (type != Type.TYPE_AUTO || triggers.isNotEmpty())

    /**
     * 检查有效字段配置
     */
    fun checkShortcutParamValid(): Boolean {
        // Only one-key and auto types can pass; any other type value, including the default 0,
        // returns false. Because all() is true on an empty list, a one-key shortcut with no tasks
        // passes.
        return when (type) {
            Type.TYPE_ONE_KEY -> tasks.all { it.paramIsValid }
            Type.TYPE_AUTO -> tasks.all { it.paramIsValid } && triggers.all { it.paramIsValid }
            else -> false
        }
    }

    /**
     * Only the first task's spec extra decides; with no tasks the result is true.
     */
    fun checkTaskDependency(context: Context?): Boolean {
        tasks.firstOrNull()?.let {
            return ConditionCheckerFactory.create(it.spec?.extra).check(context)
        } ?: let {
            return true
        }
    }

    /**
     * Builds each task through TaskFactory with mode 2 and fails on the first one that cannot
     * execute; tasks for which the factory returns null are skipped.
     */
    fun checkTaskAppDependency(context: Context): Boolean {
        tasks.forEach {
            val task = TaskFactory.createTask(
                context,
                this@Shortcut,
                it,
                2
            )
            task?.let {
                if (!task.canExecute()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 冲突-触发项或者任务项都不能存在相同的值
     */
    fun checkTasksAndTriggersConflict(): Boolean {
        // Each item is checked against exclusions collected from the items visited before it, then
        // adds its own. All triggers are visited before any task. Example: a trigger whose spec
        // lists task id X in mutexTaskIds, followed by a task with spec id X, returns true.
        val requireTaskSpec = mutableListOf<Int?>()
        val requireTriggerSpec = mutableListOf<Int?>()
        triggers.forEach {
            if (requireTriggerSpec.contains(it.spec?.resourceId)) {
                return true
            } else {
                it.spec?.mutexTriggerIds?.apply {
                    requireTriggerSpec.addAll(this)
                }
                it.spec?.mutexTaskIds?.apply {
                    requireTaskSpec.addAll(this)
                }
            }
        }
        tasks.forEach {
            if (requireTaskSpec.contains(it.spec?.id)) {
                return true
            } else {
                it.spec?.mutexTriggerIds?.apply {
                    requireTriggerSpec.addAll(this)
                }
                it.spec?.mutexTaskIds?.apply {
                    requireTaskSpec.addAll(this)
                }
            }
        }
        return false
    }

    /**
     * Matches taskSpecIds, not the loaded tasks, against CodeGroups.primaryCodes.
     */
    fun checkSceneServiceDependency(): Boolean {
        return taskSpecIds.any {
            CodeGroups.primaryCodes.contains(it)
        }
    }

    override fun toString(): String {
        return "Shortcut{id=$id, name=$name, icon=$icon, des=$des, tag=$tag, manual=$manual, " +
                "available=$available, type=$type, index=$index, isShowNotification=$isShowNotification, " +
                "isShowRecoveredNotification=$isShowRecoveredNotification, recommend=$recommend, " +
                "tasks=$tasks, triggers=$triggers}"
    }

    /**
     * Reads as true only when the shortcut is available and every trigger is registered; a
     * shortcut with no triggers reads true. Setting it writes register on each trigger without
     * touching available.
     */
    var autoOpenState: Boolean
        get() = if (available) {
            triggers.all { it.register }
        } else {
            false
        }
        set(register) {
            triggers.forEach { it.register = register }
        }

    /**
     * These four icon helpers map spec resource names to drawable ids in list order, one entry per
     * trigger or task.
     */
    fun getTriggerIcons(): MutableList<Int> {
        val result = mutableListOf<Int>()
        triggers.forEach {
            result.add(getDrawableResIdByName(it.spec?.icon))
        }
        return result
    }

    fun getTriggerGrayIcons(): MutableList<Int> {
        val result = mutableListOf<Int>()
        triggers.forEach {
            result.add(getDrawableResIdByName(it.spec?.grayIcon))
        }
        return result
    }

    fun getTaskIcons(): MutableList<Int> {
        val result = mutableListOf<Int>()
        tasks.forEach {
            result.add(getDrawableResIdByName(it.spec?.iconResName))
        }
        return result
    }

    fun getTasksGrayIcons(): MutableList<Int> {
        val result = mutableListOf<Int>()
        tasks.forEach {
            result.add(getDrawableResIdByName(it.spec?.grayIconResName))
        }
        return result
    }

    /**
     * The copies carry only autoGenerateName from the source tasks; every other field keeps its
     * default.
     */
    private fun buildTasks(sourceTasks: MutableList<ShortcutTask>): MutableList<ShortcutTask> {
        val taskList = mutableListOf<ShortcutTask>()
        sourceTasks.forEach {
            val task = ShortcutTask().apply {
                autoGenerateName = it.autoGenerateName
            }
            taskList.add(task)
        }
        return taskList
    }

    private fun buildTriggers(sourceTriggers: MutableList<ShortcutTrigger>): MutableList<ShortcutTrigger> {
        val triggerList = mutableListOf<ShortcutTrigger>()
        sourceTriggers.forEach {
            val trigger = ShortcutTrigger().apply {
                autoGenerateName = it.autoGenerateName
            }
            triggerList.add(trigger)
        }
        return triggerList
    }

    /**
     * A lightweight copy holding customName and name-only tasks; triggers are left unset.
     */
    fun buildManualShortcut(): Shortcut {
        return Shortcut().apply {
            customName = this@Shortcut.customName
            tasks = buildTasks(this@Shortcut.tasks)
        }
    }

    /**
     * Copies exactly the seven fields that equals compares, so a copy can be compared with another
     * shortcut using equals.
     */
    fun buildAutoShortcut(): Shortcut {
        return Shortcut().apply {
            customName = this@Shortcut.customName
            triggers = buildTriggers(this@Shortcut.triggers)
            tasks = buildTasks(this@Shortcut.tasks)
            revocation = this@Shortcut.revocation
            isShowNotification = this@Shortcut.isShowNotification
            recoveredType = this@Shortcut.recoveredType
            isShowRecoveredNotification = this@Shortcut.isShowRecoveredNotification
        }
    }

    /**
     * Looser than checkConfigFinished: it requires each trigger's value and each task's value
     * (where the spec needs one) to be non-null, but not intact, and it does not consult
     * needConfig.
     */
    fun checkAutoShortcutConfigureFinished(): Boolean {
        triggers.forEach {
            if (it.configSettingValue == null) {
                return false
            }
        }
        tasks.forEach {
            val configSettings = it.spec?.configSettings
            if (configSettings?.needConfigValue() == true && it.configSettingValues == null) {
                return false
            }
        }
        return true
    }

    /**
     * True only for auto shortcuts that contain a task with spec id 20006.
     */
    fun checkAutoShortcutContainHotspot(): Boolean {
        if (type != Type.TYPE_AUTO) return false
        return tasks.any { it.specId == 20006 }
    }

    fun preSetting() {
        preSettingLocation()
    }

    /**
     * Clears unused, presets task locations, then persists the record through updateShortcutOnly;
     * the flag is changed before the write, so memory and storage differ until it completes.
     */
    fun updateUnused() {
        unused = false
        preSetting()
        ShortcutRepo.getInstance().updateShortcutOnly(this)
    }

    /**
     * Passes false to each task; updateTaskLocation passes true instead.
     */
    private fun preSettingLocation() {
        tasks.forEach {
            it.preSettingLocation(false)
        }
    }

    fun updateTaskLocation() {
        tasks.forEach {
            it.preSettingLocation(true)
        }
    }

    /**
     * Returns true immediately when needConfig is false. Otherwise it presets locations first, so
     * the isIntact checks see the preset task values, then requires every trigger value to be
     * intact and every task value to be intact where its spec needs one.
     */
    fun checkConfigFinished(): Boolean {
        if (!needConfig) return true
        preSetting()
        triggers.forEach {
            if (it.configSettingValue?.isIntact() != true) {
                return false
            }
        }
        tasks.forEach {
            if (it.spec?.configSettings?.needConfigValue() == true &&
                it.configSettingValues?.isIntact() != true
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Any trigger with a non-zero sceneId makes this a scene shortcut.
     */
    fun isSceneShortcut(): Boolean {
        return triggers.any { it.sceneId != 0 }
    }

    /**
     * True only for auto shortcuts with at least one trigger where every trigger is a time-gap
     * trigger.
     */
    fun isOnlyTimeSpanTrigger(): Boolean {
        if (type == Type.TYPE_AUTO && triggers.isNotEmpty()) {
            triggers.forEach {
                if (!it.isTimeGapTrigger()) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Does not stop at the first match: every task gets the address update, and the result is true
     * if any task reported a change.
     */
    fun updateAddress(tag: String, locationValue: ConfigSettingValue.LocationValue): Boolean {
        var isUpdate = false
        tasks.forEach {
            if (it.updateAddress(tag, locationValue)) {
                isUpdate = true
            }
        }
        return isUpdate
    }

    fun updateMap(mapValue: android.util.Pair<Int, String>) {
        tasks.forEach {
            it.updateMap(mapValue)
        }
    }

    /**
     * Requires both a trigger with spec id 10021 or 10006 and a task with spec id 20006.
     */
    fun checkIsNeedNotifyShortcutCarPlus(): Boolean {
        val isContainerBluetooth = triggers.any { it.specId == 10021 || it.specId == 10006 }
        val isContainerHotspotExecute = tasks.any { it.specId == 20006 }
        logDebug(
            TAG,
            "name=$name, isContainerBluetooth=$isContainerBluetooth, isContainerHotspotExecute=$isContainerHotspotExecute"
        )
        return isContainerBluetooth && isContainerHotspotExecute
    }

    fun getBackout(): Boolean {
        // revocation counts only when supportRecover also holds.
        return revocation && supportRecover
    }

    /**
     * Builds a fresh card model from the current description, name, icon and tag. The icon fields
     * depend on dataFrom compared against the Type values 1 and 2; any other source leaves them
     * unset.
     */
    fun toShortcutCard(): GridCellInfo {
        val mode = CardInfo().apply {
            cardDes = getDescription()
            cardTitle = realName
            when (dataFrom) {
                Shortcut.Type.TYPE_ONE_KEY -> cardIconResName = this@Shortcut.icon
                Shortcut.Type.TYPE_AUTO -> {
                    // Reuses the icon strings already stored on the existing card. On the main
                    // thread shortcutCard is null when nothing is cached, so the icon is rebuilt
                    // instead.
                    val card = this@Shortcut.shortcutCard?.mode
                    if (card?.cardIconString == null) {
                        logDebug(TAG, "icon=${this@Shortcut.icon}")
                        if (!this@Shortcut.icon.isNullOrEmpty()) {
                            lightCardIconString = this@Shortcut.icon!!
                            // With dataFrom 2, getRealIcon returns icon, which was just checked to
                            // be non-empty, so the cast to String holds.
                            cardIconString = BitmapUtils.cacheNetworkImage(
                                getRealIcon() as String,
                                FileUtils.getShortcutCardDirPath()
                            )
                        } else {
                            // Without an icon, falls back to the first trigger's gray resource, or
                            // 0 when there are no triggers or specs.
                            cardIconRes = this@Shortcut.triggers.firstOrNull()?.spec?.grayIconRes ?: 0
                        }
                    } else {
                        cardIconString = card.cardIconString
                        lightCardIconString = card.lightCardIconString
                    }
                    logDebug(TAG, "cardIconString=$cardIconString")
                    logDebug(TAG, "lightCardIconString=$lightCardIconString")
                }
            }
            tag = this@Shortcut.tag
        }
        val cardMode = GridCellInfo().apply {
            // The grid cell stores the shortcut id in columnIndex and the type in rowIndex.
            columnIndex = this@Shortcut.id
            rowIndex = this@Shortcut.type
            // Labels are fetched directly from CardRepo on every call, regardless of thread, and
            // copied into a new mutable set; an empty set is used when no card is found.
            labels = CardRepo.getInstance().findShortcutById(this@Shortcut.id)?.labels?.toMutableSet()
                ?: mutableSetOf()
            this.mode = mode
        }
        return cardMode
    }

    /**
     * Picks which notification flag applies depending on whether the run is a recovery.
     */
    fun needShowNotification(isRecover: Boolean): Boolean {
        return if (isRecover) {
            isShowRecoveredNotification
        } else {
            isShowNotification
        }
    }

    fun hasDingtalkTask(): Boolean = hasTargetTask(24007)

    fun hasRemindDingtalkTask() = hasTargetTask(23006)

    private fun hasTargetTask(taskSpecId: Int): Boolean {
        return tasks.any { it.specId == taskSpecId }
    }

    private fun hasTargetTrigger(triggerSpecId: Int): Boolean {
        return triggers.any { it.specId == triggerSpecId }
    }

    /**
     * Branches are checked top-down and the first match wins. Example: a shortcut with task 24006
     * and trigger 10014, with neither function agreed, returns TAXI. When every relevant function
     * is agreed, or no listed spec id is present, it returns NONE.
     */
    override val privacyDialogType: PrivacyDialogType
        get() {
            return when {
                hasTargetTask(24006) && !PreloadUtils.isAgreeFunction2() ->
                    PrivacyDialogType.TAXI

                hasTargetTask(24001) && !PreloadUtils.isAgreeFunction1() ->
                    PrivacyDialogType.NAVIGATION

                (hasTargetTask(24008) || hasTargetTask(24009)) && !PreloadUtils.isAgreeFunction4() ->
                    PrivacyDialogType.ADDRESS

                hasTargetTask(23002) && !PreloadUtils.isAgreeFunction32() ->
                    PrivacyDialogType.APP_LIST

                hasTargetTrigger(10014) && !PreloadUtils.isAgreeFunction8() ->
                    PrivacyDialogType.MESSAGE

                (hasTargetTrigger(10017) || hasTargetTrigger(10018)) && !PreloadUtils.isAgreeFunction4() ->
                    PrivacyDialogType.ADDRESS

                (hasTargetTrigger(10024) || hasTargetTrigger(10025)) && !PreloadUtils.isAgreeFunction4() ->
                    PrivacyDialogType.ADDRESS

                hasTargetTrigger(10013) && !PreloadUtils.isAgreeFunction32() ->
                    PrivacyDialogType.APP_LIST

                hasTargetTrigger(10022) && !PreloadUtils.isAgreeFunction32() ->
                    PrivacyDialogType.APP_LIST
                else -> PrivacyDialogType.NONE
            }
        }

    /**
     * Returns the first task that yields a value. A "default_map" task needs a ListOptionsValue
     * and an address type needs a LocationValue; a task whose value has a different class is
     * skipped and the loop continues. Returns null when nothing matches.
     */
    fun getMapValue(): android.util.Pair<Int, String>? {
        tasks.forEach {
            if ("default_map" == it.preConfigType) {
                val listValue = it.configSettingValues as? ConfigSettingValue.ListOptionsValue
                if (listValue != null) {
                    return android.util.Pair(listValue.index, listValue.value)
                }
            } else if (it.preConfigType?.contains("home_address") == true ||
                it.preConfigType?.contains("company_address") == true
            ) {
                val tempValue = it.configSettingValues as? ConfigSettingValue.LocationValue
                if (tempValue != null) {
                    return android.util.Pair(tempValue.mapIndex, tempValue.mapValue)
                }
            }
        }
        return null
    }

    /**
     * Unlike getMapValue, this scans every task, so a later matching task overwrites an earlier
     * one; either side stays null when no matching LocationValue exists.
     */
    fun getHomeCompanyAddress(): android.util.Pair<ConfigSettingValue.LocationValue?, ConfigSettingValue.LocationValue?> {
        var home: ConfigSettingValue.LocationValue? = null
        var company: ConfigSettingValue.LocationValue? = null
        tasks.forEach {
            val tempValue = it.configSettingValues as? ConfigSettingValue.LocationValue
            tempValue?.let { _ ->
                if (it.preConfigType?.contains("home_address") == true) {
                    home = tempValue
                } else if (it.preConfigType?.contains("company_address") == true) {
                    company = tempValue
                }
            }
        }
        return android.util.Pair(home, company)
    }

    /**
     * Uses the same six scene ids that updateTriggerLocation handles.
     */
    fun hasLocationServiceTrigger(): Boolean {
        val locationTriggers = listOf(30033, 30035, 30034, 30036, 30037, 30038)
        return triggers.any { locationTriggers.contains(it.sceneId) }
    }

    fun updateTriggerLocation() {
        // With no user profile the method returns before touching any trigger.
        val info = SceneProviderHelper.getUserProfile(BaseApplication.getContext()) ?: return
        triggers.forEach {
            // Arrive and leave ids share the arrive update, while the around ids use the around
            // update. Each pairs the home or company address with the matching wifi name, and
            // other scene ids are left unchanged.
            when (it.sceneId) {
                30033, 30037 -> {
                    logDebug(TAG, "updateTriggerLocation: ARRIVE/LEAVE_HOME")
                    it.updateArriveHomeOrCompany(info.mHomeAddress, info.mHomeWifiName)
                }
                30034, 30038 -> {
                    logDebug(TAG, "updateTriggerLocation: ARRIVE/LEAVE_COMPANY")
                    it.updateArriveHomeOrCompany(info.mCompanyAddress, info.mCompanyWifiName)
                }
                30035 -> {
                    logDebug(TAG, "updateTriggerLocation: AROUND_HOME")
                    it.updateAroundHomeOrCompany(info.mHomeAddress, info.mHomeWifiName)
                }
                30036 -> {
                    logDebug(TAG, "updateTriggerLocation: AROUND_COMPANY")
                    it.updateAroundHomeOrCompany(info.mCompanyAddress, info.mCompanyWifiName)
                }
            }
        }
    }

    /**
     * One report entry per task in list order, joined by StatisticsUtils with the two given
     * separators.
     */
    fun tasksInfoReport(): String {
        return StatisticsUtils.joinStatStrings(
            this.tasks.map { TriggerOrTaskReport(it.configSettingValues, it.specId) },
            "$0",
            "$1"
        )
    }

    fun tasksSpecIds(): MutableList<Int> {
        return this.tasks.map { it.specId }.toMutableList()
    }

    fun triggerSpecIds(): MutableList<Int> {
        return this.triggers.map { it.specId }.toMutableList()
    }

    fun triggersInfoReport(): String {
        return StatisticsUtils.joinStatStrings(
            this.triggers.map { TriggerOrTaskReport(it.configSettingValue, it.specId) },
            "$0",
            "$1"
        )
    }

    /**
     * Serialises as specId, then the delimiter, then nullToEmpty applied to the value's stat
     * string.
     */
    data class TriggerOrTaskReport(
        val configSettingValues: ConfigSettingValue?,
        val specId: Int
    ) : StatisticsUtils.StatStringable {
        override fun toStatString(delimiter: String): String {
            return "$specId$delimiter${StatisticsUtils.nullToEmpty(this.configSettingValues?.toStatString())}"
        }
    }

    /**
     * Visits every trigger and task rather than stopping early, returning true if any config value
     * reports decrypted data.
     */
    fun checkDecryptedData(): Boolean {
        var isDecryptedData = false
        triggers.forEach {
            if (it.configSettingValue?.checkDecryptedData() == true) {
                isDecryptedData = true
            }
        }
        tasks.forEach {
            if (it.configSettingValues?.checkDecryptedData() == true) {
                isDecryptedData = true
            }
        }
        return isDecryptedData
    }

    /**
     * Only task values of type LocationValue are transformed in place; triggers are not touched.
     * decodeLocationValue mirrors this.
     */
    fun encodeLocationValue() {
        tasks.forEach {
            if (it.configSettingValues is ConfigSettingValue.LocationValue) {
                (it.configSettingValues as ConfigSettingValue.LocationValue).transEncodeLocation()
            }
        }
    }

    fun decodeLocationValue() {
        tasks.forEach {
            if (it.configSettingValues is ConfigSettingValue.LocationValue) {
                (it.configSettingValues as ConfigSettingValue.LocationValue).transDecodeLocation()
            }
        }
    }

    /**
     * One-key shortcuts never support recovery. Otherwise some task must support it, and then
     * either all triggers are time-gap triggers or at least one trigger supports it.
     */
    val supportRecover: Boolean
        get() {
            if (type == Type.TYPE_ONE_KEY) {
                return false
            }
            if (tasks.any { value ->
                    value.supportRecover
                }) {
                return if (isOnlyTimeSpanTrigger()) {
                    true
                } else {
                    triggers.any {
                        it.supportRecover
                    }
                }
            }
            return false
        }

    /**
     * Reads only the backing field, so this returns false until a card has been loaded or
     * assigned.
     */
    fun checkCurrentShortcutHadCard() = !_shortcutCard?.labels.isNullOrEmpty()

    fun refreshShortcutToNoNew() {
        // id > 0 limits the update to stored records. The in-memory flag clears at once, so repeat
        // calls do nothing, while the database write runs later on the IO dispatcher.
        if (recordIsNew && id > 0) {
            recordIsNew = false
            ShortcutsScope.launch(Dispatchers.IO) {
                ShortcutRepo.getInstance().markRecordIsNew(id, false)
            }
        }
    }

    /**
     * True when some trigger with spec id 10013 or 10022 holds a ControlAppChoiceValue that is not
     * the new control-app type; checkIsNeedFilterTakeaway applies the same test.
     */
    fun checkIsNeedFilterGps(): Boolean {
        val gpsTrigger = triggers.filter { it.specId == 10013 || it.specId == 10022 }
        if (gpsTrigger.isEmpty()) {
            return false
        }
        gpsTrigger.forEach {
            val filter = it.configSettingValue as? ConfigSettingValue.ControlAppChoiceValue
            if (filter != null && !filter.isNewTypeControlApp) {
                return true
            }
        }
        return false
    }

    fun checkIsNeedFilterTakeaway(): Boolean {
        val isTake = triggers.filter { it.specId == 10013 || it.specId == 10022 }

        if (isTake.isEmpty()) {
            return false
        }
        isTake.forEach {
            val filter = it.configSettingValue
            if (filter is ConfigSettingValue.ControlAppChoiceValue && !filter.isNewTypeControlApp) {
                return true
            }
        }
        return false
    }



    /**
     * Collected in a new list on each read, triggers before tasks, with duplicates kept.
     */
    override val registerAppPermissions: MutableList<String>
        get() {
            val permissionsList = mutableListOf<String>()
            triggers.forEach { trigger ->
                if (trigger.registerAppPermissions.isNotEmpty()) {
                    permissionsList.addAll(trigger.registerAppPermissions)
                }
            }
            tasks.forEach { task ->
                if (task.registerAppPermissions.isNotEmpty()) {
                    permissionsList.addAll(task.registerAppPermissions)
                }
            }
            return permissionsList
        }

    /**
     * Collected tasks first, then triggers, into a new list on each read.
     */
    override val shortcutPermissions: MutableList<String>
        get() {
            val permissionList = mutableListOf<String>()
            tasks.forEach { task ->
                if (task.shortcutPermissions.isNotEmpty()) {
                    permissionList.addAll(task.shortcutPermissions)
                }
            }
            triggers.forEach { trigger ->
                if (trigger.shortcutPermissions.isNotEmpty()) {
                    permissionList.addAll(trigger.shortcutPermissions)
                }
            }
            return permissionList
        }

    /**
     * True for a task with spec id 23013 only when the version check reports an OS below 13.
     */
    fun needFilter(): Boolean {
        return tasks.any { it.specId == 23013 } &&
                !ShortcutVersionUtils.isOplusOs13OrAbove()
    }

    fun needHideControlApp(): Boolean {
        return !PreloadUtils.isSupportAddToLauncher() && tasks.any {
            it.specId == 22005 || it.specId == 20004
        }
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal shortcuts always produce equal
     * hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(customName, triggers, tasks, isShowNotification)
    }

    /**
     * Compares content only (name, lists and notification or recovery flags), never id, so two
     * stored records with the same content are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Shortcut) {
            return false
        }
        return customName == other.customName &&
                triggers == other.triggers &&
                tasks == other.tasks &&
                revocation == other.revocation &&
                isShowNotification == other.isShowNotification &&
                recoveredType == other.recoveredType &&
                isShowRecoveredNotification == other.isShowRecoveredNotification
    }

    /**
     * Keyed on the first task's spec id; returns null when there are no tasks, no spec, or an id
     * other than 30001 or 30006.
     */
    fun getHighlightColor(): Pair<String, String>? {
        return tasks.firstOrNull()?.spec?.id?.let { id ->
            when (id) {
                30001 -> {
                    TAKE_OUT_START_COLOR to TAKE_OUT_END_COLOR
                }
                30006 -> {
                    CLOCK_ON_START_COLOR to CLOCK_ON_END_COLOR
                }
                else -> {
                    null
                }
            }
        }
    }

    fun getHighlightIconId(): Int? {
        return tasks.firstOrNull()?.spec?.id?.let {
            when (it) {
                30001 -> DrawableRes.highlight_edit_icon_meal
                30006 -> DrawableRes.highlight_edit_icon_time
                else -> null
            }
        }
    }

    fun getHighlightDesId(): Int? {
        return tasks.firstOrNull()?.spec?.id?.let {
            when (it) {
                30001 -> StringResources.task_highlight_meal_des_edit2
                30006 -> {
                    // For spec id 30006 a description exists only for auto shortcuts; one-key ones
                    // get null.
                    if (type == Type.TYPE_AUTO) {
                        StringResources.task_highlight_clock_on_des_edit_latest
                    } else {
                        null
                    }
                }
                else -> null
            }
        }
    }
}
