package service

/**
 * The shortcut service that ServiceModule shares as one instance.
 */
interface ShortcutService {

    /**
     * The string resource of the tip shown when a dialog cannot be drawn over other apps
     * (read through app.service.ServiceHolder).
     */
    fun count(): Int
}
