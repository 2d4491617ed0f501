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
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.register.metis.core.MetisManager
import kotlinx.coroutines.launch
import permission.PermissionRepository

/**
 * The trigger service when Metis registers the automations: rules go through MetisManager, and the
 * permissions the triggers need are those granted to the Metis app.
 */
class PermissionRepositoryImpl : PermissionRepository {
    companion object {
        private const val TAG = "PermissionRepositoryImpl"
        private const val METIS_PACKAGE = "com.oplus.metis"
    }

    override fun getServiceName(): String? = AppUtils.getAppLabel(METIS_PACKAGE)

    override fun init(application: Application) {
        // The rules are built from the remote rule templates, which load from here on.
        RomUpdateManager.registerConfig("app_metis_rules_dynamic_config_list")
        // Binds the Metis service ahead of the first rule registration.
        ShortcutsScope.launch {
            LogUtils2.logDebug(TAG, "init: rule client ${MetisManager.getRuleClient() != null}")
        }
    }

    /**
     * Metis takes rules, not scene service resource ids.
     */
    override fun getSceneIds(): List<Int> = emptyList()

    override fun getSupportedScenes(): List<String> = emptyList()

    override fun notifyShortcutChange() {
        val uri = Uri.Builder().scheme("content")
            .authority("com.coloros.shortcuts.provider").path("ShortcutTrigger").build()
        AppContext.getContext().contentResolver.notifyChange(uri, null, 32768)
    }

    override fun requestPermissions(activity: Activity?, registerAppPermissions: List<String>) {
        runCatching {
            val intent = ShortcutConstants.PermissionIntents.guideForUbiquitousIntent
            intent.putExtra("permissionArray", registerAppPermissions.toTypedArray())
            activity?.startActivityForResult(intent, 6001)
        }.onFailure {
            LogUtils2.logDebug(TAG, "requestPermissions: show metis permission window error $it")
        }
    }

    override fun getSwitchState(listener: (Boolean) -> Unit) {
        val enabled = runCatching {
            AppContext.getContext().packageManager.getApplicationInfo(METIS_PACKAGE, 0).enabled
        }.getOrDefault(false)
        LogUtils2.logDebug(TAG, "metis switch state = $enabled")
        listener.invoke(enabled)
    }

    override fun getServiceId(): String = METIS_PACKAGE

    override fun openSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", METIS_PACKAGE, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The permissions of the list that the Metis app has not been granted.
     */
    override fun getNoGrantedPermissions(list: MutableList<String>?): MutableList<String> {
        val packageManager = AppContext.getContext().packageManager
        val noGranted = ArrayList<String>()
        list?.forEach {
            if (packageManager.checkPermission(it, METIS_PACKAGE) != PackageManager.PERMISSION_GRANTED) {
                noGranted.add(it)
            }
        }
        return noGranted
    }
}
