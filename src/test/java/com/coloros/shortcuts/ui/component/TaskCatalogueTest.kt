package com.coloros.shortcuts.ui.component

import android.widget.ListView
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.coloros.shortcuts.ui.my.manual.edit.NewManualShortcutActivity
import com.garberex.appcompat.button.COUIButton
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TaskCatalogueTest {

    private lateinit var editor: NewManualShortcutActivity
    private lateinit var model: EditManualShortcutViewModel
    private lateinit var catalogue: NewShortcutCatalogue

    /**
     * The start has synced its catalogues; a new one-key shortcut shows the task catalogue. This device lacks the
     * health app that the stand-in device preinstalls.
     */
    @Before
    fun openTheCatalogueOfANewShortcut() {
        catalogue = NewShortcutCatalogue(startAfterSync { app -> shadowOf(app.packageManager).removePackage("com.heytap.health") })
        editor = catalogue.editor
        model = catalogue.model
    }

    /**
     * A task whose app is not installed (health, run by the health app) prompts to install that app
     * and is not added; "do not disturb", a setting the support services run (its switch is supported here),
     * is listed, the user turns it on from its options, and the saved shortcut holds it.
     */
    @Test
    fun pickedSettingTaskIsSavedAndATaskOfAMissingAppIsNot() {
        ShadowSettings.setCanDrawOverlays(true) // the prompt comes from the app context, as an overlay window
        catalogue.pick(24004)
        val prompt = await("install prompt") { ShadowDialog.getShownDialogs().lastOrNull { d -> d.window?.let { texts(it.decorView).any { t -> t.endsWith("is not installed") } } == true } }
        assertTrue(texts(prompt.window!!.decorView).contains("Health is not installed"))
        prompt.dismiss()
        assertTrue(model.shortcutLiveData.value!!.tasks.none { it.specId == 24004 })

        catalogue.pick(20003)
        await("options") { windows().firstNotNullOfOrNull { first(it, ListView::class.java) } }.performItemClick(null, 0, 0)
        await("task in the shortcut") { model.shortcutLiveData.value?.tasks?.any { it.specId == 20003 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        first(editor.window.decorView, COUIButton::class.java)!!.performClick()

        val task = await("saved") { ShortcutRepo.getInstance().findAll().flatMap { it.tasks }.firstOrNull { it.specId == 20003 } }
        assertEquals("enable", (task.configSettingValues as ConfigSettingValue.ListOptionsValue).value)
    }
}
