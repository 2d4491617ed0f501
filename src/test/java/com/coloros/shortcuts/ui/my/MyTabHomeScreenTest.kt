/*
 * A Robolectric test checks adding one-key shortcuts to the home screen from My's edit mode.
 * Before each test it fakes the assistant screen's card service with a main-looper Messenger and
 * registers a provider that accepts launcher cards. It then resets the agreement and waits for
 * shortcut sync, inserting the specs that seeded shortcuts point at if they are absent. The test
 * seeds five shortcuts, long-presses a row, and checks two things: picking all five shows the
 * over-limit toast, and picking one shows the success toast. Rows come from forcing a large layout
 * on the list and polling with await, which idles the main looper between tries.
 */
package com.coloros.shortcuts.ui.my

import com.coloros.shortcuts.ui.component.texts
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.entity.TriggerSpec
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import com.coloros.shortcuts.ui.my.auto.AutoShortcutAdapter
import com.coloros.shortcuts.ui.my.manual.ManualShortcutAdapter
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.oplus.card.request.BackgroundManager
import com.oplus.card.request.CardReqFacade
import com.oplus.cardservice.repository.request.data.CardShowInfo
import prefs.CardWidgetPrefs
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import android.content.Context

/**
 * Putting one-key shortcuts on the home screen from the My tab, as a user reaches it: the statement agreed, MainActivity started, My picked in the
 * bottom bar, then its one-key tab. A class of its own (one JVM): the card service's client behind
 * CardReqFacade lives for the whole process and keeps its binding and pending requests from test to test.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyTabHomeScreenTest {

    /** The assistant screen's provider, which puts a card on the launcher when asked. */
    class AssistantScreen : ContentProvider() {
        /**
         * Only "addCardToLauncher" gets a bundle, with result 1; any other method name gets null.
         */
        override fun call(method: String, arg: String?, extras: Bundle?) = if (method == "addCardToLauncher") bundleOf("result" to 1) else null
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * The order matters here: the storage stats and bind target are registered before
     * CardReqFacade.init and the agreement reset, so a bind or free-space check made from then on
     * sees the fakes.
     */
    @Before
    fun agreeAndWaitForCatalogue() {
        DeviceKeyStore.install()
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val app = RuntimeEnvironment.getApplication()
        // the assistant screen's card service, with one card already on the launcher (host "1")
        CardWidgetPrefs.prefs(app).edit().putInt("oplus.cardwidget.support", 2).commit()
        // The handler runs on the main looper, so replies go out only when the test idles that
        // looper. Each reply echoes msg.what with code 0. Only the request whose arg2 equals
        // getFavoriteCards - 1 gets the launcher list; every other request gets 1.
        val service = Messenger(Handler(Looper.getMainLooper()) { msg ->
            val onLauncher = arrayListOf(CardShowInfo("201143", "shortcut", "1", 0, null))
            msg.replyTo.send(Message.obtain(null, msg.what).apply {
                data = bundleOf("code" to 0, "result" to if (msg.arg2 == BackgroundManager.getFavoriteCards - 1) onLauncher else 1)
            })
            true
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("coloros.intent.action.assistantscreen.server.cardreq").setPackage("com.coloros.assistantscreen"),
            ComponentName("com.coloros.assistantscreen", "CardReqService"), service.binder)
        CardReqFacade.init(app)
        Robolectric.setupContentProvider(AssistantScreen::class.java, "com.oplus.assistantscreen.provider")
        PreloadUtils.resetAgreementDefaults()
        // The test fails here if sync is not ready within the 60 passed, before any repository is
        // read.
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
        // the task and trigger catalogues (res/xml) when the start has not loaded them
        val db = AppDbManager.getInstance()
        // An insert happens only when the lookup gives null, so specs already loaded are kept and
        // not duplicated; seed() needs spec 20001 to exist.
        if (TaskSpecRepo.getInstance().getTaskSpecById(20001) == null) db.getTaskSpecDao().insert(listOf(TaskSpec().apply { id = 20001; available = true }))
        if (TriggerSpecRepository.getInstance().findById(10001) == null) db.getTriggerSpecDao().insertAll(listOf(TriggerSpec().apply { id = 10001 }))
    }

    @Test
    fun homeScreenTakesSelectedShortcutsUpToFive() {
        // This saves c0 to c4; seed fails the test if any save returns an id of 0 or less.
        repeat(5) { seed("c$it") }
        val activity = openMyTab(1)
        longPress(activity)

        // Positions index the card list from rows(), not adapter positions, so 0..4 means all five
        // seeded cards when they are the only ones.
        pick(activity, (0..4).toList(), R.id.action_add_to_desktop)
        val overLimit = activity.getString(R.string.more_than_five_message)
        await("over-limit toast") { toastShown(overLimit) }

        // pick resets every row's state before setting this one, so only row 0 is picked here, not
        // row 0 added to the previous five.
        pick(activity, listOf(0), R.id.action_add_to_desktop)
        val success = activity.getString(R.string.add_to_desktop_from_my_success_message)
        await("added to the home screen") { toastShown(success) }
    }

    private fun seed(name: String): Int = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = Shortcut.Type.TYPE_ONE_KEY; customName = name; unused = false; needConfig = false
        tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
    }).also { assertTrue("seed $name", it > 0) }

    private fun openMyTab(tab: Int): MainActivity {
        // setup() takes the activity through create, start and resume before the bottom bar's My
        // item is selected.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_my
        // getTabAt(tab)!! throws if My has no tab at that index.
        await("My tab") { find<MyFragment>(activity) }.getTabLayout().getTabAt(tab)!!.select()
        idle()
        return activity
    }

    private fun manual(activity: MainActivity) = await("one-key page") { find<ManualShortcutFragment>(activity) }

    private fun holderAt(activity: MainActivity, position: Int): RecyclerView.ViewHolder {
        // Current tab index 2 reads the auto page; any other index reads the one-key page.
        val page: Fragment = if (find<MyFragment>(activity)!!.getCurrentTabIndex() == 2) await("auto page") { find<AutoInstructionFragment>(activity) } else manual(activity)
        val list = await("list") { page.view?.let { recycler(it) } }
        return await("row $position") {
            // The list is measured and laid out at 1080 by 8000 on every poll, so rows far down
            // are bound and findViewHolderForAdapterPosition can find them; a position still
            // without a holder times out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            list.findViewHolderForAdapterPosition(position)
        }
    }

    /** The shortcut cards of the one-key list in screen order (the "to be set" title left out). */
    private fun rows(activity: MainActivity): List<ManualShortcutAdapter.OneInstructionViewHolder> {
        // This call runs first so the list exists and has been laid out before itemCount is read;
        // the safe cast below drops holders of any other type.
        holderAt(activity, 0)
        return (0 until manual(activity).getAdapter()!!.itemCount).mapNotNull { holderAt(activity, it) as? ManualShortcutAdapter.OneInstructionViewHolder }
    }

    private fun names(activity: MainActivity): List<String?> = rows(activity).map { it.shortcut?.realName }

    private fun longPress(activity: MainActivity) {
        pause()
        // first() throws if the list has no shortcut card.
        rows(activity).first().itemView.performLongClick()
        idle()
    }

    /** Checks just the rows at [positions], then taps [action] in the edit bar; gives the dialog shown. */
    private fun pick(activity: MainActivity, positions: List<Int>, action: Int): android.app.Dialog? {
        // Any open dialog is dismissed so it does not cover the new tap.
        ShadowDialog.getLatestDialog()?.dismiss()
        rows(activity).forEachIndexed { row, holder -> holder.binding.checkBox.state = if (row in positions) 2 else 0 }
        pause()
        // Setting selectedItemId fires the bar's selection listener as a tap on that item would;
        // the pause before it keeps the tap clear of the previous one.
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_add_to_desktop).selectedItemId = action
        idle()
        return ShadowDialog.getLatestDialog()
    }

    /** The app's toast is a view it adds to the window manager. */
    private fun toastShown(text: String) = text in shownTexts()

    /**
     * Texts come from Robolectric's latest toast and from every view added to the window manager,
     * so a toast shown either way is found.
     */
    private fun shownTexts() = listOfNotNull(ShadowToast.getTextOfLatestToast()) +
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views.flatMap { texts(it) }

    /**
     * The search is depth-first in child order and returns the first RecyclerView found, or null
     * if there is none.
     */
    private fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }

    private inline fun <reified F : Fragment> find(activity: MainActivity): F? =
        all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isAdded }

    /**
     * The search recurses only into the child managers of added fragments, so a detached
     * fragment's children are skipped.
     */
    private fun all(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    /**
     * idle runs only tasks already due; it does not advance the looper clock as pause does.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // a user's taps are far apart: the app drops taps within 500 ms of the previous one
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Each round idles the main looper, evaluates value and returns the first result that is
     * neither null nor false. With 300 rounds and 20 ms sleeps, it waits at least 6 s of wall
     * time. For example, a predicate giving false twice and then true returns true on the third
     * round.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        repeat(300) {
            idle()
            val v = value()
            if (v != null && v != false) return v
            Thread.sleep(20)
        }
        // fail throws. The throw after it only gives the function a terminating statement for its
        // return type.
        fail("timed out: $what")
        throw AssertionError()
    }
}
