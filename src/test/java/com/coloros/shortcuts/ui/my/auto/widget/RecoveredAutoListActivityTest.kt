/*
 * Drives the automation editor's auto-recover page through real activities in Robolectric.
 * SavedAutomationEditor.open supplies an editor on a saved automation along with its id. Asking
 * the editor to show the recover panel records a started activity, and the test builds that intent
 * into RecoveredAutoListActivity. The test waits for the task name to appear, finds the row
 * holding the fragment's recover title with rowWithText, and clicks it. It then checks the
 * revocation flag first in the editor's view model and then, after saving from the editor's
 * toolbar, in the stored shortcut.
 */
package com.coloros.shortcuts.ui.my.auto.widget

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.shortcuts.recovered.RecoveredAutoFragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.component.SavedAutomationEditor
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.first
import com.coloros.shortcuts.ui.component.texts
import com.garberex.appcompat.toolbar.COUIToolbar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RecoveredAutoListActivityTest {

    /**
     * The automation editor's "auto recover" page lists the task it can undo (do not disturb, with the grey
     * icon while recovering is off); switching recovering on there and saving the automation keeps it on.
     */
    @Test
    fun autoRecoverPageListsTheTaskAndSavesRecoveringOn() {
        val (editor, id) = SavedAutomationEditor.open()
        val app = RuntimeEnvironment.getApplication()
        // Each user action in this test is preceded by a one-second clock advance, so no two
        // actions fall close together in shadow time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showEditRecoveredAutoShortcutPanel()
        // The panel opens by intent, not in place; nextStartedActivity takes that intent from the
        // shadow application, so the page is built with the extras the editor put on it.
        val page = Robolectric.buildActivity(RecoveredAutoListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val task = app.getString(R.string.task_name_do_not_disturb)
        await("task listed") { texts(page.window.decorView).contains(task) }
        // The switch label is read from the fragment's AUTO_RECOVERED_TITLE preference, so the
        // test follows whatever title the fragment sets; single fails if the page holds none or
        // several such fragments.
        val recover = page.supportFragmentManager.fragments.filterIsInstance<RecoveredAutoFragment>().single()
            .findPreference<Preference>("AUTO_RECOVERED_TITLE")!!.title.toString()
        // await returns the row once rowWithText finds it; null means keep waiting.
        val switchRow = await("recover switch") { rowWithText(page.window.decorView, recover) }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        switchRow.performClick()
        // A null or false revocation keeps waiting; the flag is read from the editor's view model,
        // which shows the page wrote its change back to the editor.
        await("recovering on") { editor.getEditViewModel().getShortcutData().value?.revocation }
        page.finish()

        // Saving is tried only once getReadyToSave is true; performIdentifierAction returns false
        // when no item handles the id, and the assert catches that.
        await("save on") { editor.getEditViewModel().getReadyToSave().value }
        assertTrue(first(editor.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(ViewIds.save, 0))
        await("saved with recovering on") { ShortcutRepo.getInstance().findById(id)?.revocation }
    }

    /**
     * Searches depth-first for the first TextView whose text equals text exactly, then walks up
     * its parents to the view whose parent is the RecyclerView, which is the clickable row; the
     * result is null if there is no such label or no such ancestor.
     */
    private fun rowWithText(root: View, text: String): View? {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> v.children.firstNotNullOfOrNull { find(it) }
            else -> null
        }
        return find(root)?.let { label -> generateSequence(label) { it.parent as? View }.firstOrNull { it.parent is RecyclerView } }
    }
}
