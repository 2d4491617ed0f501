package app.support

import android.content.Context

interface PermissionHelper {
    fun requestPermissions(context: Context, dangerousPermissions: List<String>)

    /**
     * cardType is nullable, so implementations must cope with no card type.
     */
    fun executeFunction(id: Int, context: Context, cardType: Int?, onComplete: Runnable?)
}
