/*
 * Opens the manual-shortcut editor on a freshly saved shortcut and drives its rename sheet. The
 * shortcut is written on a background thread, and the activity is started with its id in the
 * shortcut_id extra. After idling the looper and advancing the clock, the test calls
 * showShortcutNameEditDialog with a callback that records the name it is given. The sheet is then
 * fetched as Robolectric's latest dialog. Its edit text and save item are checked with the
 * starting name, an empty name and a new name.
 */
package com.coloros.shortcuts.ui.my.manual.edit

import android.content.Intent
import android.os.Environment
import android.widget.EditText
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.baseui.R
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.garberex.appcompat.toolbar.COUIToolbar
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RenameShortcutTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /**
     * The editor's rename sheet starts with the current name, refuses an empty name and hands
     * the typed name back on save.
     */
    @Test
    fun renameSheetReturnsTheTypedNameAndRefusesAnEmptyOne() {
        // Starts the editor from the default agreement settings.
        PreloadUtils.resetAgreementDefaults()
        // saveShortcut runs on another thread and get() blocks until the id comes back; only then
        // is the intent built with that id.
        val id = Executors.newSingleThreadExecutor().submit<Int> {
            ShortcutRepo.getInstance().saveShortcut(Shortcut().apply { type = Shortcut.Type.TYPE_ONE_KEY; customName = "morning" })
        }.get()
        val intent = Intent(RuntimeEnvironment.getApplication(), EditManualShortcutActivity::class.java).putExtra("shortcut_id", id)
        val activity = Robolectric.buildActivity(EditManualShortcutActivity::class.java, intent).setup().get()
        // Runs whatever activity setup posted to the main looper before the dialog is opened.
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        var saved: String? = null

        // The lambda only stores the name it is handed, so saved stays null unless save fires.
        activity.showShortcutNameEditDialog("morning", 0) { saved = it }
        val dialog = ShadowDialog.getLatestDialog()
        // The sheet's views are looked up by the ids of the imported baseui R, from the dialog
        // rather than the activity.
        val edit = dialog.findViewById<EditText>(R.id.normal_bottom_sheet_edit_text)
        val save = dialog.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar).menu.findItem(R.id.save)
        assertEquals("morning", edit.text.toString())
        edit.setText("")
        // An empty name must disable save at once, with no looper idle between setText and the
        // check.
        assertFalse(save.isEnabled)
        edit.setText("evening")
        assertTrue(save.isEnabled)
        // Triggers save through the toolbar menu as a tap would; the callback must have run by the
        // next line, with no idling in between.
        dialog.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar).menu.performIdentifierAction(R.id.save, 0)

        assertEquals("evening", saved)
    }
}
