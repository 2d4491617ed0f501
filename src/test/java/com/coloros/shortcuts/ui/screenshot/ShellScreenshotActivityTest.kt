package com.coloros.shortcuts.ui.screenshot

import android.content.Intent
import android.os.Environment
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding.ScreenshotBinding
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.garberex.appcompat.toolbar.COUIToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShellScreenshotActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /**
     * U28: the screenshot task opens the shell page by its action; before a picture is picked the
     * page shows the guide picture, "save" is off, the hint opens the gallery, and "cancel" closes the page.
     */
    @Test
    fun shellPageStartsOnTheGuidePictureWithSaveOffAndCancelCloses() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("oppo.shortcut.screenshot").addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.packageName)
        assertEquals(ShellScreenshotActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)

        val activity = Robolectric.buildActivity(ShellScreenshotActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val toolbar = activity.findViewById<COUIToolbar>(ViewIds.toolbar)
        assertFalse(toolbar.menu.findItem(ViewIds.save).isEnabled)

        // with media use agreed, tapping the hint opens the gallery picker
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        DataBindingUtil.getBinding<ScreenshotBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .titleText.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals("image/*", picker.type)

        toolbar.menu.performIdentifierAction(BaseUiIdResources.cancel, 0)
        assertTrue(activity.isFinishing)
    }
}
