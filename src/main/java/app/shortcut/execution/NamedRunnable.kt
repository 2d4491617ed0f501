/*
 * Runs execute() with the current thread renamed, restoring the previous name afterward even when
 * execute() throws.
 */
package app.shortcut.execution

abstract class NamedRunnable(private val name: String) : Runnable {
    override fun run() {
        val oldName = Thread.currentThread().name
        Thread.currentThread().name = name
        try {
            execute()
        } finally {
            Thread.currentThread().name = oldName
        }
    }

    protected abstract fun execute()
}
