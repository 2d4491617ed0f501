package app.scheduler

/**
 * A scheduler that work can be handed to: AsyncScheduler, or the current one from DefaultScheduler.
 */
interface Dispatcher
