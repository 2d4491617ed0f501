/*
 * Drives the launcher-card screens end to end under Robolectric. Each test builds an activity from
 * the intent a card host would send, runs the main looper, and finds fragments by walking fragment
 * managers. It then asserts on the started intent, the fragments shown or what the repositories
 * saved. Background work is awaited by loops that sleep briefly and idle the main looper until a
 * result appears or the tries run out.
 */
package com.coloros.shortcuts.ui.launchercard

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.binding.FavoriteTabsBinding
import app.binding.ChipPagerBinding
import app.binding.FragmentChoiceMyFavoriteCardBinding
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.ui.my.choicecard.ChoiceCardFragment
import com.coloros.shortcuts.ui.my.choicecard.FavoriteCardFragment
import kotlinx.coroutines.runBlocking
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.my.manual.ManualShortcutFragment
import com.coloros.shortcuts.ui.sort.allshortcuts.SelectOneShortcutsFragment
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.CardSnapshotBinding
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.ui.my.choicecard.ChoiceCardPanelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherCardFlowsTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        // This comes before getApplication because the class loads the application lazily: the
        // application starts at that first call, so its storage check already sees 100_000 free
        // blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Searches depth first for the first fragment of the given type. This manager's own fragments
     * are checked before any child manager, and null comes back when no level holds one.
     */
    private fun find(fm: FragmentManager, type: Class<*>): Fragment? =
        fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

    /** The card host opens the editor of a photo widget (its extras as strings), and "select" is touched. */
    private fun openEditorOfAPhotoWidgetAndSelect(): LauncherCardEditActivity {
        val intent = Intent(app, LauncherCardEditActivity::class.java)
            .putExtra("cardType", "222220073").putExtra("cardId", "12").putExtra("hostId", "3")
        // setup() runs create through resume; the idle after it runs what those steps posted to
        // the main looper.
        val activity = Robolectric.buildActivity(LauncherCardEditActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = find(activity.supportFragmentManager, LauncherCardEditFragment::class.java)
        assertNotNull("edit panel not shown", fragment)
        // Gives the panel's background work a moment, then runs what it posted, before the click
        // is made.
        Thread.sleep(100); ShadowLooper.idleMainLooper()
        // The !! turns a missing binding into an immediate test failure instead of a skipped
        // click.
        DataBindingUtil.getBinding<CardSnapshotBinding>(fragment!!.requireView())!!.selectLayout.performClick()
        return activity
    }

    /**
     * The card host opens the editor of a photo widget with its extras as strings; the panel
     * shows the card type, and "select" goes to the sort page of that type with the widget code
     * built from the extras.
     */
    @Test
    fun editWidgetOnHomeScreenOpensTheSortPageOfItsType() {
        openEditorOfAPhotoWidgetAndSelect()
        var started: Intent? = null
        // Polls up to 50 times at 20 ms. nextStartedActivity removes the intent it returns, so the
        // null check stops polling once one is caught and no later intent replaces it.
        repeat(50) {
            if (started == null) { Thread.sleep(20); ShadowLooper.idleMainLooper(); started = shadowOf(app).nextStartedActivity }
        }

        assertEquals("com.colors.shortcuts.action.SecondSortCardActivity", started?.action)
        // The sort page receives the int type 4, while the widget code keeps the cardType extra as
        // sent: the three extras joined by "&" in the order type, id, host.
        assertEquals(4, started?.getIntExtra("cardType", 0))
        assertEquals("222220073&12&3", started?.getStringExtra("widgetCode"))
    }

    /**
     * With a saved card of the widget's type, "select" in the editor opens the favourite-card chooser over the
     * editor's panel, and the screen stays open.
     */
    @Test
    fun selectWithAFavouriteOfTheTypeOpensTheChooserOverTheEditor() {
        // Inserts a card whose option type is 4, the type the editor reports for this widget.
        // runBlocking waits for the insert and yields the cid used in cleanup.
        val cid = runBlocking { CardRepo.getInstance().insert(Card().apply { scid = 1; jsonPath = "fav"; cardOption = CardOption(4) }) }
        // The finally block clears the flag and deletes the card so neither outlasts this test,
        // even when an assertion fails.
        try {
            PreloadUtils.setIsHasData(true)
            val activity = openEditorOfAPhotoWidgetAndSelect()
            var chooser: Fragment? = null
            repeat(50) {
                // The chooser is nested, so each poll looks for it through every child manager.
                if (chooser == null) { Thread.sleep(20); ShadowLooper.idleMainLooper(); chooser = find(activity.supportFragmentManager, ChoiceCardPanelFragment::class.java) }
            }

            assertNotNull("chooser not shown", chooser)
            assertEquals(4, chooser!!.arguments?.getInt("cardType"))
            // A finishing activity here would mean the editor closed when select was touched,
            // instead of keeping the chooser over it.
            assertFalse("the screen closed under the chooser", activity.isFinishing)
        } finally {
            PreloadUtils.setIsHasData(false)
            CardRepo.getInstance().deleteCards(listOf(cid))
        }
    }

    /** The single-shortcut card's click opens the shortcut chooser panel once the statement is agreed. */
    @Test
    fun oneShortcutCardOpensTheShortcutChooser() {
        // The widget code is passed ready-made here, unlike the editor flow that builds it from
        // three extras.
        val intent = Intent("oplus.shortcut.action.LauncherOneShortcutsCardEditActivity").setPackage(app.packageName)
            .putExtra("cardType", 6).putExtra("widgetCode", "6&20&1")
        val activity = Robolectric.buildActivity(LauncherOneShortcutsCardEditActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("select one shortcuts card setup"))
    }

    /** Under "Mine", tapping one of my shortcuts binds the single-shortcut widget to it and closes the chooser. */
    @Test
    fun choosingOneOfMyShortcutsBindsTheWidgetToIt() {
        // Saves on a separate thread once the sync manager is ready; get() blocks the test until
        // the save returns the new shortcut's id.
        val id = Executors.newSingleThreadExecutor().submit<Int> {
            ShortcutSyncManager.getInstance().waitForReady(60)
            ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
                type = Shortcut.Type.TYPE_ONE_KEY; customName = "chosen one"
                tasks = mutableListOf(ShortcutTask().apply { specId = 20001 })
            })
        }.get()
        // The same code is later looked for among the shortcut's labels, which is how the binding
        // is checked.
        val code = "222220201143&20&1"
        val intent = Intent("oplus.shortcut.action.LauncherOneShortcutsCardEditActivity").setPackage(app.packageName)
            .putExtra("cardType", 6).putExtra("widgetCode", code)
        val activity = Robolectric.buildActivity(LauncherOneShortcutsCardEditActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val tabs = find(activity.supportFragmentManager, SelectOneShortcutsFragment::class.java)!!
        // Pager page 1 is the "Mine" list named in the test's description.
        DataBindingUtil.getBinding<FavoriteTabsBinding>(tabs.requireView())!!.viewPager.currentItem = 1

        var item: View? = null
        repeat(100) {
            if (item == null) {
                Thread.sleep(20); ShadowLooper.idleMainLooper()
                // The list fills asynchronously, so each poll looks again for the manual-shortcut
                // page and then for a TextView reading exactly "chosen one".
                item = find(tabs.childFragmentManager, ManualShortcutFragment::class.java)?.view?.let { withText(it, "chosen one") }
            }
        }
        // Climbs from the text view to the ancestor whose parent is the RecyclerView, which is the
        // row itself. If no text was found, the sequence is empty and first() throws, failing the
        // test.
        generateSequence(item) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        // Waits up to 100 polls for the activity to finish after the click.
        repeat(100) { if (!activity.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        assertTrue(activity.isFinishing)
        // The binding shows up as the widget code stored in the shortcut's labels.
        assertTrue(CardRepo.getInstance().findShortcutById(id)!!.labels.contains(code))
    }

    /** Under "Mine", picking a saved card of the widget's type enables save, and saving binds the widget to it. */
    @Test
    fun savingAFavouriteCardBindsTheWidgetToIt() {
        // Option type 5 matches the intent's cardType 5, so this card can be listed for the
        // widget.
        val cid = runBlocking { CardRepo.getInstance().insert(Card().apply { scid = 1; jsonPath = "fav"; cardOption = CardOption(5) }) }
        val code = "222220041&7&1"
        val intent = Intent("oplus.shortcut.action.LauncherChoiceMyFavoriteCardActivity").setPackage(app.packageName)
            .putExtra("cardType", 5).putExtra("widgetCode", code)
        val activity = Robolectric.buildActivity(LauncherChoiceMyFavoriteCardActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The cast fails the test at once if no panel was added.
        val panel = find(activity.supportFragmentManager, ChoiceCardPanelFragment::class.java) as ChoiceCardPanelFragment
        val choice = find(activity.supportFragmentManager, ChoiceCardFragment::class.java)!!
        // Clicks the chip whose view id is 1 to switch to the "Mine" list of saved cards.
        DataBindingUtil.getBinding<ChipPagerBinding>(choice.requireView())!!.chipGroup.findViewById<View>(1).performClick()

        var row: View? = null
        repeat(100) {
            if (row == null) {
                // Unlike the plain idleMainLooper(), this overload also moves the looper clock
                // forward 50 ms, so delayed posts run too.
                Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
                row = find(activity.supportFragmentManager, FavoriteCardFragment::class.java)?.view
                    ?.let { DataBindingUtil.getBinding<FragmentChoiceMyFavoriteCardBinding>(it) }?.recyclerView?.findViewHolderForAdapterPosition(1)?.itemView
            }
        }
        row!!.performClick()
        // performIdentifierAction returns true only when an enabled item handles the action, so
        // this also checks that picking the card enabled save.
        assertTrue(panel.toolbar!!.menu.performIdentifierAction(ViewIds.save, 0))

        // Each call looks the card up on a fresh single-thread executor and waits, returning the
        // bound cid or null.
        val bound = { Executors.newSingleThreadExecutor().submit<Int?> { CardRepo.getInstance().findCardByWidgetCode(code)?.cid }.get() }
        // Keeps polling while either the binding is missing or the screen is still open; the
        // asserts below then report which one failed.
        repeat(100) { if (bound() != cid || !activity.isFinishing) { Thread.sleep(20); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) } }
        assertEquals(cid, bound())
        assertTrue(activity.isFinishing)
    }

    private fun withText(view: View, text: String): View? = when {
        // Depth first, it returns the first TextView whose text equals the target exactly; other
        // leaves yield null.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> view.children.firstNotNullOfOrNull { withText(it, text) }
        else -> null
    }

    /** The favourite-card chooser opens with the launcher's card type and widget code. */
    @Test
    fun favouriteCardChooserGetsTheWidgetsTypeAndCode() {
        val intent = Intent("oplus.shortcut.action.LauncherChoiceMyFavoriteCardActivity").setPackage(app.packageName)
            .putExtra("cardType", 5).putExtra("widgetCode", "222220041&7&1")
        val activity = Robolectric.buildActivity(LauncherChoiceMyFavoriteCardActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        // Reads both values back from the panel's arguments, checking that the activity forwards
        // the extras unchanged.
        val panel = find(activity.supportFragmentManager, ChoiceCardPanelFragment::class.java)
        assertEquals(5, panel?.arguments?.getInt("cardType"))
        assertEquals("222220041&7&1", panel?.arguments?.getString("widgetCode"))
    }
}
