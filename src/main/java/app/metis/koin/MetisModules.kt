/*
 * Builds the Koin wiring for shortcut trigger rules. ruleModule picks the permission repository
 * and the trigger repository callback by whether AppUtils.isMetisSupported() holds, and binds
 * fixed rule generator and registry singletons. dynamicConfigModule binds a named RomConfig
 * factory and one TriggerRuleProvider singleton per trigger rule class, each qualified by the id
 * getTriggerId reads from that class's annotation. Callers fetch a provider by that id string, so
 * these modules must be loaded into Koin before any lookup.
 */
package app.metis.koin

import app.shortcut.trigger.ArriveCompanyTriggerRule
import app.shortcut.trigger.ArriveHomeTriggerRule
import app.shortcut.trigger.BatteryChargingTriggerRule
import app.shortcut.trigger.CallStateTriggerRule
import app.shortcut.trigger.LeaveAppTriggerRule
import app.shortcut.trigger.LeaveCompanyTriggerRule
import app.shortcut.trigger.LeaveHomeTriggerRule
import app.shortcut.trigger.MultiValueTriggerRule
import app.shortcut.trigger.ApplicationStateTriggerRule
import app.shortcut.trigger.OpenAppTriggerRule
import app.shortcut.trigger.OpenCloseTriggerRule
import app.shortcut.trigger.PowerConsumptionTriggerRule
import app.shortcut.trigger.SingleValueTriggerRule
import app.shortcut.trigger.SwitchStateTriggerRule
import app.shortcut.trigger.SwitchTriggerRule
import app.shortcut.trigger.TimeTriggerRule
import app.shortcut.trigger.ToggleStateTriggerRule
import app.shortcut.trigger.WlanStateTriggerRule
import app.shortcut.trigger.ToggleTriggerRule
import com.coloros.shortcuts.base.romupdate.RomConfig
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.register.metis.core.ShortcutRuleManager
import com.coloros.shortcuts.register.metis.rule.RulesTemplateConfig
import com.coloros.shortcuts.register.metis.rule.TriggerRuleGenerate
import com.coloros.shortcuts.register.metis.rule.TriggerRuleProvider
import permission.PermissionRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import shortcut.trigger.TriggerSceneRegistry
import scene.service.SceneServiceRegister
import shortcut.compat.MetisRepoCompat
import metis.RuleGenerator
import metis.RuleRegistry
import com.coloros.shortcuts.framework.db.repo.TriggerRepoCallback
import metis.PermissionRepositoryImpl
import annotation.TriggerRuleId

val ruleModule: Module = module {
    // The Metis check runs inside the definition when the singleton is first resolved, and single
    // keeps that instance, so a later change in the check's answer is not picked up.
    single<PermissionRepository> {
        if (AppUtils.isMetisSupported()) { PermissionRepositoryImpl() } else { SceneServiceRegister() }
    }
    // Uses the same condition as the permission binding, so both resolve to the Metis-side pair or
    // the scene-side pair together, provided the check answers the same each time.
    single<TriggerRepoCallback> {
        if (AppUtils.isMetisSupported()) { MetisRepoCompat() } else { TriggerSceneRegistry() }
    }
    // Generator and registry are bound the same way whatever the Metis check says.
    single<RuleGenerator> { TriggerRuleGenerate() }
    single<RuleRegistry> { ShortcutRuleManager() }
}

val dynamicConfigModule: Module = module {
    // A factory rather than single: every lookup with this qualifier builds a fresh
    // RulesTemplateConfig, and the lookup must use exactly this qualifier string.
    factory<RomConfig>(named("app_metis_rules_dynamic_config_list")) {
        RulesTemplateConfig()
    }
    // Each provider is looked up by its @TriggerRuleId string. Every class here must carry the
    // annotation with a distinct id. Otherwise two TriggerRuleProvider definitions share a
    // qualifier (possibly "null") and clash in Koin.
    single<TriggerRuleProvider>(named(getTriggerId(WlanStateTriggerRule::class.java))) {
        WlanStateTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(OpenAppTriggerRule::class.java))) {
        OpenAppTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(LeaveAppTriggerRule::class.java))) {
        LeaveAppTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(OpenCloseTriggerRule::class.java))) {
        OpenCloseTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(PowerConsumptionTriggerRule::class.java))){
        PowerConsumptionTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(BatteryChargingTriggerRule::class.java))){
        BatteryChargingTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(SwitchStateTriggerRule::class.java))){
        SwitchStateTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(ToggleTriggerRule::class.java))){
        ToggleTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(SwitchTriggerRule::class.java))){
        SwitchTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(ToggleStateTriggerRule::class.java))){
        ToggleStateTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(SingleValueTriggerRule::class.java))){
        SingleValueTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(CallStateTriggerRule::class.java))){
        CallStateTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(ArriveHomeTriggerRule::class.java))){
        ArriveHomeTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(ArriveCompanyTriggerRule::class.java))){
        ArriveCompanyTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(LeaveHomeTriggerRule::class.java))){
        LeaveHomeTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(LeaveCompanyTriggerRule::class.java))){
        LeaveCompanyTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(MultiValueTriggerRule::class.java))){
        MultiValueTriggerRule()
    }
    single<TriggerRuleProvider>(named(getTriggerId(ApplicationStateTriggerRule::class.java))){
        ApplicationStateTriggerRule()
    }
    // Adding a rule means adding a block like this one plus the annotation on the class; nothing
    // here checks that an id is unique.
    single<TriggerRuleProvider>(named(getTriggerId(TimeTriggerRule::class.java))){
        TimeTriggerRule()
    }
}

// Trigger id declared on the class via @TriggerRuleId, as text; "null" when the annotation is absent.
fun getTriggerId(clazz: Class<*>): String {
    // The safe call yields a null String? when the annotation is missing, and Kotlin's toString on
    // a nullable gives the text "null" instead of throwing; an annotated class with triggerId "x"
    // yields "x".
    return clazz.getAnnotation(TriggerRuleId::class.java)?.triggerId.toString()
}
