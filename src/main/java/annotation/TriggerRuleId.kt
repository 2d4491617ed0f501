package annotation

/**
 * The trigger spec id a TriggerRuleProvider makes rules for; MetisModules registers each provider
 * under this id.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TriggerRuleId(val triggerId: Int)
