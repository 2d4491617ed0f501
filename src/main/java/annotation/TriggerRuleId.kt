package annotation

/**
 * The trigger spec id a TriggerRuleProvider serves; MetisModules names each provider's Koin
 * definition by it and reads it at run time.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TriggerRuleId(val triggerId: Int)
