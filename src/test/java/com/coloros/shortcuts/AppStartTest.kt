package com.coloros.shortcuts

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as Android starts it: Robolectric creates the Application the manifest names, then
 * the activity the launcher would start (the manifest's MAIN/LAUNCHER activity, or the action or
 * component given in the system properties start.action / start.component), taken to resumed. The
 * screen is saved as a PNG under target/screenshots/; on a first start also the user statement and, once
 * agreed, the main screen.
 *
 * The device is the stand-in stubs/device/HostDevice (host apps and OS version), put in place before the
 * Application is created by the test host (device.HostDeviceSetup).
 *
 * Classes of the app are reached only through the manifest and intents, so this compiles before
 * they are in the build.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    @Test
    fun firstStartShowsTheUserStatement() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.coloros.shortcuts.ShortcutApplication", app.javaClass.name)

        val intent = startIntent()
        val activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertTrue(!activity.isFinishing)
        save(activity.window.decorView, "app_start")

        // On a first run the user statement is shown over the main screen.
        if (intent.component?.className == LAUNCHER_ACTIVITY) {
            val dialog: Dialog? = ShadowDialog.getLatestDialog()
            assertNotNull("no user statement on first run", dialog)
            assertTrue(dialog!!.isShowing)
            save(dialog.window!!.decorView, "app_start_statement")
            // the statement names the device's scene service, whose details it points to
            val sceneService = app.packageManager.getApplicationLabel(app.packageManager.getApplicationInfo(SCENE_SERVICE, 0)).toString()
            assertNotNull("the statement does not name the scene service", findContaining(dialog.window!!.decorView, sceneService))

            // Agreeing closes the statement and leaves the main screen with its tabs.
            val agree = app.resources.getIdentifier("short_cut_privacy_dialog_positive", "string", app.packageName)
            assertTrue(findByText(dialog.window!!.decorView, app.getString(agree))!!.performClick())
            ShadowLooper.idleMainLooper()
            assertTrue(!dialog.isShowing && !activity.isFinishing)
            // the Discovery page loads from its server: the picture shows the state it comes to
            val loading = app.resources.getIdentifier("loading_layout", "id", app.packageName)
            val deadline = System.currentTimeMillis() + 30_000
            while (activity.findViewById<View>(loading)?.isShown == true && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }
            save(activity.window.decorView, "app_start_agreed")
        }
    }

    private fun startIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val component = System.getProperty("start.component")
        val action = System.getProperty("start.action")
        val intent = when {
            !component.isNullOrEmpty() -> Intent().setComponent(
                ComponentName.unflattenFromString(component)
                    ?: ComponentName(app.packageName, component)
            )
            !action.isNullOrEmpty() -> Intent(action).setPackage(app.packageName)
            else -> Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.packageName)
        }
        if (intent.component == null) {
            val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull()
            assertNotNull("no activity for $intent", info)
            intent.component = ComponentName(info!!.activityInfo.packageName, info.activityInfo.name)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    private fun findContaining(view: View, text: String): View? = when {
        view is TextView && view.text.contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findContaining(view.getChildAt(it), text) }
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent): Class<out Activity> =
        Class.forName(intent.component!!.className) as Class<out Activity>

    private fun save(view: View, name: String) {
        assertTrue(view.width > 0 && view.height > 0)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File(System.getProperty("user.dir"), "target/screenshots/$name.png")
        out.parentFile!!.mkdirs()
        FileOutputStream(out).use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
    }

    companion object {
        private const val LAUNCHER_ACTIVITY = "com.coloros.shortcuts.ui.MainActivity"
        private const val SCENE_SERVICE = "com.coloros.sceneservice"
    }
}
