/*
 * Each test saves a shortcut straight into ShortcutRepo and opens the matching screen with
 * Robolectric. It acts on that screen through views, toolbar menus or the screen's view model,
 * then polls the repository or the views until the expected result shows. The @Before method waits
 * for the first sync callback, so the catalogues are loaded before any test runs. All waiting goes
 * through await, which idles the main looper between polls, while pause moves the looper clock on
 * by a second. Small helpers search view and fragment trees and measure views by their window
 * positions.
 */
package com.coloros.shortcuts.ui.my

import com.coloros.shortcuts.ui.component.texts
import android.app.NotificationManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.auto.widget.NotificationAndRecoverFragment
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.preference.COUISwitchPreference
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.navigation.NavigationBarView
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.content.Context
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.coloros.shortcuts.ui.component.NewShortcutCatalogue
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The editors of My shortcuts, opened from the My tab as a user opens them: a one-key shortcut's
 * row opens its editor (rename, save, delete); an automation's editor saves its name and notification switch.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EditorsTest {

    /**
     * The listener is registered before getApplication because with lazy loading the application,
     * and so its sync, starts at that call; a listener added later could miss the only callback.
     * The latch opens on the first onSyncChanged, and setup fails if none comes within 60 seconds.
     */
    @Before
    fun agreeAndWaitForCatalogue() {
        // the start loads the catalogues and rechecks each spec in the background: wait for its end
        val synced = CountDownLatch(1)
        ShortcutSyncManager.getInstance().addCallback(object : ShortcutSyncManager.SyncListener {
            override fun onSyncChanged() = synced.countDown()
        })
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        assertTrue(synced.await(60, TimeUnit.SECONDS))
    }

    /** A one-key shortcut's row opens its editor, which saves a new name and deletes it. */
    @Test
    fun oneKeyShortcutIsRenamedAndDeletedInItsEditor() {
        // Saved directly in the repository, so its row appears without any creation screen; the
        // returned id is later matched against the editor's intent extra.
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_ONE_KEY; customName = "old"; unused = false
            tasks = mutableListOf(dndOn())
        })
        val main = openMyTab(1)
        // its own row: in a class's later test the start's preload may add its shortcuts after this one
        val row = await("one-key row") { page<ManualShortcutFragment>(main)?.view?.let { laidOut(it) }?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "old" in texts(it) } } }
        pause()
        row.performClick()
        // The row only starts the editor through an intent that Robolectric records, so the test
        // builds the editor from that same intent below.
        val intent: Intent = await("editor started") { shadowOf(main).nextStartedActivity }
        assertEquals(EditManualShortcutActivity::class.java.name, intent.component?.className)
        // The default -1 makes a missing extra fail rather than match by chance.
        assertEquals(id, intent.getIntExtra("shortcut_id", -1))

        val editor = Robolectric.buildActivity(EditManualShortcutActivity::class.java, intent).setup().get()
        // The editor's own ViewModelProvider gives back the instance the activity created under
        // the default key, so renaming here changes the screen's state.
        val model = ViewModelProvider(editor)[EditManualShortcutViewModel::class.java]
        await("shortcut loaded") { model.shortcutLiveData.value }
        model.renameShortcut("new") // what the name dialog's OK does
        pause()
        // first() searches depth first, so the save button has to be the first COUIButton in the
        // tree.
        first<COUIButton>(editor.window.decorView)!!.performClick() // the save button
        await("saved under the new name") { ShortcutRepo.getInstance().findById(id)?.customName == "new" }

        // A fresh editor for the same id, so the delete acts on what was saved, not on the screen
        // that saved it.
        val again = Robolectric.buildActivity(EditManualShortcutActivity::class.java,
            Intent(editor, EditManualShortcutActivity::class.java).putExtra("shortcut_id", id)).setup().get()
        // The menu result is not checked; success is judged by the shortcut vanishing from the
        // repository and the screen finishing.
        first<COUIToolbar>(again.window.decorView)!!.menu.performIdentifierAction(R.id.menu_delete, 0)
        await("deleted") { ShortcutRepo.getInstance().findById(id) == null }
        assertTrue(again.isFinishing)
    }

    /** An automation's editor switches its notification off, renames it and saves both. */
    @Test
    fun automationEditorSavesNameAndNotification() {
        val (id, editor, notify) = editAutomationWithNotification(true)
        val model = editor.getEditViewModel()
        // The automation was saved with the notification on, so this click turns it off.
        notify.performClick()
        model.setCustomName("renamed") // what the name sheet's save does
        pause()
        first<COUIToolbar>(editor.window.decorView)!!.menu.performIdentifierAction(ViewIds.save, 0)

        // Waiting for the new name first means the record read is the one this save wrote, so the
        // notification flag checked belongs to it.
        await("saved") { ShortcutRepo.getInstance().findById(id)?.takeIf { it.customName == "renamed" } }
            .let { assertFalse(it.isShowNotification) }
    }

    /** With notifications off, switching an automation's notification on asks for them; once granted, it is saved on. */
    @Test
    fun automationNotificationSwitchedOnWhenGrantedIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications disabled, turning the switch on has to ask for permission rather than
        // just flip.
        notifications.setNotificationsEnabled(false)
        val (id, editor, notify) = editAutomationWithNotification(false)
        val model = editor.getEditViewModel()
        notify.performClick()
        // the user allows notifications when asked
        val asked = await("notifications asked") { shadowOf(editor).lastRequestedPermission }
        notifications.setNotificationsEnabled(true)
        // Granting in the shadow application makes later permission checks pass as well.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // The result is delivered by hand. An IntArray of zeros means every permission was
        // granted, as PERMISSION_GRANTED is 0.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        pause()
        // The switch ends up checked only after the grant result arrives.
        assertTrue(notify.isChecked)
        model.setCustomName("renamed") // what the name sheet's save does
        pause()
        first<COUIToolbar>(editor.window.decorView)!!.menu.performIdentifierAction(ViewIds.save, 0)

        await("saved") { ShortcutRepo.getInstance().findById(id)?.takeIf { it.customName == "renamed" } }
            .let { assertTrue(it.isShowNotification) }
    }

    /** Saves a time automation that turns DND on, opens it in its editor and finds its notification switch. */
    private fun editAutomationWithNotification(shown: Boolean): Triple<Int, EditAutoShortcutActivity, COUISwitchPreference> {
        // Saved as an automation with a time trigger and one DND task; shown sets the notification
        // switch's starting state.
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "auto"; unused = false; isShowNotification = shown
            tasks = mutableListOf(dndOn())
            triggers = mutableListOf(ShortcutTrigger().apply {
                specId = 10001; configSettingValue = ConfigSettingValue.TimeValue().apply { time = 480; isTimePoint = true }
            })
        })
        // The id goes in under key_shortcut_id, not the shortcut_id key that the one-key editor
        // reads.
        val editor = Robolectric.buildActivity(EditAutoShortcutActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditAutoShortcutActivity::class.java).putExtra("key_shortcut_id", id)).setup().get()
        // The notification switch is only looked for once the editor's model holds the loaded
        // shortcut.
        await("automation loaded") { editor.getEditViewModel().getShortcutData().value }
        // The switch is a preference inside NotificationAndRecoverFragment, found by its key;
        // await retries until both the fragment and the preference exist.
        return Triple(id, editor, await("notification switch") {
            editor.supportFragmentManager.fragments.filterIsInstance<NotificationAndRecoverFragment>().firstOrNull()
                ?.findPreference<COUISwitchPreference>("AUTO_SHORTCUT_NOTIFICATION")
        })
    }

    /** The automation editor shows the automation's name below its title bar, and its sections one under another. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun automationEditorShowsItsNameAndSectionsApart() {
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "Wake up quiet"; unused = false
            tasks = mutableListOf(dndOn())
            triggers = mutableListOf(ShortcutTrigger().apply {
                specId = 10001; configSettingValue = ConfigSettingValue.TimeValue().apply { time = 480; isTimePoint = true }
            })
        })
        val editor = Robolectric.buildActivity(EditAutoShortcutActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditAutoShortcutActivity::class.java).putExtra("key_shortcut_id", id)).setup().get()
        val res = editor.resources
        // Order matters here: index 2 is the automation's name, read back as shown[2] below.
        val sections = listOf(res.getString(R.string.edit_auto_trigger_title), res.getString(R.string.edit_auto_task_title), "Wake up quiet")
        val shown = await("name and sections shown") {
            pause()
            // Keeps the list only when all three texts are visible, in the same order as sections;
            // a partial match gives null and await polls again.
            sections.map { text -> shownText(editor.window.decorView, text) }.takeIf { views -> views.all { it != null } }?.filterNotNull()
        }
        val name = shown[2]
        // Compares y positions in the window: the name's top must be at or below the toolbar's
        // bottom edge.
        assertTrue("name ${top(name)} below the title bar ${bottom(editor.findViewById<View>(R.id.toolbar))}",
            top(name) >= bottom(editor.findViewById<View>(R.id.toolbar)))
        // After sorting by top, no adjacent pair may overlap. For example, a view spanning 300 to
        // 360 px requires the next one to start at 360 px or lower on screen.
        val sorted = shown.sortedBy { top(it) }
        sorted.zipWithNext().forEach { (above, below) -> assertTrue("${above.text} over ${below.text}", bottom(above) <= top(below)) }
    }

    /** A new one-key shortcut takes the name typed at the top of its editor, which closes once it is saved. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun newShortcutIsSavedUnderTheTypedNameAndItsEditorCloses() {
        // Starts a new shortcut through the catalogue and picks spec 20001.
        val catalogue = NewShortcutCatalogue(RuntimeEnvironment.getApplication())
        catalogue.pick(20001)
        // Every window is searched because the options open as a popup; clicking position 0 picks
        // the first option.
        await("options") { windows().firstNotNullOfOrNull { first(it, ListView::class.java) } }.performItemClick(null, 0, 0)
        // The task counts as added once the catalogue's model lists spec 20001 among its tasks.
        await("task in the shortcut") { catalogue.model.shortcutLiveData.value?.tasks?.any { it.specId == 20001 } }
        val editor = catalogue.editor
        // Waits until the name field is visible and has a nonzero height, so its position can be
        // compared.
        val name = await("name field shown") { pause(); first<EditText>(editor.window.decorView)?.takeIf { it.isShown && it.height > 0 } }
        assertTrue("name field below the title bar", top(name) >= bottom(editor.findViewById<View>(R.id.toolbar)))
        name.setText("Coffee time")
        pause()
        val save = first<COUIButton>(editor.window.decorView)!!
        // Confirms by its text that the first COUIButton is the save button before clicking it.
        assertEquals(editor.getString(R.string.save), save.text.toString())
        save.performClick()

        // Matched on realName among the manual shortcuts, since the new shortcut's id is not known
        // here.
        await("saved under the typed name") { ShortcutRepo.getInstance().findManualShortcuts().any { it.realName == "Coffee time" } }
        await("editor closed") { editor.isFinishing }
    }

    /**
     * Works like first, but only views with isShown true count, so hidden copies of the same text
     * are skipped.
     */
    private fun shownText(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }

    /** The windows on screen, popups included. */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views

    /**
     * Index 1 of getLocationInWindow is the y offset within the window.
     */
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun bottom(view: View) = top(view) + view.height

    // "do not disturb: on", a task whose option is set
    private fun dndOn() = ShortcutTask().apply { specId = 20003; configSettingValues = ConfigSettingValue.ListOptionsValue().apply { value = "enable" } }

    /**
     * Starts MainActivity, selects the My item in the bottom bar, waits for MyFragment to be added
     * and switches it to the given tab; the final idle lets that page attach.
     */
    private fun openMyTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_my
        await("My tab") { page<MyFragment>(activity) }.setCurrentTab(tab)
        idle()
        return activity
    }

    /**
     * Measures and lays out the first RecyclerView at exactly 1080 by 2000 px, so it binds its
     * visible rows even without a real layout pass; rows below that height stay unbound.
     */
    private fun laidOut(root: View): RecyclerView? = first<RecyclerView>(root)?.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }

    private inline fun <reified V : View> first(view: View): V? = first(view, V::class.java)

    /**
     * Depth first: the view itself is returned if it matches, otherwise the first match among its
     * children, in order.
     */
    private fun <V : View> first(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * Searches every level of the fragment tree and skips fragments that are not added.
     */
    private inline fun <reified F : Fragment> page(activity: MainActivity): F? =
        all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isAdded }

    /**
     * Flattens the tree, parent first; the children of a fragment that is not added are not
     * visited.
     */
    private fun all(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // a user's taps are far apart: the app drops taps within 500 ms of the previous one
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    // a deadline, not a count of polls: under a loaded machine a poll can take far longer than 20 ms
    private fun <T> await(what: String, value: () -> T?): T {
        // Thirty seconds of wall-clock time, checked before each poll.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            val v = value()
            // Returns the first value that is neither null nor false, so a Boolean condition
            // yields true and an object condition yields the object itself.
            if (v != null && v != false) return v
            Thread.sleep(20)
        }
        // fail always throws; the throw after it only gives the function an ending that returns no
        // value, which its non-null return type needs.
        fail("timed out: $what")
        throw AssertionError()
    }
}
