/*
 * Abstracts the screen that runs a permission flow. It supplies context, resources, strings, theme
 * and log tag, and forwards runtime permission requests, activity launches and rationale checks to
 * that screen.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources

interface PermissionHost {
    fun getContext(): Context
    fun getResources(): Resources
    /**
     * Nullable, so callers must cope with a host that has no Activity.
     */
    fun getActivity(): Activity?
    fun getLogTag(): String
    fun getThemeRes(): Int

    fun getString(resId: Int): String
    fun getString(resId: Int, vararg formatArgs: Any): String
    fun requestPermissions(permissions: Array<String>, requestCode: Int)
    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun shouldShowRequestPermissionRationale(permission: String): Boolean
}
