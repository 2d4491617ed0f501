package metis

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import app.AppContext
import app.ShortcutConstants
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.register.metis.core.MetisManager
import kotlinx.coroutines.launch
import permission.PermissionRepository

/**
 * The PermissionRepository used when Metis registers the automation triggers (the scene service
 * one is SceneServiceRegister). Metis works from rules, not scene ids, so it reports no scenes.
 */
class PermissionRepositoryImpl : PermissionRepository {
    companion object {
        private const val TAG = "PermissionRepositoryImpl"
        private const val METIS_PACKAGE = "com.oplus.metis"
    }

    override fun getServiceName(): String? = AppUtils.getAppLabel(METIS_PACKAGE)

    override fun init(application: Application) {
        LogUtils2.d(TAG, "Metis init")
        // Connects to the Metis rule client in the background.
        ShortcutsScope.launch { MetisManager.getRuleClient() }
    }

    override fun getSceneIds(): List<Int> = emptyList()

    override fun getSupportedScenes(): List<String> = emptyList()

    override fun notifyShortcutChange() {
        val uri = Uri.Builder().scheme("content")
            .authority("com.coloros.shortcuts.provider").path("ShortcutTrigger").build()
        AppContext.getContext().contentResolver.notifyChange(uri, null, 32768)
    }

    override fun requestPermissions(activity: Activity?, registerAppPermissions: List<String>) {
        runCatching {
            LogUtils2.d(TAG, "requestPermission: show metis permission guide")
            val intent = Intent(ShortcutConstants.PermissionIntents.guideForUbiquitousIntent)
            intent.putExtra("permissionArray", registerAppPermissions.toTypedArray())
            activity?.startActivityForResult(intent, 6001)
        }.onFailure {
            LogUtils2.d(TAG, "requestPermission: show metis permission guide error $it")
        }
    }

    override fun getSwitchState(listener: (Boolean) -> Unit) {
        // On while the Metis app is installed and enabled.
        val enabled = runCatching {
            AppContext.getContext().packageManager.getApplicationInfo(METIS_PACKAGE, 0).enabled
        }.getOrDefault(false)
        LogUtils2.d(TAG, "metis get switch state = $enabled")
        listener.invoke(enabled)
    }

    override fun getServiceId(): String {
        return METIS_PACKAGE
    }

    override fun openSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", METIS_PACKAGE, null)
        context.startActivity(intent)
    }

    override fun getNoGrantedPermissions(list: MutableList<String>?): MutableList<String> {
        val packageManager = AppContext.getContext().packageManager
        val noGrantedPermissions = ArrayList<String>()
        list?.forEach {
            if (packageManager.checkPermission(it, METIS_PACKAGE) != PackageManager.PERMISSION_GRANTED) {
                noGrantedPermissions.add(it)
            }
        }
        return noGrantedPermissions
    }
}
