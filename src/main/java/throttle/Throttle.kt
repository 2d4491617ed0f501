package throttle

/**
 * A minimum interval between two runs of one kind of request, named by [tag] (NewsUpdater keeps
 * one per updater: 1 s, 20 ms under the monkey test).
 */
class Throttle(
    val intervalMs: Long,
    val tag: String
)
