package com.coloros.shortcuts.ui.my

import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.ui.component.touch
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.Rect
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
import android.app.NotificationManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.ui.MainViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import android.appwidget.AppWidgetManager
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.ShortcutRecord
import com.coloros.shortcuts.ui.my.latest.LatestUsageFragment
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardAdapter
import com.coloros.shortcuts.ui.my.quickcard.MyQuickCardFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.coloros.shortcuts.saveWindowPng

/**
 * The My tab as a user reaches it: the statement agreed, MainActivity started, My picked in the
 * bottom bar, then its one-key (1) or auto (2) tab.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyTabTest {

    /** The assistant screen's provider, which puts a card on the launcher when asked. */
    class AssistantScreen : ContentProvider() {
        override fun call(method: String, arg: String?, extras: Bundle?) = if (method == "addCardToLauncher") bundleOf("result" to 1) else null
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun agreeAndWaitForCatalogue() {
        DeviceKeyStore.install()
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // the start's sync rewrites which specs are available: this test writes once it has ended
        val synced = CountDownLatch(1)
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        ShortcutSyncManager.getInstance().addCallback(listener)
        val app = RuntimeEnvironment.getApplication()
        // the assistant screen's card service, with one card already on the launcher (host "1")
        CardWidgetPrefs.prefs(app).edit().putInt("oplus.cardwidget.support", 2).commit()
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
        // the quick-card tab is there only with this switch, read once per process
        SpUtils.putValue("shortcut", "quick_card_switch", true)
        PreloadUtils.resetAgreementDefaults()
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
        // the task and trigger catalogues (res/xml) when the start has not loaded them
        val db = AppDbManager.getInstance()
        if (TaskSpecRepo.getInstance().getTaskSpecById(20001) == null) db.getTaskSpecDao().insert(listOf(TaskSpec().apply { id = 20001; available = true }))
        if (TriggerSpecRepository.getInstance().findById(10001) == null) db.getTriggerSpecDao().insertAll(listOf(TriggerSpec().apply { id = 10001 }))
    }

    /** Saves a one-key shortcut named [name] and taps its run button on My's one-key tab. */
    private fun runFromMyTab(name: String): Pair<MainActivity, Int> {
        val id = seed(name)
        val activity = openMyTab(1)
        pause()
        rows(activity).first { it.shortcut?.id == id }.binding.execute.performClick()
        return activity to id
    }

    @Test
    fun runButtonRunsTheShortcutAndRecordsTheRun() {
        val id = runFromMyTab("run me").second

        await("run recorded") { ShortcutRecordRepo.getInstance().getAllRecordItems().any { it.shortcut.id == id } }
    }

    /** Tapping the run's notification opens My on the one-key tab, with the shortcut to show. */
    @Test
    fun runNotificationTapOpensTheShortcutInMy() {
        val (activity, id) = runFromMyTab("notify me")
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val tap = await("run notified") {
            notifications.allNotifications.mapNotNull { it.contentIntent }
                .firstOrNull { EncryptionUtil.decryptIdExtraData(shadowOf(it).savedIntent).shortcutId == id }
        }
        activity.finish()

        val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(tap).savedIntent).setup().get()
        idle()
        assertEquals(2, opened.findViewById<ViewPager2>(R.id.viewpager).currentItem)
        assertEquals(1, await("My") { find<MyFragment>(opened) }.getCurrentTabIndex())
        assertEquals(id, ViewModelProvider(opened)[MainViewModel::class.java].getSelectedIndex())
    }

    /** Running a shortcut whose task still needs its option runs nothing and says so, offering its settings. */
    @Test
    fun runOfAShortcutThatNeedsItsOptionShowsTheMessage() {
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_ONE_KEY; customName = "needs its option"; unused = false; needConfig = true
            tasks = mutableListOf(ShortcutTask().apply { specId = 21001 })
        })
        val activity = openMyTab(1)
        pause()
        rows(activity).first { it.shortcut?.id == id }.binding.execute.performClick()

        val message = activity.getString(R.string.onekey_shortcut_not_configed_message)
        await("message") { pause(); message in texts(activity.window.decorView) }
        // shown, not under the bottom tab bar: the bar with the message is drawn above the tab bar or clear of it
        val text = textView(activity.window.decorView, message)!!
        val bar = generateSequence(text as View) { it.parent as? View }.first { it.parent === activity.mainActivityBinding.root }
        val tabs = activity.findViewById<View>(R.id.cnv_bottom_menu_tab)
        val textRect = Rect().also { text.getGlobalVisibleRect(it) }
        val tabsRect = Rect().also { tabs.getGlobalVisibleRect(it) }
        assertTrue("message under the tab bar", !Rect.intersects(textRect, tabsRect) || bar.z > tabs.z)
        assertTrue(ShortcutRecordRepo.getInstance().getAllRecordItems().none { it.shortcut.id == id })
    }

    @Test
    fun dragOrderIsKeptAfterReopening() {
        seed("first"); seed("second"); seed("third")
        val activity = openMyTab(1)
        val before = names(activity)
        assertTrue(before.size >= 3)
        longPress(activity)
        // what ItemDragCallback does: onMove per step, commitOrder when the drag ends
        val first = rows(activity).first().bindingAdapterPosition
        manual(activity).getAdapter()!!.apply { moveItem(first, first + 1); moveItem(first + 1, first + 2); commitOrder() }
        val moved = listOf(before[1], before[2], before[0]) + before.drop(3)
        await("order saved") { ShortcutRepo.getInstance().findManualShortcuts().sortedByDescending { it.index }.map { it.realName }.filter { it in before } == moved }
        activity.finish()

        assertEquals(moved, names(openMyTab(1)))
    }

    @Test
    fun deleteWordingFollowsTheCountAndConfirmingDeletes() {
        repeat(3) { seed("s$it") }
        val activity = openMyTab(1)
        longPress(activity)
        val res = activity.resources
        val all = rows(activity).indices.toList()
        val cases = listOf(
            listOf(0) to res.getString(R.string.delete_single_shortcut_title),
            all to res.getString(R.string.delete_all_shortcut_title),
            listOf(1, 2) to res.getQuantityString(R.plurals.delete_multiple_shortcut_title, 2, 2),
        )
        lateinit var dialog: AlertDialog
        for ((positions, title) in cases) {
            dialog = pick(activity, positions, R.id.action_add_to_desktop_delete) as AlertDialog
            assertTrue("$positions: $title in ${texts(dialog.window!!.decorView)}", texts(dialog.window!!.decorView).contains(title))
        }
        val ids = rows(activity).map { it.shortcut!!.id }
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()

        await("two deleted") { ShortcutRepo.getInstance().findManualShortcuts().map { it.id }.let { it.contains(ids[0]) && ids[1] !in it && ids[2] !in it } }
    }

    /** My opened straight on its one-key tab, as a run's notification opens it: Delete words the checks of that tab. */
    @Test
    fun deleteWordingCountsTheOneKeyChecksWhenMyOpensOnThatTab() {
        repeat(3) { seed("s$it") }
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        EncryptionUtil.putEncryptExtra(intent, tableId = 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        longPress(activity)
        val dialog = pick(activity, listOf(0), R.id.action_add_to_desktop_delete) as AlertDialog
        val title = activity.getString(R.string.delete_single_shortcut_title)
        assertTrue("$title in ${texts(dialog.window!!.decorView)}", texts(dialog.window!!.decorView).contains(title))
    }

    /**
     * In the one-key edit mode the one-key bar takes the taps (Delete asks with the one-key wording, Add to desktop
     * checks the selection) and the tabs leave the toolbar to the selected count.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun oneKeyEditBarTakesTheTapsAndTheTabsMakeWay() {
        // a launcher that takes pinned shortcuts: the bar offers Add to desktop
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true)
        seed("set")
        val unset = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_ONE_KEY; customName = "not set"; unused = false; needConfig = true
            tasks = mutableListOf(ShortcutTask().apply { specId = 21001 })
        })
        val activity = openMyTab(1)
        longPress(activity)
        pause()
        val my = find<MyFragment>(activity)!!
        assertFalse("tabs over the title", my.getTabLayout().isShown)
        val title = my.toolbar.couiTitleTextView
        assertTrue("title not drawn", title.isShown && title.text.isNotEmpty() && Color.alpha(title.currentTextColor) > 0)
        saveWindowPng(activity.window.decorView, "my_one_key_edit")
        // the other tabs' bar (one Delete, for automations and cards) is not drawn over the one-key bar
        assertFalse(activity.findViewById<View>(R.id.cnv_bottom_menu_tool).isShown)

        touch(activity.findViewById(R.id.action_add_to_desktop_delete))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(dialog.window!!.decorView).toString(), activity.getString(R.string.delete_one_key_shortcut_des) in texts(dialog.window!!.decorView))
        dialog.dismiss()

        rows(activity).forEach { it.binding.checkBox.state = if (it.shortcut?.id == unset) 2 else 0 }
        pause()
        touch(activity.findViewById(R.id.action_add_to_desktop))
        await("not-set toast") { toastShown(activity.getString(R.string.only_one_shortcut_not_set_message)) }
    }

    /** An automation that turns Wi-Fi on at a time. */
    private fun saveAutomation(name: String) = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = Shortcut.Type.TYPE_AUTO; customName = name; unused = false
        tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
        triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
    })

    @Test
    fun automationSwitchTurnsItsTriggersOnAndOff() {
        val id = saveAutomation("auto")
        val activity = openMyTab(2)

        // the start's own automations share the list: tap the row of this one
        pause(); autoRow(activity, id).binding.toggleSwitch.performClick()
        // the first time, the scene service's agreement is asked for (posted to the main thread)
        await("agreement asked") { agreement() ?: ShortcutTriggerRepo.getInstance().findByShortcutId(id).all { it.register } }
        agreement()?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        await("switched on") { ShortcutTriggerRepo.getInstance().findByShortcutId(id).all { it.register } }
        pause(); autoRow(activity, id).binding.toggleSwitch.performClick()
        await("switched off") { ShortcutTriggerRepo.getInstance().findByShortcutId(id).none { it.register } }
    }

    /**
     * An automation's row shows its name above its trigger summary and its switch at the end of its icons, clear of
     * both texts; in edit mode (a long press on another row) its check box stands there instead, and a tap checks it.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun automationRowShowsItsNameOverItsSummaryAndItsSwitchOrCheckBoxAtTheEnd() {
        val id = saveAutomation("Evening wifi")
        val activity = openMyTab(2)
        pause()
        val row = autoRow(activity, id).binding
        assertTrue("name above its summary", bottom(row.titleText) <= top(row.tvDes))
        // the switch (the check box in edit mode) at the end of the icons, above the texts
        val atTheEnd = { control: View -> left(control) >= left(row.contentLayout) + row.contentLayout.width && bottom(control) <= top(row.titleText) }
        assertTrue("switch at the end", atTheEnd(row.toggleSwitch))
        activity.window.decorView.requestLayout(); idle()
        saveWindowPng(activity.window.decorView, "my_automations")

        val list = autoRow(activity, id).itemView.parent as RecyclerView
        (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildViewHolder(it) != autoRow(activity, id) }.performLongClick()
        pause(); autoRow(activity, id).binding.checkbox.performClick(); idle()
        assertEquals(View.GONE, row.toggleSwitch.visibility)
        assertTrue("check box at the end", atTheEnd(autoRow(activity, id).binding.checkbox))
        assertTrue((list.adapter as AutoShortcutAdapter).getShortcutWrappers().first { it.shortcut.id == id }.checked)
        activity.window.decorView.requestLayout(); pause()
        saveWindowPng(activity.window.decorView, "my_automations_edit")
    }

    /**
     * The automation list refreshed (here without one automation) after the frame that lays out
     * its new rows and before the frame that runs their first binding, as a refresh landing right
     * after the list's first showing does: the rows the list drops leave it, and the app stays up.
     */
    @Test
    fun automationRowsDroppedTheFrameAfterTheyShowLeaveTheList() {
        val id = saveAutomation("dropped")
        val activity = openMyTab(2)
        val list = autoRow(activity, id).itemView.parent as RecyclerView
        val adapter = list.adapter as AutoShortcutAdapter
        val shown = adapter.getShortcutWrappers().map { it.shortcut }
        // no rows kept: the next showing makes each row afresh, as the page's first showing does
        adapter.setShortcuts(emptyList()); idle(); list.recycledViewPool.clear()

        adapter.setShortcuts(shown)
        list.post { adapter.setShortcuts(shown.filter { it.id != id }) }
        idle()

        val rows = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as AutoShortcutAdapter.AutoInstructionItemViewHolder }
        assertTrue(rows.isNotEmpty())
        assertTrue(rows.none { it.shortcut?.id == id })
    }

    /** Each one-key card shows its name above its description, and both columns of cards stay on the screen. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun oneKeyCardsShowNameAboveDescriptionOnTheScreen() {
        seed("left card"); seed("right card")
        val activity = openMyTab(1)
        val cards = rows(activity)
        val screenWidth = activity.window.decorView.width
        assertTrue(cards.map { left(it.itemView) }.distinct().size >= 2)
        for (card in cards) {
            val name = card.binding.subtitleText
            val description = card.binding.titleText
            assertEquals(card.shortcut!!.realName, name.text.toString())
            assertTrue("${name.text}: name above its description", bottom(name) <= top(description))
            assertTrue("${name.text}: on the screen", left(card.itemView) + card.itemView.width <= screenWidth)
        }
    }

    /** A shortcut run lately is listed on the Recent tab below its tab bar. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun recentRunIsListedBelowTheTabBar() {
        val id = seed("ran lately")
        ShortcutRecordRepo.getInstance().saveRecord(ShortcutRecord(shortcutId = id, timerTimeInMillis = System.currentTimeMillis()))
        val activity = openMyTab(0)
        val tabs = find<MyFragment>(activity)!!.getTabLayout()
        val card = await("recent card") {
            pause()
            find<LatestUsageFragment>(activity)?.view?.let { recycler(it) }?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                ?.firstOrNull { it.isShown && "ran lately" in texts(it) }
        }
        assertTrue("card top ${top(card)} below the tabs' ${bottom(tabs)}", top(card) >= bottom(tabs))
    }

    /**
     * A card on the launcher is listed with its size, "added" label and add-again button on the screen; checked cards
     * are deleted with the cards' wording (no one-key text), leave the list, and the page leaves its edit mode.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    fun checkedQuickCardsAreDeletedAndLeaveTheList() {
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).setRequestPinAppWidgetSupported(true)
        runBlocking {
            listOf("Clock one", "Clock two", "Clock three").forEach { name ->
                CardRepo.getInstance().insert(Card().apply {
                    cardOption = CardOption.BasicCard().apply { templateName = name }
                    if (name == "Clock three") widgetCodeSet = mutableSetOf("201143&shortcut&1") // the card the launcher shows
                })
            }
        }
        val activity = openMyTab(3)
        val res = activity.resources
        val screenWidth = activity.window.decorView.width
        val onLauncher = await("card on the launcher") { cardRows(activity).firstOrNull { "Clock three" in texts(it.itemView) && it.binding.addButton.isShown } }
        assertTrue(onLauncher.binding.titleView.isShown)
        assertEquals(res.getString(R.string.had_added), onLauncher.binding.titleView.text.toString())
        assertEquals(res.getString(R.string.add_again), onLauncher.binding.addButton.text.toString())
        assertTrue("name above size", bottom(onLauncher.binding.summaryView) <= top(onLauncher.binding.detailView))
        assertTrue("button on the screen", left(onLauncher.binding.addButton) + onLauncher.binding.addButton.width <= screenWidth)
        assertTrue("texts left of the button", left(onLauncher.binding.summaryView) + onLauncher.binding.summaryView.width <= left(onLauncher.binding.addButton))

        // the start's other load (the one after the launcher's subscribed cards) posts its list before the long press:
        // read on its IO thread before the edit mode, it would come back after it and drop the selection
        repeat(10) { idle(); Thread.sleep(100) }
        pause()
        cardRows(activity).first { "Clock one" in texts(it.itemView) }.binding.card.performLongClick()
        idle()
        pause()
        cardRows(activity).first { "Clock two" in texts(it.itemView) }.binding.card.performClick()
        pause()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tool).selectedItemId = R.id.action_delete
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.contains(res.getQuantityString(R.plurals.delete_multiple_shortcut_title, 2, 2)))
        assertFalse(shown.toString(), shown.contains(res.getString(R.string.delete_one_key_shortcut_des)))
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()

        val left = await("deleted cards leave the list") {
            cardRows(activity).takeIf { rows -> rows.none { "Clock one" in texts(it.itemView) || "Clock two" in texts(it.itemView) } }
        }
        assertEquals(listOf(true), left.map { "Clock three" in texts(it.itemView) })
        assertTrue("edit mode left", left.none { it.binding.checkBox.isShown })
    }

    /** The cards page's view made again while the page lives on (as a back stack does) shows its three size chips once. */
    @Test
    fun quickCardChipsAreNotRepeatedWhenThePageViewIsMadeAgain() {
        val activity = openMyTab(3)
        val page = await("cards page") { find<MyQuickCardFragment>(activity)?.takeIf { it.view != null } }
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        idle()
        val chips = page.requireView().findViewById<ViewGroup>(R.id.chip_group)
        val res = activity.resources
        assertEquals(listOf(R.string.all_card, R.string.small_card, R.string.middle_card).map { res.getString(it) },
            (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
    }

    private fun cardRows(activity: MainActivity): List<MyQuickCardAdapter.CardViewHolder> {
        val list = await("card list") { find<MyQuickCardFragment>(activity)?.view?.let { recycler(it) } }
        pause()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? MyQuickCardAdapter.CardViewHolder }
    }

    private fun left(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[0]

    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun bottom(view: View) = top(view) + view.height

    private fun agreement() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    private fun autoRow(activity: MainActivity, id: Int): AutoShortcutAdapter.AutoInstructionItemViewHolder = await("row of $id") {
        val list = holderAt(activity, 0).itemView.parent as RecyclerView
        (0 until list.adapter!!.itemCount).map { holderAt(activity, it) }.filterIsInstance<AutoShortcutAdapter.AutoInstructionItemViewHolder>().firstOrNull { it.shortcut?.id == id }
    }

    private fun seed(name: String): Int = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = Shortcut.Type.TYPE_ONE_KEY; customName = name; unused = false; needConfig = false
        tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
    }).also { assertTrue("seed $name", it > 0) }

    private fun openMyTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_my
        await("My tab") { find<MyFragment>(activity) }.getTabLayout().getTabAt(tab)!!.select()
        idle()
        return activity
    }

    private fun manual(activity: MainActivity) = await("one-key page") { find<ManualShortcutFragment>(activity) }

    private fun holderAt(activity: MainActivity, position: Int): RecyclerView.ViewHolder {
        val page: Fragment = if (find<MyFragment>(activity)!!.getCurrentTabIndex() == 2) await("auto page") { find<AutoInstructionFragment>(activity) } else manual(activity)
        val list = await("list") { page.view?.let { recycler(it) } }
        return await("row $position") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            list.findViewHolderForAdapterPosition(position)
        }
    }

    /** The shortcut cards of the one-key list in screen order (the "to be set" title left out). */
    private fun rows(activity: MainActivity): List<ManualShortcutAdapter.OneInstructionViewHolder> {
        holderAt(activity, 0)
        return (0 until manual(activity).getAdapter()!!.itemCount).mapNotNull { holderAt(activity, it) as? ManualShortcutAdapter.OneInstructionViewHolder }
    }

    private fun names(activity: MainActivity): List<String?> = rows(activity).map { it.shortcut?.realName }

    private fun longPress(activity: MainActivity) {
        pause()
        rows(activity).first().itemView.performLongClick()
        idle()
    }

    /** Checks just the rows at [positions], then taps [action] in the edit bar; gives the dialog shown. */
    private fun pick(activity: MainActivity, positions: List<Int>, action: Int): android.app.Dialog? {
        ShadowDialog.getLatestDialog()?.dismiss()
        rows(activity).forEachIndexed { row, holder -> holder.binding.checkBox.state = if (row in positions) 2 else 0 }
        pause()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_add_to_desktop).selectedItemId = action
        idle()
        return ShadowDialog.getLatestDialog()
    }

    /** The app's toast is a view it adds to the window manager. */
    private fun toastShown(text: String) = text in shownTexts()

    private fun shownTexts() = listOfNotNull(ShadowToast.getTextOfLatestToast()) +
        Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views.flatMap { texts(it) }

    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    private fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }

    private inline fun <reified F : Fragment> find(activity: MainActivity): F? =
        all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isAdded }

    private fun all(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // a user's taps are far apart: the app drops taps within 500 ms of the previous one
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    // a deadline, not a count of polls: under a loaded machine a poll can take far longer than 20 ms
    private fun <T> await(what: String, value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            val v = value()
            if (v != null && v != false) return v
            Thread.sleep(20)
        }
        fail("timed out: $what")
        throw AssertionError()
    }
}
