/*
 * Reports an action's progress, its result, or its cancellation.
 */
package app.shortcut.callback

interface ActionCallback {
    fun onResult(success: Boolean)
    fun onProgress(progress: Int)
    fun onCancel()
}
