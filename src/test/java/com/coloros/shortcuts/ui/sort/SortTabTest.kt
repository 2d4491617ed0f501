package com.coloros.shortcuts.ui.sort

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import com.oplus.card.request.BackgroundManager
import com.oplus.card.request.CardReqFacade
import com.oplus.cardservice.repository.request.data.CardShowInfo
import prefs.CardWidgetPrefs
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShortcutAddCardBinding
import com.coloros.shortcuts.R
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTaskRepo
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.sort.allshortcuts.AllAutoShortcutsFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.AllOneShortcutsFragment
import com.coloros.shortcuts.ui.sort.quickcard.SortQuickCardFragment
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.ui.sort.quickcard.SortQuickCardAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.shortcuts.ui.sort.second.SecondSortCardActivity
import com.coloros.shortcuts.ui.sort.second.SecondSortCardFragment
import com.coloros.shortcuts.widget.ShortcutAddView
import com.garberex.appcompat.poplist.PopupListItem
import com.google.android.material.navigation.NavigationBarView
import net.api.ServerConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer

/**
 * The Sort tab as a user reaches it (statement agreed, MainActivity, Sort in the bottom bar), with
 * the catalogue served by the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SortTabTest {

    /** The assistant screen's provider, which puts a card on the launcher when asked. */
    class AssistantScreen : ContentProvider() {
        /**
         * Card ids passed to addCardToLauncher, in call order; the home-screen step waits for this
         * list to become non-empty.
         */
        companion object { val cards = mutableListOf<Int>() }
        /**
         * Only addCardToLauncher answers, with result 1; any other method gets null. extras is
         * required, and a call without it throws.
         */
        override fun call(method: String, arg: String?, extras: Bundle?) =
            if (method == "addCardToLauncher") bundleOf("result" to 1).also { cards += extras!!.getInt("cardId") } else null
        override fun onCreate() = true
        /**
         * The remaining provider operations do nothing and report null or 0 rows.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * One server serves every test in the class; it is started in startServer and stopped
         * after the last test.
         */
        private val server = StandInServer(StandInServer.defaultDataDir())

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only the command base URL is redirected to the port start returned; the skill and AI
            // URLs keep whatever the app configures.
            val port = server.start(0)
            System.setProperty(ServerConfig.KEY_CMD_BASE_URL, "http://127.0.0.1:$port/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun agreeAndWaitForCatalogue() {
        // a catalogue card with a place (navigation) keeps its coordinates encrypted when saved
        DeviceKeyStore.install()
        // the app exits at start on a full data partition; Robolectric reports 0 free bytes unless told
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Created here, after the storage stats are registered, because the class loads its
        // application lazily.
        val app = RuntimeEnvironment.getApplication()
        // the launcher takes pinned cards, and its card service reports one card on it (host "1")
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        // Written with commit, so the value is stored before CardReqFacade.init reads state below.
        CardWidgetPrefs.prefs(app).edit().putInt("oplus.cardwidget.support", 2).commit()
        // Answers each request on the main looper with the same what and code 0. When arg2 equals
        // getFavoriteCards - 1, the result is the list holding card 201143 on host 1. Any other
        // request gets 1.
        val service = Messenger(Handler(Looper.getMainLooper()) { msg ->
            val onLauncher = arrayListOf(CardShowInfo("201143", "shortcut", "1", 0, null))
            // The reply goes to msg.replyTo, so every request must carry a reply Messenger or this
            // send fails.
            msg.replyTo.send(Message.obtain(null, msg.what).apply {
                data = bundleOf("code" to 0, "result" to if (msg.arg2 == BackgroundManager.getFavoriteCards - 1) onLauncher else 1)
            })
            true
        })
        // Routes a bindService call for this explicit action and package to the messenger's binder
        // instead of a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("coloros.intent.action.assistantscreen.server.cardreq").setPackage("com.coloros.assistantscreen"),
            ComponentName("com.coloros.assistantscreen", "CardReqService"), service.binder)
        // Runs after the binding is registered, so the card code's connection reaches the fake
        // service.
        CardReqFacade.init(app)
        // Registers the provider under the authority the app calls when it puts a card on the
        // launcher.
        Robolectric.setupContentProvider(AssistantScreen::class.java, "com.oplus.assistantscreen.provider")
        // the quick-card tab is there only with this switch, read once per process
        SpUtils.putValue("shortcut", "quick_card_switch", true)
        PreloadUtils.resetAgreementDefaults()
        // Setup fails unless the sync manager reports ready within the given wait.
        assertTrue(ShortcutSyncManager.getInstance().waitForReady(60))
        // the task catalogue (res/xml/tasks.xml) when the start has not loaded it
        for (specId in listOf(20003, 21006)) {
            if (TaskSpecRepo.getInstance().getTaskSpecById(specId) == null) {
                AppDbManager.getInstance().getTaskSpecDao().insert(listOf(TaskSpec().apply { id = specId; available = true }))
            }
        }
    }

    @Test
    fun oneKeyCatalogueAddButtonAddsToMyAndToTheHomeScreenAndAutoCatalogueIsListed() {
        val main = openSortTab(0)
        // laidOut forces a layout pass so the list creates row views; the poll ends once at least
        // one row exists.
        val list = await("catalogue rows") { page<AllOneShortcutsFragment>(main)?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 } }
        // "Sleep mode" (stubs/server/data/commands.json: 20003, 21006) needs no scene service, which would first ask to be opened
        val name = "Sleep mode"
        // Each row's add button is found, and the one whose row binding shows the name is kept;
        // first throws if no row matches.
        val add = (0 until list.childCount).mapNotNull { first(list.getChildAt(it), ShortcutAddView::class.java) }
            .first { DataBindingUtil.getBinding<ShortcutAddCardBinding>(it.parent as View)!!.descriptionText.text == name }

        // the add button opens the popup of where to add; "add to mine" saves the card's shortcut
        pause()
        add.performClick()
        // The popup counts only once it is showing, and its content is read as the ListView of
        // options.
        val options = await("add popup") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView as ListView? }
        // The option is picked by its title, so the order of the items does not matter.
        val mine = (0 until options.adapter.count).first { (options.adapter.getItem(it) as PopupListItem).title == main.getString(R.string.card_add_to_mine) }
        options.performItemClick(null, mine, 0)

        // The save happens after the click, so the repository is polled until a manual shortcut
        // with that custom name appears.
        val saved = await("saved to My shortcuts") { ShortcutRepo.getInstance().findManualShortcuts().firstOrNull { it.customName == name } }
        // the brightness slider's value is told with its level
        val brightness = await("brightness task") { ShortcutTaskRepo.getInstance().findByShortcutId(saved.id).firstOrNull { it.specId == 21006 }?.configSettingValues }
        assertEquals("Brightness 20%", ConfigSettingValue.getDescription(brightness))

        // "add to home screen" puts its card on the launcher, and the catalogue then goes home
        pause()
        add.performClick()
        // Comparing content views skips the first popup, which can still be the latest one right
        // after the click.
        val options2 = await("add popup again") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing && it.contentView != options }?.contentView as ListView? }
        // Any option other than add to mine is taken as the home-screen one.
        val desktop = (0 until options2.adapter.count).first { (options2.adapter.getItem(it) as PopupListItem).title != main.getString(R.string.card_add_to_mine) }
        options2.performItemClick(null, desktop, 0)
        await("card on the launcher") { AssistantScreen.cards.isNotEmpty() }
        // Drains the started-activity queue until it is empty and passes once any started intent
        // has the HOME category.
        await("went home") { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.any { it.hasCategory(Intent.CATEGORY_HOME) } }

        // the auto tab lists the catalogue's auto shortcuts whose triggers the scene service offers
        await("Sort tab") { page<SortFragment>(main) }.tabLayout.getTabAt(1)!!.select()
        // Sub-tab 1 passes once the auto catalogue lays out at least one row.
        await("auto catalogue rows") { page<AllAutoShortcutsFragment>(main)?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 } }
    }

    @Test
    fun quickCardCategoriesAreListedAndAllCardsOfATypeOpen() {
        // Sub-tab 2 exists because setup turned the quick-card switch on.
        val main = openSortTab(2)
        await("card categories") { page<SortQuickCardFragment>(main)?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 } }

        val intent = Intent(main, SecondSortCardActivity::class.java).putExtra("cardType", 1)
        val second = Robolectric.buildActivity(SecondSortCardActivity::class.java, intent).setup().get()
        val cards = await("cards of type 1") {
            second.supportFragmentManager.fragments.filterIsInstance<SecondSortCardFragment>().firstOrNull()
                ?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 }
        }
        pause()
        // The last laid-out card is tapped after pause, so the tap filter does not drop it.
        cards.getChildAt(cards.childCount - 1).performClick()
        val next = shadowOf(second).nextStartedActivity
        // The editor is matched by Edit in its class name, and the message shows the intent if the
        // check fails.
        assertTrue("card editor: $next", next?.component?.className.orEmpty().contains("Edit"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun clockCardsAreListedAfterTheCatalogueIsSaved() {
        // clock cards are offered with the card engine at 12046 or later (CardManager.isLoaded)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            PackageInfo().apply { packageName = "com.oplus.smartengine"; longVersionCode = 12046 })
        // The card-type page is opened only after the md5 of the card catalogue is stored, so the
        // page reads the saved catalogue.
        val main = openSortTab(2)
        await("card categories") { page<SortQuickCardFragment>(main)?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 } }
        await("catalogue saved") { SpUtils.getString("shortcut", "sort_cards_md5", "").isNotEmpty() }

        // cardType 3 asks for the clock-card page that the engine package installed above makes
        // available.
        val intent = Intent(main, SecondSortCardActivity::class.java).putExtra("cardType", 3)
        val second = Robolectric.buildActivity(SecondSortCardActivity::class.java, intent).setup().get()
        // stubs/server/data/cards.json: the clock card 303, labelled with its template name
        val shown = await("clock cards") {
            // Each row is reduced to the text of its first TextView; rows without one are dropped.
            second.supportFragmentManager.fragments.filterIsInstance<SecondSortCardFragment>().firstOrNull()
                ?.view?.let { laidOut(it) }?.takeIf { it.childCount > 0 }
                ?.let { list -> (0 until list.childCount).mapNotNull { first(list.getChildAt(it), TextView::class.java)?.text?.toString() } }
        }
        // Saves the window's decor view under the name sort_clock_cards; this runs under native
        // graphics mode.
        saveWindowPng(second.window.decorView, "sort_clock_cards")
        // Exactly one row, labelled clockcard1, must be listed.
        assertEquals(listOf("clockcard1"), shown)
    }

    /** A tap on a card of a clock, photo or text row edits that card, though the row lists its cards by template. */
    @Test
    fun tappedCardOfATemplateRowIsTheOneEdited() {
        // No Sort tab is needed here: the adapter is driven directly inside a plain MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Built in template order 2 then 1: t = 2 gives scid 302 and t = 1 gives scid 301, so list
        // order alone would put 302 first.
        val cards = listOf(2, 1).map { t -> SourceCard().apply { scid = 300 + t; cardOption = CardOption(3).apply { templateType = t } } }
        val rows = RecyclerView(main).apply {
            layoutManager = LinearLayoutManager(main)
            // A single Content of type 3 holds both cards, so the adapter has one row.
            adapter = SortQuickCardAdapter().apply { setItems(listOf(Content().apply { type = 3; cardList = cards.toMutableList() })) }
        }
        // Lays out the outer list and then the first RecyclerView inside its first row, so that
        // row's card views exist before the tap.
        val row = laidOut(laidOut(rows)!!.getChildAt(0))!!

        pause()
        row.getChildAt(0).performClick()
        // The started activity's intent must carry editCardBundle; the !! fails the test if it
        // does not.
        val edit = shadowOf(main).nextStartedActivity.getBundleExtra("editCardBundle")!!
        // the row shows template 1 first: card 301
        assertEquals(301, edit.getIntegerArrayList("sourceCardIdList")!![edit.getInt("cardSelected")])
    }

    /**
     * idle after selecting the sub-tab lets its fragment be added before callers start polling.
     */
    private fun openSortTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.cnv_bottom_menu_tab).selectedItemId = R.id.tab_sort
        val sort = await("Sort tab") { page<SortFragment>(activity) }
        sort.tabLayout.getTabAt(tab)!!.select()
        idle()
        return activity
    }

    /**
     * Returns the first RecyclerView found under root, measured at 1080 by 2000 and laid out, or
     * null if there is none.
     */
    private fun laidOut(root: View): RecyclerView? = first(root, RecyclerView::class.java)?.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
    }

    /**
     * Searches depth-first and checks the given view before its children.
     */
    private fun <V : View> first(view: View, type: Class<V>): V? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * Returns the first added fragment of type F anywhere in the activity's fragment tree.
     */
    private inline fun <reified F : Fragment> page(activity: MainActivity): F? =
        all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.isAdded }

    /**
     * Child managers are searched only under added fragments.
     */
    private fun all(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) all(it.childFragmentManager) else emptyList() }

    /**
     * Runs every task the main looper has due now, without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // a user's taps are far apart: the app drops taps within 500 ms of the previous one
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Up to 300 tries with a 20 ms sleep between them. Both null and false count as not ready, so
     * a lambda like cards.isNotEmpty() keeps polling until it returns true.
     */
    private fun <T> await(what: String, value: () -> T?): T {
        repeat(300) {
            idle()
            val v = value()
            if (v != null && v != false) return v
            Thread.sleep(20)
        }
        // fail always throws; the throw after it lets the function end with type T.
        fail("timed out: $what")
        throw AssertionError()
    }
}
