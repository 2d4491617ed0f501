package device

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Puts the device stand-in (stubs/device/HostDevice) in place before each test's Application is created:
 * its host apps in the package manager and its OS version in the system properties. Robolectric finds this
 * class through META-INF/services and resets both after each test.
 */
class HostDeviceSetup : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        ShadowSystemProperties.override(HostDevice.OS_VERSION_PROPERTY, HostDevice.OS_VERSION)
        // the package manager's table is one for the whole test
        val packageManager = Shadow.extract<ShadowPackageManager>(Shadow.newInstanceOf("android.app.ApplicationPackageManager"))
        HostDevice.hostApps().forEach(packageManager::installPackage)
    }
}
