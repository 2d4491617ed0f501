/*
 * Receives a permission request's outcome, granted or denied, or its cancellation.
 */
package permission

interface PermissionCallback {
    fun onResult(granted: Boolean)
    fun onCancel()
}
