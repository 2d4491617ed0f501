/*
 * Turns a shortcut's triggers into rule strings: each trigger's spec id selects a
 * TriggerRuleProvider, whose head strings are combined across triggers into one execute rule per
 * combination. When the shortcut has backout set or has only a time-span trigger, each trigger's
 * recover strings also become one recover rule apiece, tagged with the trigger spec's resource id.
 * generateRules drives the flow. It calls buildRules, which combines heads through
 * expandIndexLists and buildRuleForIndexes, and buildRecoverRules for the recover strings. It
 * returns the execute rules first, followed by the recover rules.
 */
package com.coloros.shortcuts.register.metis.rule

import com.coloros.shortcuts.base.utils.GsonUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRule
import app.KoinComponentHelper as Injector
import metis.RuleGenerator

class TriggerRuleGenerate : RuleGenerator {
    companion object {
        private const val TAG = "TriggerRuleManager"
    }

    /**
     * Each pair holds a resource id and a head string, and the index runs across the recover
     * strings of all triggers. For shortcut id 7 the second entry is named
     * shortcut-rule-recover-id-7-index-1, and its body ends in executeShortcut with the flags
     * true, false, false and the resource id typed as xsd:integer.
     */
    private fun buildRecoverRules(shortcut: Shortcut, pList: List<Pair<Int?, String>>): List<ShortcutRule> {
        val list = mutableListOf<ShortcutRule>()
        pList.forEachIndexed { index, pair ->
            val rule = ShortcutRule().apply {
                shortcutId = shortcut.id
                ruleName = String.format("shortcut-rule-recover-id-%1\$s-index%2\$s", shortcutId.toString(), "-$index")
                this.rule = String.format(
                    "[%1\$s: %2\$s]", ruleName,
                    pair.second + String.format("-> executeShortcut(%1\$s, \"%2\$s\"^^xsd:boolean, \"%3\$s\"^^xsd:boolean, \"%4\$s\"^^xsd:boolean, \"%5\$s\"^^xsd:integer)", shortcut.id.toString(), "true", "false", "false", pair.first)
                )
            }
            list.add(rule)
        }
        return list
    }

    /**
     * 按下标生成执行唯一shortcut规则，规则名字"shortcut-rule-execute-id-{id}-index-{index1}-{index2}"
     *
     * 比如 shortcut-rule-execute-id-0-index-0-0-0
     * (IsCharging("IsChargingTrue"), IsNetConnected("IsNetConnectedTrue"), IsDeviceOn("IsDeviceOnTrue"))
     * 生成 IsChargingTrueIsNetConnectedTrueIsDeviceOnTrue
     */
    private fun buildRuleForIndexes(shortcut: Shortcut, indexList: List<Int>, list: List<List<String>>): ShortcutRule {
        val rule = ShortcutRule()
        val builder = StringBuilder()
        // A size mismatch returns a ShortcutRule with no fields set instead of throwing.
        if (indexList.size != list.size) {
            LogUtils2.logError(TAG, "generateRuleBaseIndexList, index size and rule size!!!")
            return rule
        }
        repeat(indexList.size) {
            // Heads are concatenated with no separator, taking entry indexList[k] from trigger k's
            // list.
            builder.append(list[it][indexList[it]])
        }
        builder.append(
            String.format(
                "-> executeShortcut(%1\$s, \"%2\$s\"^^xsd:boolean, \"%3\$s\"^^xsd:boolean, \"%4\$s\"^^xsd:boolean)",
                shortcut.id.toString(), "false", "false", "false"
            )
        )
        rule.shortcutId = shortcut.id
        rule.ruleName = buildExecuteRuleName(indexList, rule.shortcutId)
        rule.rule = String.format("[%1\$s: %2\$s]", rule.ruleName, builder.toString())
        return rule
    }

    /**
     * 按下标生成执行规则的名字
     *
     * 比如 shortcutId 为 0，下标为 [0, 0] 时生成 shortcut-rule-execute-id-0-index-0-0
     */
    private fun buildExecuteRuleName(indexList: List<Int>, shortcutId: Int): String {
        val builder = StringBuilder()
        indexList.forEach {
            builder.append("-$it")
        }
        return String.format("shortcut-rule-execute-id-%1\$s-index%2\$s", shortcutId.toString(), builder)
    }

    /**
     * 根据简单trigger规则列表生成互斥的Rule，[["a0", "a1"], ["b0", "b1", "b2"]]生成
     * [["a0", "b0"], ["a0", "b1"], ["a0", "b2"], ["a1", "b0"], ["a1", "b1"], ["a1", "b2"]]
     * 然后再生成Rule
     */
    private fun buildRules(shortcut: Shortcut, list: List<List<String>>): List<ShortcutRule> {
        val shortcutRules: MutableList<ShortcutRule> = ArrayList()
        var indexList: MutableList<List<Int>> = mutableListOf()
        // Each pass multiplies the combination count by that trigger's head count, so head lists
        // of sizes 2, 3 and 2 give 12 rules; an empty trigger list yields no rules.
        list.forEachIndexed { i, heads ->
            // Once a trigger yields no heads there are no combinations left to expand.
            if (i > 0 && indexList.isEmpty()) return@forEachIndexed
            indexList = expandIndexLists(indexList, heads.size)
        }
        indexList.forEach {
            val rule = buildRuleForIndexes(shortcut, it, list)
            shortcutRules.add(rule)
        }
        return shortcutRules
    }

    //假设已有这样的 indexLists =[[0, 0], [0, 1], [1, 0], [1, 1]]，需要处理一个大小为 3的list
    //并希望生成的结果是：[[0, 0, 0], [0, 0, 1], [0, 0, 2], [0, 1, 0], [0, 1, 1], [0, 1, 2], [1, 0, 0], [1, 0, 1], [1, 0, 2], [1, 1, 0], [1, 1, 1], [1, 1, 2]]
    private fun expandIndexLists(initialIndexLists: MutableList<List<Int>>, maxIndex: Int): MutableList<List<Int>> {
        val newIndexLists: MutableList<List<Int>> = ArrayList()

        // 如果 initialIndexLists 为空，需要手动创建初始的层级
        if (initialIndexLists.isEmpty()) {
            // First trigger: one single-index list per head, so maxIndex 2 gives [[0], [1]] and
            // maxIndex 0 gives an empty list.
            for (i in 0 until maxIndex) {
                newIndexLists.add(mutableListOf(i))
            }
        } else {
            for (list in initialIndexLists) {
                for (i in 0 until maxIndex) {
                    // 为每个子列表添加新的下标
                    val newList = ArrayList<Int>()
                    // Each new index gets a fresh copy, so earlier combinations never share or
                    // mutate the same list.
                    newList.addAll(list)
                    newList.add(i) // 添加新的下标
                    newIndexLists.add(newList)
                }
            }
        }
        return newIndexLists
    }

    private fun resolveRuleProvider(triggerSpecId: Int): TriggerRuleProvider? {
        // Providers are looked up by the spec id in decimal text form; a null result makes both
        // callers below return an empty list.
        return Injector.injectFactoryByName<TriggerRuleProvider>(triggerSpecId.toString())
    }

    private fun generateSingleRuleStrings(triggerSpecId: Int, configBean: ConfigBean): List<String> {
        LogUtils2.d(TAG, "triggerSpecId=$triggerSpecId")
        val ruleProvider = resolveRuleProvider(triggerSpecId)
        val ruleStrings = (ruleProvider?.generateSingleRules(configBean) ?: emptyList())
        LogUtils2.d(TAG, "generateTriggerSingleRule result=" + GsonUtil.toJsonString(ruleStrings))
        return ruleStrings
    }

    private fun loadRecoverRuleStrings(triggerSpecId: Int, configBean: ConfigBean): List<String> {
        LogUtils2.d(TAG, "triggerSpecId=$triggerSpecId")
        val ruleProvider = resolveRuleProvider(triggerSpecId)
        // A provider may return null recover rules, which is treated like an empty list.
        return (ruleProvider?.generateRecoverRules(configBean) ?: emptyList())
    }

    /**
     * 生成规则接口
     */
    override fun generateRules(shortcut: Shortcut): List<ShortcutRule> {
        // 存放二维集合，数据为Rule头部，eg：IsChargingTrue、IsNetConnectedTrue
        val rules = mutableListOf<List<String>>()
        val recoverRules = mutableListOf<Pair<String, Int?>>()
        // 遍历所有触发器
        shortcut.triggers.forEach { trigger ->
            // 生成触发条件的 Rule 规则信息
            val triggerSpecId = trigger.specId
            val configBean = trigger.convertConfigSettingValueToConfigBean()
            val ruleStrings = generateSingleRuleStrings(triggerSpecId, configBean)
            rules.add(ruleStrings)

            // This is checked per trigger, but the condition depends only on the shortcut, so
            // either every trigger contributes recover strings or none does.
            if (shortcut.getBackout() || shortcut.isOnlyTimeSpanTrigger()) {
                LogUtils2.d(TAG, "shortcut generate recover rules")
                val recoverRuleStrings = loadRecoverRuleStrings(triggerSpecId, configBean)
                // Each string is paired with the trigger spec's resource id, which is null when
                // spec is null.
                recoverRules.addAll(recoverRuleStrings.map { it to trigger.spec?.resourceId })
            }
        }

        val executeRules = buildRules(shortcut, rules)
        // The pairs are flipped to put the resource id first, matching buildRecoverRules'
        // parameter order.
        val recoverList = buildRecoverRules(shortcut, recoverRules.map { (first, second) ->
            Pair(second, first)
        })

        return executeRules + recoverList
    }
}
