package app.scheduler

object DefaultScheduler : Dispatcher {
    /**
     * Defaults to AsyncScheduler; being a var, it can be reassigned within this object.
     */
    private var sScheduler: Dispatcher = AsyncScheduler

    /**
     * The scheduler in use.
     */
    val instance: Dispatcher
        get() = sScheduler
}
