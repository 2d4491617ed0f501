package com.coloros.shortcuts.ui.component

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.framework.db.entity.TaskSpec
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TaskCatalogueTest {

    private lateinit var editor: NewManualShortcutActivity
    private lateinit var model: EditManualShortcutViewModel
    private lateinit var list: RecyclerView
    private lateinit var items: List<TaskSpec?>

    /** The start has synced its catalogues; a new one-key shortcut shows the task catalogue. */
    @Before
    fun openTheCatalogueOfANewShortcut() {
        val app = startAfterSync()
        editor = Robolectric.buildActivity(NewManualShortcutActivity::class.java, NewManualShortcutActivity.newIntent(app, 0, null)).setup().get()
        model = ViewModelProvider(editor)[EditManualShortcutViewModel::class.java]
        await("new shortcut") { model.shortcutLiveData.value }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "task"); putString("key_from", "from_new"); putString("task_type", "one_instruction") })
        val components = await("task catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java) as? ComponentFragment }
        items = await("tasks") { ViewModelProvider(components)[ChooseTriggerTaskViewModel::class.java].getItems().value?.takeIf { it.isNotEmpty() } }
            .map { it.getItem() as? TaskSpec }
        list = first(components.requireView(), RecyclerView::class.java)!!
    }

    private fun pick(specId: Int) {
        val position = items.indexOfFirst { it?.id == specId }
        assertTrue("task $specId listed", position >= 0)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the app drops taps within 500 ms of the previous one
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()

    /** The windows on screen, popups included. */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views

    /**
     * U20: a task whose app is not installed (focus mode, run by the zen mode app) prompts to install that app
     * and is not added; "do not disturb", a setting the support services run (its switch is supported here),
     * is listed, the user turns it on from its options, and the saved shortcut holds it.
     */
    @Test
    fun pickedSettingTaskIsSavedAndATaskOfAMissingAppIsNot() {
        ShadowSettings.setCanDrawOverlays(true) // the prompt comes from the app context, as an overlay window
        pick(20016)
        val prompt = await("install prompt") { ShadowDialog.getShownDialogs().lastOrNull { d -> d.window?.let { texts(it.decorView).any { t -> t.endsWith("is not installed") } } == true } }
        assertTrue(texts(prompt.window!!.decorView).contains("Brick space is not installed"))
        prompt.dismiss()
        assertTrue(model.shortcutLiveData.value!!.tasks.none { it.specId == 20016 })

        pick(20001)
        await("options") { windows().firstNotNullOfOrNull { first(it, ListView::class.java) } }.performItemClick(null, 0, 0)
        await("task in the shortcut") { model.shortcutLiveData.value?.tasks?.any { it.specId == 20001 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        first(editor.window.decorView, COUIButton::class.java)!!.performClick()

        val task = await("saved") { ShortcutRepo.getInstance().findAll().flatMap { it.tasks }.firstOrNull { it.specId == 20001 } }
        assertEquals("enable", (task.configSettingValues as ConfigSettingValue.ListOptionsValue).value)
    }
}
