/*
 * Connects the scene service to the app's permission and trigger model by implementing
 * PermissionRepository. init hands a private factory to the SDK; that factory maps scene ids to
 * processors and maps one id to ExecuteSceneService. The remaining methods report names, ids and
 * cached triggers, and notify a content URI when shortcuts change. Others open the permission
 * request screen or the settings page. getNoGrantedPermissions reports which requested permissions
 * the scene service package lacks.
 */
package scene.service

import app.AppContext
import app.ShortcutConstants
import app.scene.SceneProviderHelper
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.coloros.sceneservice.sceneprovider.SceneObjectFactory
import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi
import com.coloros.sceneservice.sceneprovider.sceneprocessor.AbsSceneProcessor
import com.coloros.sceneservice.sceneprovider.service.BaseSceneService
import com.coloros.shortcuts.base.utils.AppSettingsUtils
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.register.sceneservice.management.AutoShortcutUpdateManager
import com.coloros.shortcuts.register.sceneservice.sceneprocessor.LocationSceneProcessor
import com.coloros.shortcuts.register.sceneservice.sceneprocessor.MeetSceneProcessor
import com.coloros.shortcuts.register.sceneservice.sceneprocessor.SceneProcessor
import sdk.SceneServiceSdk
import permission.PermissionRepository

class SceneServiceRegister : PermissionRepository {
    companion object {
        private const val TAG = "SceneServiceRegister"
    }

    /**
     * Created once and handed to SceneServiceSdk.init, so every processor and service comes from
     * this single factory instance.
     */
    private val sceneObjectFactory = SceneFactory()

    override fun getServiceName(): String? = AppUtils.getAppLabel(getServiceId())

    override fun getAllTriggersJson(): String? = AutoShortcutUpdateManager.getCachedData()

    override fun init(application: Application) {
        LogUtils2.d(TAG, "SceneService sdk init")
        SceneServiceSdk.init(application, sceneObjectFactory)
    }

    /**
     * A null from the helper becomes an empty list, so callers never receive null.
     */
    override fun getSceneIds(): List<Int> = SceneProviderHelper.getSupportResourceIds() ?: emptyList()

    override fun getSupportedScenes(): List<String> = SceneAbilityApi.supportSceneList

    override fun notifyShortcutChange() {
        // The update check only decides whether to log; the content notification below is sent
        // either way.
        if (AutoShortcutUpdateManager.checkAutoShortcutsUpdate()) {
            LogUtils2.i(TAG, "notifyChange: AutoShortcuts update!")
        }
        val uri = Uri.Builder().scheme("content")
            .authority("com.coloros.shortcuts.provider").path("ShortcutTrigger").build()
        AppContext.instance.context.contentResolver
            .notifyChange(uri, null, 32768)
    }

    override fun requestPermissions(activity: Activity?, registerAppPermissions: List<String>) {
        // Any exception while building or launching the request intent is caught. The failure path
        // calls PreloadUtils.isSceneServiceSupportPermission(true). A null activity starts nothing
        // and does not count as a failure.
        runCatching {
            LogUtils2.d(TAG, "requestPermission: show scene service permission window")
            val intent = ShortcutConstants.PermissionIntents.requestPermissionIntent
            intent.putExtra("permissionArray", registerAppPermissions.toTypedArray())
            intent.putExtra("mustAgreeAll", true)
            activity?.startActivityForResult(intent, 6001)
            intent
        }.onFailure {
            LogUtils2.d(TAG, "requestPermission: show scene service permission window error")
            PreloadUtils.isSceneServiceSupportPermission(true)
        }
    }

    override fun getSwitchState(listener: (Boolean) -> Unit) {
        // A missing secure setting defaults to 1, so the switch reads as on unless a value other
        // than 1 is stored. The listener is called synchronously.
        val result = AppSettingsUtils.getSecureInt("key_com_coloros_sceneservice", 1) == 1
        LogUtils2.d(TAG, "sceneservice get switch state = $result")
        listener.invoke(result)
    }

    override fun getServiceId(): String {
        return "com.coloros.sceneservice"
    }

    override fun openSettings(context: Context) {
        val intent = Intent()
        intent.action = "oplus.intent.action.settings.STRENGTHEN_SERVICE"
        intent.setPackage("com.android.settings")
        intent.putExtra(
            ":settings:fragment_args_key",
            "setting_enhance_switch_key_sceneservice"
        )
        context.startActivity(intent)
    }

    override fun getNoGrantedPermissions(list: MutableList<String>?): MutableList<String> {
        /**
         * 权限检测
         */
        LogUtils2.d(TAG, "getSceneServiceNoGrantedPermission: start ${list?.size}")
        // A fresh list is always returned; a null input list yields an empty result after the
        // support check.
        val noGrantedPermissions = ArrayList<String>()

        // 当不支持权限时，直接返回空列表
        if (!PreloadUtils.isSceneServiceSupportPermission(false)) {
            return noGrantedPermissions
        }

        list?.forEach {
            if (Manifest.permission.SCHEDULE_EXACT_ALARM == it) {
                // alarm权限需要从场景服务的lightprovider查询
                LogUtils2.d(
                    "PermissionUtils",
                    "getSceneServiceNoGrantedPermission: alarm start "
                )
                val result = ProviderUtils.callProvider(
                    AppContext.instance.context,
                    Uri.parse("content://com.coloros.sceneservice.lightprovider"),
                    "method_check_permission",
                    it, null
                )
                LogUtils2.d(
                    "PermissionUtils",
                    "getSceneServiceNoGrantedPermission: alarm end ${
                        result?.getInt(
                            "call_result", -3
                        )
                    }"
                )
                // Both a null provider result and a call_result other than 0 count as not granted.
                // A missing key defaults to 0 and counts as granted, even though the log above
                // prints -3 for that case.
                if (result == null
                    || result.getInt(
                        "call_result",
                        0
                    ) != 0
                ) {
                    noGrantedPermissions.add(it)
                }
            } else {
                // Other permissions are checked against the scene service package, not this app.
                if (AppContext.instance.context.packageManager.checkPermission(
                        it,
                        "com.coloros.sceneservice"
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    noGrantedPermissions.add(it)
                }
            }
        }
        LogUtils2.d(TAG, "getSceneServiceNoGrantedPermission: end ${noGrantedPermissions.size}")
        return noGrantedPermissions
    }

    private class SceneFactory : SceneObjectFactory() {

        override fun createSceneProcessor(sceneId: Int): AbsSceneProcessor? {
            // Each processor receives its own scene id, and six ids share SceneProcessor. Unknown
            // ids are logged and yield null, so no processor exists for them.
            return when (sceneId) {
                30033,
                30034,
                30035,
                30036,
                30037,
                30038 -> SceneProcessor(sceneId)
                30018 -> MeetSceneProcessor(sceneId)
                30122 -> LocationSceneProcessor(sceneId)
                else -> {
                    LogUtils2.w(TAG, "create error, sceneId = $sceneId")
                    null
                }
            }
        }

        override fun createService(sceneId: Int, serviceId: String): BaseSceneService {
            // Only scene 30030 gets ExecuteSceneService; every other id falls back to the base
            // factory's service.
            return when (sceneId) {
                30030 -> ExecuteSceneService(serviceId)
                else -> super.createService(sceneId, serviceId)
            }
        }
    }
}
