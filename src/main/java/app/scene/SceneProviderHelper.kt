/*
 * Wraps the scene service's query APIs and a data-update broadcast behind static helpers. Resource
 * ids, the user profile and the phone status are read through SceneAbilityApi and DataAbilityApi.
 * Changes to shortcut data are announced with a permission-guarded broadcast. Each helper returns
 * whatever the API returns, so null results pass straight through.
 */
package app.scene

import android.content.Context
import android.content.Intent
import com.coloros.sceneservice.dataprovider.api.DataAbilityApi
import com.coloros.sceneservice.dataprovider.bean.PhoneStatusInfo
import com.coloros.sceneservice.dataprovider.bean.UserProfileInfo
import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2

object SceneProviderHelper {
    private const val TAG = "SceneProviderHelper"

    @JvmStatic
    fun getSupportResourceIds(): List<Int>? {
        val list = SceneAbilityApi.getSupportResourceList()
        LogUtils2.logDebug(TAG, "getSupportResourceId: " + list)
        return list
    }

    @JvmStatic
    fun getUserProfile(context: Context?): UserProfileInfo? {
        LogUtils2.logDebug(TAG, "getUserProfile: ")
        if (context == null) {
            LogUtils2.logError(TAG, "getUserProfile, context is null")
            // A null context returns null before the API is called, so callers must treat null as
            // "no profile".
            return null
        }
        return DataAbilityApi.queryFinalUserProfile(context)
    }

    @JvmStatic
    fun notifyShortcutDataUpdated() {
        LogUtils2.logDebug(TAG, "notifySceneServiceUpdateShortcutData: ")
        val intent = Intent("coloros.intent.action.shortcuts.update_shortcut_data")
        // Only receivers holding the named permission get this broadcast, and it is sent from the
        // application-wide context.
        BaseApplication.getInstance().sendBroadcast(intent, "oppo.permission.OPPO_COMPONENT_SAFE")
    }

    fun getPhoneStatus(): PhoneStatusInfo? {
        return DataAbilityApi.queryPhoneStatus(BaseApplication.getInstance())
    }

}
