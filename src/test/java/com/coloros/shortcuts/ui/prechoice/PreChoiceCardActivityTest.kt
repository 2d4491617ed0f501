package com.coloros.shortcuts.ui.prechoice

import android.content.Intent
import android.os.Environment
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.ui.MainActivity
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import android.content.Context
import android.view.View
import com.coloros.shortcuts.saveWindowPng
import org.robolectric.annotation.GraphicsMode
import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.R

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PreChoiceCardActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private fun launcherIntent() = Intent(RuntimeEnvironment.getApplication(), PreChoiceCardActivity::class.java)
        .putExtra("cardType", 4).putExtra("widgetCode", "222220073&12&3").putExtra("templateType", 2)

    /**
     * A new widget placed before the app has data goes to MainActivity with the statement
     * intercept, carrying the card extras, and the chooser closes.
     */
    @Test
    fun newWidgetWithoutDataGoesToMainForTheStatement() {
        PreloadUtils.resetAgreementDefaults()
        val activity = Robolectric.buildActivity(PreChoiceCardActivity::class.java, launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("PreChoiceCardActivity", started.getStringExtra("pageStatementIntercept"))
        assertEquals(4, started.getIntExtra("cardType", 0))
        assertEquals("222220073&12&3", started.getStringExtra("widgetCode"))
        assertTrue(activity.isFinishing)
    }

    /** After the user withdrew consent, a placed card with its id opens that card's editor. */
    @Test
    fun clearedCardWithItsIdOpensItsEditor() {
        PreloadUtils.resetAgreementDefaults()
        PreloadUtils.setIsHasData(true)
        PreloadUtils.clearAllPrivacy()
        val activity = Robolectric.buildActivity(PreChoiceCardActivity::class.java, launcherIntent().putExtra("cardId", 7)).setup().get()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("shortcuts.intent.action.startphotocardedit", started.action)
        assertEquals(7, started.getIntExtra("cardId", -1))
        assertTrue(activity.isFinishing)
    }

    /**
     * A card with its id whose app data is gone (never withdrawn) says the data was cleared and opens the app; the
     * toast shows the app icon and, after it, its text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cardWithItsIdAndNoAppDataSaysTheDataWasCleared() {
        val activity = Robolectric.buildActivity(PreChoiceCardActivity::class.java, launcherIntent().putExtra("cardId", 7)).setup().get()
        ShadowLooper.idleMainLooper()

        // the app's toast is a view it adds to the window manager
        val windows = Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
        assertTrue(RuntimeEnvironment.getApplication().getString(R.string.data_clear) in windows.views.flatMap { texts(it) })
        val toast = windows.views.last { it.findViewById<View>(R.id.toastIcon) != null }
        ShadowLooper.idleMainLooper()
        assertTrue("the toast's text lies on its icon", toast.findViewById<View>(R.id.customTv).left >= toast.findViewById<View>(R.id.toastIcon).right)
        saveWindowPng(toast, "toast")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(null, started.getStringExtra("pageStatementIntercept"))
        assertTrue(activity.isFinishing)
    }

    /** With data and no favourite card of that type, the second-level sort page of the type opens. */
    @Test
    fun withDataAndNoFavouriteOpensTheSortPageOfTheType() {
        PreloadUtils.resetAgreementDefaults()
        PreloadUtils.setIsHasData(true)
        val activity = Robolectric.buildActivity(PreChoiceCardActivity::class.java, launcherIntent()).setup().get()
        var started: Intent? = null
        repeat(50) {
            if (started == null) {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper()
                started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            }
        }

        assertEquals("com.colors.shortcuts.action.SecondSortCardActivity", started?.action)
        assertEquals(4, started?.getIntExtra("cardType", 0))
        assertTrue(activity.isFinishing)
    }
}
