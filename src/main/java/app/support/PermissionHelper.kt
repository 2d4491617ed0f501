package app.support

import android.content.Context

interface PermissionHelper {
    fun requestPermissions(context: Context, dangerousPermissions: List<String>)

    /**
     * resId is nullable, so implementations must cope with no resource.
     */
    fun showDialog(dialogType: Int, context: Context, resId: Int?, confirmAction: Runnable)
}
