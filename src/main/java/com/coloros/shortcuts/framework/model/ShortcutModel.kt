/*
 * Models a shortcut built from server JSON whose specs are split lazily into trigger specs and
 * task specs, filled in from the local spec repositories, and checked for local availability. The
 * parser builds the specs from each "contains" entry's "list" and then calls dealWithIcons. That
 * call fills both cached sub-lists and copies icon names and display text from local data, so
 * parsing must run off the main thread. checkAvailability reads the cached sub-lists directly, so
 * it sees specs only after getTaskSpecs or getTriggerSpecs has run, while isAvailable reads specs
 * itself.
 */
package com.coloros.shortcuts.framework.model

import android.content.Context
import android.text.TextUtils
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import condition.ConditionCheckerFactory
import app.ShortcutConstants
import data.json.ConfigSettingValueJson
import org.json.JSONObject

class ShortcutModel : BaseAdapterViewType() {
    var desc: String? = null
    var icon: String? = null
    var name: String? = null
    var idFromServer = 0
    /**
     * Shortcut kind: 1 and 2 are the values tested by isTypeOne and isTypeTwo, and the parser
     * writes -1 when the JSON has no "type".
     */
    var type = 1
    val specs = ArrayList<SpecModel>()
    /**
     * Sub-lists of specs, filled by getTriggerSpecs and getTaskSpecs only while empty; once filled
     * they are not rebuilt, so specs added afterwards are left out.
     */
    private var triggerSpecs = ArrayList<SpecModel>()
    private var taskSpecs = ArrayList<SpecModel>()
    private var highlightShortcutId: Long? = null

    var fromType: String? = null

    var operType: Int? = null

    // 是否是从H5webview跳转
    var isFromWebView = false
    var canSet = false

    var imageUrl: String? = null
    var fromTitle: String? = null
    var commandCode: String? = null

    init {
        adapterViewType = 7
    }

    /**
     * 返回值：
     * 0 无异常
     * 1 触发不可用
     * 2 执行动作不可用
     * 3 条件不可用
     * 4 本地没有存储
     */
    private fun checkTaskAvailability(context: Context): Int {
        // Each task spec must first be known locally (else 4) and then be available (else 2); the
        // first failing spec decides the code.
        for (taskSpec in taskSpecs) {
            if (taskSpec.isTypeTwo()) {
                /* 1. 资源ID存在*/
                val hasTaskSpec = ShortcutSyncManager.getInstance().hasTaskSpec(taskSpec.getId())
                if (!hasTaskSpec) {
                    return 4
                }
                val available = ShortcutSyncManager.getInstance().isTaskAvailable(taskSpec.getId())
                if (!available) {
                    return 2
                }
            }
        }
        /* 1. 运行条件有效*/
        for (taskSpec in taskSpecs) {
            // Conditions are checked only after every task spec passed the loop above, so a result
            // of 3 means no spec gave 4 or 2; each spec's extra string configures its checker.
            if (taskSpec.isTypeTwo()) {
                val checker = ConditionCheckerFactory.create(taskSpec.getExtra())
                if (!checker.check(context)) {
                    return 3
                }
            }
        }
        // Triggers are checked last, so 1 is returned only when all task checks passed.
        return checkTriggerAvailability()
    }

    /**
     * Runs the same two-step check as the task loop, but on trigger specs: missing locally gives
     * 4, unavailable gives 1, otherwise 0, and an empty trigger cache gives 0.
     */
    private fun checkTriggerAvailability(): Int {
        for (taskSpec in triggerSpecs) {
            if (taskSpec.isTypeOne()) {
                val hasTaskSpec = ShortcutSyncManager.getInstance().hasTriggerSpec(taskSpec.getId())
                if (!hasTaskSpec) {
                    return 4
                }
                val available = ShortcutSyncManager.getInstance().isTriggerAvailable(taskSpec.getId())
                if (!available) {
                    return 1
                }
            }
        }
        return 0;
    }

    /**
     * Returns -1 when there are no specs, otherwise the 0–4 code; the checks read the cached
     * sub-lists, so getTaskSpecs and getTriggerSpecs (or dealWithIcons) must have run for any spec
     * to be seen.
     */
    fun checkAvailability(context: Context): Int {
        return if (specs.size > 0) {
            checkTaskAvailability(context)
        } else -1
    }

    /**
     * 从本地规格库补全各规格的图标与显示文本，需在后台线程调用
     */
    fun dealWithIcons() {
        // Enforces the precondition above: a call from the main thread throws before any
        // repository lookup runs.
        if (ThreadUtils.isMainThread()) {
            throw IllegalStateException("Must be called on background thread.")
        }

        // Calling getTaskSpecs here also fills the task cache that checkTaskAvailability later
        // reads.
        val taskSpecModels = getTaskSpecs()
        if (taskSpecModels.isNotEmpty()) {
            for (model in taskSpecModels) {
                val taskSpec = TaskSpecRepo.getInstance().getTaskSpecById(model.getId())
                if (taskSpec != null) {
                    // A found task spec gets its extra (later given to ConditionCheckerFactory),
                    // its icon name and its display text; a missing id is only logged, leaving the
                    // parsed values in place.
                    model.setExtra(taskSpec.extra)
                    model.setIconResName(taskSpec.iconResName)
                    applyTaskComponentText(taskSpec, model)
                } else {
                    LogUtils2.logWarning("ServiceCreator", "dealwithIcon bad id " + model.getId())
                }
            }
        }

        val triggerSpecModels = getTriggerSpecs()
        if (triggerSpecModels.isNotEmpty()) {
            for (model in triggerSpecModels) {
                val triggerSpec = TriggerSpecRepository.getInstance().findById(model.getId())
                if (triggerSpec != null) {
                    // Trigger specs get an icon name and display text but no extra.
                    model.setIconResName(triggerSpec.icon)
                    applyTriggerComponentText(triggerSpec, model)
                } else {
                    LogUtils2.logWarning("ServiceCreator", "dealwithIcon bad id " + model.getId())
                }
            }
        }
    }

    /**
     * Returns Any: the icon string when non-empty, else the drawable id (Int) resolved from the
     * first task spec's icon name, else an empty string, so callers must handle both String and
     * Int.
     */
    fun getIconResource(): Any {
        if (!TextUtils.isEmpty(this.icon)) {
            return this.icon!!
        }

        val taskSpecModels = getTaskSpecs()
        if (taskSpecModels.isNotEmpty()) {
            return ResourceUtil.getDrawableResIdByName(taskSpecModels[0].getIconResName());
        }
        return ""
    }

    fun getResIds(): List<Int> {
        val iconIds = mutableListOf<Int>()
        val taskSpecModels = getTaskSpecs()
        if (taskSpecModels.isNotEmpty()) {
            for (model in taskSpecModels) {
                // Adds one id per task spec, in cache order; the list is empty when there are no
                // task specs.
                iconIds.add(ResourceUtil.getDrawableResIdByName(model.getIconResName()))
            }
        }
        return iconIds
    }

    fun getTaskSpecs(): List<SpecModel> {
        // Fills the cache only when it is empty and specs exist; for example, specs [trigger,
        // task, task] give a cache of the two task specs in their original order.
        if (taskSpecs.size == 0 && specs.size > 0) {
            for (model in specs) {
                if (model.isTypeTwo()) {
                    taskSpecs.add(model)
                }
            }
        }
        return taskSpecs;
    }

    fun getTriggerResIds(): List<Int> {
        val triggerSpecModels = getTriggerSpecs()
        val iconIds = mutableListOf<Int>()
        if (triggerSpecModels.isNotEmpty()) {
            for (model in triggerSpecModels) {
                iconIds.add(ResourceUtil.getDrawableResIdByName(model.getIconResName()))
            }
        }
        return iconIds
    }

    fun getTriggerSpecs(): List<SpecModel> {
        if (triggerSpecs.size == 0 && specs.size > 0) {
            for (model in specs) {
                if (model.isTypeOne()) {
                    triggerSpecs.add(model)
                }
            }
        }
        return triggerSpecs;
    }

    fun isTypeTwo(): Boolean {
        return type == 2
    }

    /**
     * 存在规格且所有规格在本地均可用时返回 true
     */
    fun isAvailable(): Boolean {
        // Unlike checkAvailability, this reads specs directly, checks only availability (not local
        // presence or conditions), and skips specs of neither type.
        if (specs.size == 0) {
            return false;
        }
        specs.forEach { specModel ->
            if (specModel.isTypeTwo()) {
                val availableTaskSpec = ShortcutSyncManager.getInstance().isTaskAvailable(specModel.getId())
                if (!availableTaskSpec) {
                    LogUtils2.logDebug("ServiceCreator", "isAvailable isAvailableTaskSpec false")
                    return false;
                }
            } else if (specModel.isTypeOne()) {
                val availableTriggerSpec = ShortcutSyncManager.getInstance().
                    isTriggerAvailable(specModel.getId())
                if (!availableTriggerSpec) {
                    LogUtils2.logDebug("ServiceCreator", "isAvailable isAvailableTriggerSpec false")
                    return false
                }
            }
        }
        return true;
    }

    fun isTypeOne(): Boolean {
        return type == 1
    }

    /**
     * For a type-1 shortcut, returns true only if some spec id is in primaryCodes; type 2 always
     * gives true, and any other type, such as the parser's -1 default, gives false.
     */
    fun hasWhitelistedSpec(): Boolean {
        if (isTypeOne()) {
            return specs.find { specModel ->
                LogUtils2.logDebug("ServiceCreator", "shortcut.specModel.id:" + specModel.getId())
                return@find ShortcutConstants.CodeGroups.primaryCodes.contains(specModel.getId())
            } != null
        } else if (isTypeTwo()) {
            return true;
        }
        return false;
    }

    /**
     * With viewType 1 and a non-empty description, the description becomes the name and the
     * description is cleared; otherwise title and description are kept apart, the description
     * possibly empty.
     */
    private fun applyTriggerComponentText(triggerSpec: TriggerSpec, model: SpecModel) {
        val configSettingValue = ConfigSettingValueJson.fromJson(model.getConfigSettingValue())
        val triggerSpecDesc = ShortcutTrigger.getComponentDesc(configSettingValue, triggerSpec)
        val triggerSpecTitle = ShortcutTrigger.getComponentTitle(configSettingValue, triggerSpec)
        // 可能最终都没有拿到desc
        if (!TextUtils.isEmpty(triggerSpecDesc) && triggerSpec.viewType == 1) {
            model.setName(triggerSpecDesc)
            model.setDescription("")
        } else {
            model.setName(triggerSpecTitle)
            model.setDescription(triggerSpecDesc)
        }
    }

    /**
     * Applies the same naming rule as applyTriggerComponentText, using the task component's title
     * and description.
     */
    private fun applyTaskComponentText(taskSpec: TaskSpec, model: SpecModel) {
        val configSettingValue = ConfigSettingValueJson.fromJson(model.getConfigSettingValue())
        val taskSpecDesc = ShortcutTask.getComponentDesc(taskSpec, configSettingValue)
        val taskSpecTitle = ShortcutTask.getComponentTitle(taskSpec, configSettingValue)
        // 可能最终都没有拿到desc
        if (!TextUtils.isEmpty(taskSpecDesc) && taskSpec.viewType == 1) {
            model.setName(taskSpecDesc)
            model.setDescription("")
        } else {
            model.setName(taskSpecTitle)
            model.setDescription(taskSpecDesc)
        }
    }

    object ShortcutModelParser {
        /**
         * A missing "type" yields -1 and a missing "id" yields 0; each spec's "resId" defaults to
         * -1.
         */
        fun fromJson(jsonObject: JSONObject): ShortcutModel {
            val model = ShortcutModel()
            model.name = ShortcutGsonUtil.getString(jsonObject, "name")
            model.desc = ShortcutGsonUtil.getString(jsonObject, "desc")
            model.icon = ShortcutGsonUtil.getString(jsonObject, "icon")
            model.type = ShortcutGsonUtil.getInt(jsonObject, "type", -1)
            model.idFromServer = ShortcutGsonUtil.getInt(jsonObject, "id", 0)

            val containsJsonArray = ShortcutGsonUtil.getJSONArray(jsonObject, "contains")
            // Specs from all "contains" entries are flattened into one specs list, in order; an
            // entry without a non-empty "list" adds nothing.
            if (containsJsonArray != null && containsJsonArray.length() > 0) {
                val length = containsJsonArray.length()
                for (index in 0 until length) {
                    val containsObject = ShortcutGsonUtil.getArrayObject(containsJsonArray, index)
                    val specsJsonArray = ShortcutGsonUtil.getJSONArray(containsObject, "list")
                    if (specsJsonArray != null && specsJsonArray.length() > 0) {
                        val sl = specsJsonArray.length()
                        for (i in 0 until sl) {
                            val spec = SpecModel()
                            val specJson = ShortcutGsonUtil.getArrayObject(specsJsonArray, i);
                            spec.setId(ShortcutGsonUtil.getInt(specJson, "resId", -1))
                            spec.setName(ShortcutGsonUtil.getString(specJson, "name"))
                            spec.setType(ShortcutGsonUtil.getInt(specJson, "type", -1))

                            // The "enclosure" object supplies the preconfiguration type and the
                            // raw config value, which ConfigSettingValueJson parses later.
                            val encJson = ShortcutGsonUtil.getJSONObject(specJson, "enclosure")
                            spec.setPreConfigType(ShortcutGsonUtil.getString(encJson, "cfgType"))
                            spec.setConfigSettingValue(ShortcutGsonUtil.getString(encJson, "preCfg"))
                            model.specs.add(spec)
                        }
                    }
                }
            }
            // Runs dealWithIcons, so fromJson throws if called on the main thread; spec names read
            // from the JSON may be overwritten by local display text.
            model.dealWithIcons()
            return model
        }
    }
}
