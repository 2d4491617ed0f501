package permission

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * The service that registers the automation triggers (the scene service or Metis) and grants the
 * permissions they need. Bound through Koin in ruleModule.
 */
interface PermissionRepository {

    fun getServiceName(): String?

    fun init(application: Application)

    fun getSceneIds(): List<Int>

    fun getSupportedScenes(): List<String>

    fun notifyShortcutChange()

    fun requestPermissions(activity: Activity?, registerAppPermissions: List<String>)

    fun getSwitchState(listener: (Boolean) -> Unit)

    fun getServiceId(): String

    fun openSettings(context: Context)

    fun getNoGrantedPermissions(list: MutableList<String>?): MutableList<String>

    /**
     * The JSON of the registered automation triggers, which the provider serves on its
     * ShortcutTrigger path to a service that reads them from there. Null when the service does not.
     */
    fun getAllTriggersJson(): String? = null
}
