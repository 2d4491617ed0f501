package com.coloros.shortcuts.ui.my

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.google.android.material.navigation.NavigationBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/**
 * The editors of My shortcuts, opened from the My tab as a user opens them: a one-key shortcut's
 * row opens its editor (rename, save, delete); an automation's switch turns its triggers on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EditorsTest {

    @Before
    fun agreeAndWaitForCatalogue() {
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        assertTrue(ShortcutSyncManager.getInstance().waitReady())
        // the task catalogue (res/xml/tasks.xml) when the start has not loaded it
        if (TaskSpecRepo.getInstance().getTaskSpecById(20001) == null) {
            AppDbManager.getInstance().getTaskSpecDao().insert(listOf(TaskSpec().apply { id = 20001; available = true }))
        }
    }

    @Test
    fun oneKeyShortcutIsRenamedAndDeletedInItsEditor() {
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_ONE_KEY; customName = "old"; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
        })
        val main = openMyTab(1)
        val list = await("one-key row") { page<ManualShortcutFragment>(main)?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 } }
        pause()
        list.getChildAt(0).performClick()
        val intent: Intent = await("editor started") { shadowOf(main).nextStartedActivity }
        assertEquals(EditManualShortcutActivity::class.java.name, intent.component?.className)
        assertEquals(id, intent.getIntExtra("shortcut_id", -1))

        val editor = Robolectric.buildActivity(EditManualShortcutActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(editor)[EditManualShortcutViewModel::class.java]
        await("shortcut loaded") { model.shortcutLiveData.value }
        model.renameShortcut("new") // what the name dialog's OK does
        pause()
        editor.findViewById<View>(editor.resources.getIdentifier("finish_button", "id", editor.packageName)).performClick()
        await("saved under the new name") { ShortcutRepo.getInstance().findManualShortcuts().singleOrNull()?.customName == "new" }

        val saved = ShortcutRepo.getInstance().findManualShortcuts().single().id
        val again = Robolectric.buildActivity(EditManualShortcutActivity::class.java,
            Intent(editor, EditManualShortcutActivity::class.java).putExtra("shortcut_id", saved)).setup().get()
        shadowOf(again).clickMenuItem(R.id.menu_delete)
        await("deleted") { ShortcutRepo.getInstance().findById(saved) == null }
        assertTrue(again.isFinishing)
    }

    @Test
    fun automationSwitchRegistersItsTriggers() {
        val specId = TriggerSpecRepository.getInstance().findAll().firstOrNull()?.id
            ?: 10001.also { AppDbManager.getInstance().getTriggerSpecDao().insertAll(listOf(TriggerSpec().apply { id = it })) }
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "auto"; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
            triggers = mutableListOf(ShortcutTrigger().apply { this.specId = specId; register = false })
        })
        assertTrue(id > 0)
        val main = openMyTab(2)
        val list = await("automation row") { page<AutoInstructionFragment>(main)?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 } }
        val switch = first<CompoundButton>(list.getChildAt(0))!!
        assertTrue(!switch.isChecked)

        pause()
        switch.performClick()

        await("triggers on") { ShortcutTriggerRepo.getInstance().findByShortcutId(id).let { t -> t.isNotEmpty() && t.all { it.register } } }
        pause()
        switch.performClick()
        await("triggers off") { ShortcutTriggerRepo.getInstance().findByShortcutId(id).none { it.register } }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    private fun openMyTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_my
        await("My tab") { page<MyFragment>(activity) }.setCurrentTab(tab)
        idle()
        return activity
    }

    private fun laidOut(root: View): RecyclerView? = first<RecyclerView>(root)?.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }

    private inline fun <reified V : View> first(view: View): V? = first(view, V::class.java)

    private fun <V : View> first(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    private inline fun <reified F : Fragment> page(activity: MainActivity): F? =
        all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isAdded }

    private fun all(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // a user's taps are far apart: the app drops taps within 500 ms of the previous one
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun <T> await(what: String, value: () -> T?): T {
        repeat(300) {
            idle()
            val v = value()
            if (v != null && v != false) return v
            Thread.sleep(20)
        }
        fail("timed out: $what")
        throw AssertionError()
    }
}
