package com.coloros.shortcuts.ui.my

import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.latest.LatestUsageFragment
import com.coloros.shortcuts.ui.my.manual.ManualShortcutAdapter
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardFragment
import kotlinx.coroutines.runBlocking
import com.google.android.material.navigation.NavigationBarView
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The My tab as a user reaches it: the statement agreed, MainActivity started, the My tab picked in
 * the bottom bar, then one of its tabs (0 recent, 1 one-key).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyTabTest {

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
    fun recentTabListsOnlyShortcutsThatRan() {
        val ran = seed("ran")
        seed("never ran")
        ShortcutRecordRepo.getInstance().saveRecord(ShortcutRecord(shortcutId = ran, timerTimeInMillis = System.currentTimeMillis()))

        val activity = openMyTab(0)
        val recent = await("recent page") { find<LatestUsageFragment>(activity) }
        await("one recent run") { recent.getTotalCount() == 1 }
    }

    @Test
    fun runButtonRunsTheShortcutAndRecordsTheRun() {
        val id = seed("run me")
        val activity = openMyTab(1)
        val holder = holderAt(activity, 0)

        pause()
        holder.binding.execute.performClick()

        await("run recorded") { ShortcutRecordRepo.getInstance().getAllRecordItems().any { it.shortcut.id == id } }
    }

    @Test
    fun dragOrderIsKeptAfterReopening() {
        seed("first"); seed("second"); seed("third")
        val before = names(openMyTab(1))

        longPress(current!!)
        // what ItemDragCallback does: onMove per step, commitOrder when the drag ends
        find<ManualShortcutFragment>(current!!)!!.getAdapter()!!.apply { moveItem(0, 1); moveItem(1, 2); commitOrder() }
        val moved = before.drop(1) + before.first()
        await("order saved") { ShortcutRepo.getInstance().findManualShortcuts().sortedByDescending { it.index }.map { it.realName } == moved }
        current!!.finish()

        assertEquals(moved, names(openMyTab(1)))
    }

    @Test
    fun selectedShortcutsAreDeletedAfterConfirming() {
        val keep = seed("keep")
        seed("drop 1"); seed("drop 2")
        val activity = openMyTab(1)
        longPress(activity)
        check(activity, listOf(1, 2))
        pause()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_add_to_desktop).selectedItemId = R.id.action_add_to_desktop_delete
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()

        await("two deleted") { ShortcutRepo.getInstance().findManualShortcuts().map { it.id } == listOf(keep) }
    }

    @Test
    fun deleteConfirmationWordingFollowsTheCount() {
        repeat(3) { seed("s$it") }
        val activity = openMyTab(1)
        longPress(activity)
        val res = activity.resources
        val cases = listOf(
            listOf(0) to res.getString(R.string.delete_single_shortcut_title),
            listOf(1, 2) to res.getQuantityString(R.plurals.delete_multiple_shortcut_title, 2, 2),
            listOf(0, 1, 2) to res.getString(R.string.delete_all_shortcut_title),
        )
        for ((positions, title) in cases) {
            check(activity, positions, reset = true)
            pause()
            activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_add_to_desktop).selectedItemId = R.id.action_add_to_desktop_delete
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue("$positions: $title", texts(dialog.window!!.decorView).contains(title))
            dialog.dismiss()
        }
    }

    @Test
    fun selectedShortcutIsPutOnTheHomeScreen() {
        seed("home")
        val activity = openMyTab(1)
        longPress(activity)
        check(activity, listOf(0))
        pause()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_add_to_desktop).selectedItemId = R.id.action_add_to_desktop

        val success = activity.getString(R.string.add_to_desktop_from_my_success_message)
        await("added to the home screen") { ShadowToast.getTextOfLatestToast() == success }
    }

    @Test
    fun homeScreenRefusesMoreThanFiveCards() {
        repeat(6) { seed("c$it") }
        val activity = openMyTab(1)
        longPress(activity)
        check(activity, (0..5).toList())
        pause()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_add_to_desktop).selectedItemId = R.id.action_add_to_desktop

        val overLimit = activity.getString(R.string.more_than_five_message)
        await("over-limit toast") { ShadowToast.getTextOfLatestToast() == overLimit }
    }

    @Test
    fun savedQuickCardIsListedAndOpensItsEditor() {
        SpUtils.putValue("shortcut", "quick_card_switch", true)
        runBlocking { CardRepo.getInstance().insert(Card().apply { scid = 3; jsonPath = "j" }) }
        val activity = openMyTab(3)
        val page = await("quick cards page") { find<MyQuickCardFragment>(activity) }
        await("one saved card") { page.getTotalCount() == 1 }

        val list = page.view!!.let { recycler(it)!! }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        pause()
        list.findViewById<View>(R.id.card).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertTrue("card editor: $next", next?.component?.className.orEmpty().contains("Edit"))
    }

    private var current: MainActivity? = null

    private fun seed(name: String): Int = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = Shortcut.Type.TYPE_ONE_KEY
        customName = name
        unused = false
        tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
    }).also { assertTrue("seed $name", it > 0) }

    private fun openMyTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        current = activity
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_my
        val my = await("My tab") { find<MyFragment>(activity) }
        my.setCurrentTab(tab)
        idle()
        return activity
    }

    private fun holderAt(activity: MainActivity, position: Int): ManualShortcutAdapter.OneInstructionViewHolder {
        val list = await("one-key list") { find<ManualShortcutFragment>(activity)?.view?.let { recycler(it) } }
        return await("row $position") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            list.findViewHolderForAdapterPosition(position) as? ManualShortcutAdapter.OneInstructionViewHolder
        }
    }

    private fun names(activity: MainActivity): List<String?> {
        holderAt(activity, 0)
        return find<ManualShortcutFragment>(activity)!!.getAdapter()!!.getWrapperList().map { it.shortcut.realName }
    }

    private fun longPress(activity: MainActivity) {
        pause()
        holderAt(activity, 0).itemView.performLongClick()
        idle()
    }

    private fun check(activity: MainActivity, positions: List<Int>, reset: Boolean = false) {
        val count = find<ManualShortcutFragment>(activity)!!.getAdapter()!!.getWrapperCount()
        for (position in 0 until count) {
            val on = position in positions
            if (on || reset) holderAt(activity, position).binding.checkBox.state = if (on) 2 else 0
        }
        idle()
    }

    private fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private inline fun <reified F : Fragment> find(activity: MainActivity): F? =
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
