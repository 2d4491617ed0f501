/*
 * Checks two PermissionUtils functions against Robolectric's permission state.
 * getNotGrantedPermissions returns, in the order asked, the permissions the app itself lacks.
 * filterPermissionsByService returns those the scene service package hasn't been granted. setUp
 * creates the Application up front. The second test makes the scene service resolvable for its
 * REQUEST_PERMISSION action and installs a package whose grant flags say which permissions it
 * holds.
 */
package permission

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECEIVE_SMS
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** The permission layer answers from Android's permission state: the app's own grants, and the scene service's. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PermissionUtilsTest {

    @Before
    fun startAppWithFreeStorage() {
        // A hundred thousand blocks, all of them free, so storage doesn't look full.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // @LazyApplication defers creating the Application, so it is forced here before any test
        // body runs.
        RuntimeEnvironment.getApplication()
    }

    @Test
    fun notGrantedPermissionsFollowTheAppsGrants() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(READ_PHONE_STATE)
        assertEquals(listOf(ACCESS_FINE_LOCATION), PermissionUtils.getNotGrantedPermissions(listOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION)))
        app.denyPermissions(READ_PHONE_STATE)
        app.grantPermissions(ACCESS_FINE_LOCATION)
        // Worked example: with READ_PHONE_STATE denied and ACCESS_FINE_LOCATION granted, asking
        // for both leaves only READ_PHONE_STATE.
        assertEquals(listOf(READ_PHONE_STATE), PermissionUtils.getNotGrantedPermissions(listOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION)))
    }

    @Test
    fun serviceRepositoryAnswersFromTheSceneServicesGrants() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // the scene service takes permission requests, and holds READ_PHONE_STATE but not RECEIVE_SMS
        pm.addResolveInfoForIntent(
            Intent("oplus.intent.action.sceneservice.REQUEST_PERMISSION").setPackage(SCENE_SERVICE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = SCENE_SERVICE; name = "Request" } }
        )
        // The same package name as in the resolve info above, so the installed package matches the
        // resolvable service.
        pm.installPackage(PackageInfo().apply {
            packageName = SCENE_SERVICE
            applicationInfo = ApplicationInfo().apply { packageName = SCENE_SERVICE; targetSdkVersion = 35 }
            requestedPermissions = arrayOf(READ_PHONE_STATE, RECEIVE_SMS)
            // These flags line up with requestedPermissions by index: the first is granted, and 0
            // leaves RECEIVE_SMS not granted.
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED, 0)
        })
        // Only the permission the service lacks is returned.
        assertEquals(listOf(RECEIVE_SMS), PermissionUtils.filterPermissionsByService(listOf(READ_PHONE_STATE, RECEIVE_SMS)))
    }

    private companion object {
        /**
         * Used for both the resolve info and the installed package, so the two always name the
         * same package.
         */
        const val SCENE_SERVICE = "com.coloros.sceneservice"
    }
}
