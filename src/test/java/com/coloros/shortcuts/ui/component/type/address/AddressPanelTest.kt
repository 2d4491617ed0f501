/*
 * Drives the home-place trigger panel of a saved automation's editor under Robolectric and checks
 * what the stored trigger holds. The setup waits for the start's sync and the trigger specs, cuts
 * the spec table down to the time and home triggers, saves an automation, opens its editor, taps
 * home in the trigger catalogue and accepts the scene service agreement to reach the home sheet.
 * Each test calls setAndSave, which answers the sheet's selectors through the activities they
 * start, finishes the panel, saves the editor and reads the stored trigger back. Database calls go
 * through background, off the test thread.
 */
package com.coloros.shortcuts.ui.component.type.address

import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.component.ComponentFragment
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

/**
 * The application is built lazily, at the setup's getApplication call, so the listener and storage
 * stats registered before it are in place when the app starts.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AddressPanelTest {

    private lateinit var editor: EditAutoShortcutActivity
    private lateinit var sheet: Fragment
    /**
     * The saved automation's id, used to open the editor and to read its triggers back.
     */
    private var id = 0

    /**
     * The device's scene service supports intermediate automations (level 3 and up), so the catalogue shows the newer
     * "home" trigger 10024. In the editor of a saved automation ("at 8:00") the user picks it from the catalogue.
     */
    @Before
    fun pickHomeFromTheCatalogue() {
        // Added before the app is fetched, so a sync that ends during the start still counts the
        // latch down.
        val synced = CountDownLatch(1)
        ShortcutSyncManager.getInstance().addCallback(object : ShortcutSyncManager.SyncListener {
            override fun onSyncChanged() = synced.countDown()
        })
        // Registered before the start, since the app exits at start when it finds no free space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val app = RuntimeEnvironment.getApplication()
        synced.await(60, TimeUnit.SECONDS)
        // Polls up to 500 times, sleeping 20 ms while the trigger spec table is empty, so about 10
        // s at most; if the specs never arrive, findById(...)!! below throws.
        repeat(500) { if (background { TriggerSpecRepository.getInstance().findAll() }.isEmpty()) Thread.sleep(20) }
        PreloadUtils.resetAgreementDefaults()
        // the built-in time and home triggers, available with the device's scene service
        val specs = background { listOf(10001, 10024).map { TriggerSpecRepository.getInstance().findById(it)!! } }
        // With just these two specs, the catalogue lists a category header, time and home: the
        // three rows checked below.
        background { AppDbManager.getInstance().getTriggerSpecDao().replaceAll(specs) }
        id = background { ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "auto"; unused = false
            tasks = mutableListOf(ShortcutTask().apply { specId = 20003; configSettingValues = ConfigSettingValue.ListOptionsValue().apply { value = "enable" } })
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001; configSettingValue = ConfigSettingValue.TimeValue().apply { time = 480; isTimePoint = true } })
        }) }
        editor = Robolectric.buildActivity(EditAutoShortcutActivity::class.java,
            Intent(app, EditAutoShortcutActivity::class.java).putExtra("key_shortcut_id", id)).setup().get()
        await("automation loaded") { editor.getEditViewModel().getShortcutData().value }
        // Taps are spaced a second apart, since the app drops taps within 500 ms of the previous
        // one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "trigger"); putString("key_from", editor.from); putString("task_type", "") })
        val list = await("catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java)?.view?.let { recycler(it) }?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        assertEquals(3, list.adapter?.itemCount) // category header, time, home
        // Laid out at 1080 × 2000 px so the rows get view holders for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Position 2 is home: 0 is the header, 1 the time trigger.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Picking home first shows the scene service agreement; its positive button accepts it.
        await("scene service agreement") { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        sheet = await("home panel") { editor.supportFragmentManager.findFragmentByTag("arriveHomeOrCompany") }
    }

    /**
     * Runs work on a new single-thread executor and blocks until it returns; an exception thrown
     * by work comes back wrapped by get.
     */
    private fun <T> background(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    /**
     * Depth-first search for the first RecyclerView, children taken in index order; null when
     * there is none.
     */
    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    private fun toolbar(v: View): COUIToolbar? = v as? COUIToolbar
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { toolbar(g.getChildAt(it)) } }

    /**
     * Opens a row of the home panel, gives each listed selector its answer, turns the "nearby" Wi-Fi switch on if asked,
     * saves, then saves the editor.
     */
    private fun setAndSave(row: Int, answers: Map<String, String>, wlanSwitchOn: Boolean = false): ConfigSettingValue.ActionListOptionsValue {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // row is the view id of one of the home sheet's choices, arrive or nearby; clicking it
        // leads to the place settings awaited next.
        await("rows") { find(sheet.childFragmentManager, AddressContentFragment::class.java)?.view }.findViewById<View>(row).performClick()
        val place = await("place settings") { find(sheet.childFragmentManager, WhenAddressArriveFragment::class.java) as? WhenAddressArriveFragment }
        val category = place.findPreference<PreferenceGroup>("address_setting_category")!!
        val wlan = editor.getString(StringResources.home_wlan)
        // Keys double as the result extra names; "wifi_name" maps to the row titled with the home
        // Wi-Fi string, or to null if no row has that title, which makes the !! below throw.
        val rows = mapOf("address" to place.findPreference<Preference>("spec_name_home_address")!!,
            "wifi_name" to (0 until category.preferenceCount).map { category.getPreference(it) }.firstOrNull { it.title == wlan })
        for ((extra, answer) in answers) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            rows[extra]!!.performClick()
            val request = shadowOf(editor).nextStartedActivityForResult
            assertEquals("home", request.intent.getStringExtra("scene"))
            // Answers with RESULT_OK and one extra named after the row, e.g. "address" → "home
            // street"; idling lets the panel handle it.
            shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(extra, answer))
            ShadowLooper.idleMainLooper()
        }
        if (wlanSwitchOn) {
            val accuracy = editor.getString(StringResources.choose_wlan_to_improve_accuracy)
            (0 until category.preferenceCount).map { category.getPreference(it) }.first { it.title == accuracy }.performClick()
            ShadowLooper.idleMainLooper()
        }
        val panel = find(sheet.childFragmentManager, AddressSettingContentFragment::class.java)!!
        val finish = await("finish enabled") { panel.requireView().findViewById<View>(ViewIds.finish_bt).takeIf { it.isEnabled } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        finish.performClick()
        // Saving waits until home trigger 10024 has reached the editor's shortcut data.
        await("trigger in the automation") { editor.getEditViewModel().getShortcutData().value?.triggers?.any { it.specId == 10024 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val bar = toolbar(editor.window.decorView)!!
        // performIdentifierAction returns true when the menu found and ran the item.
        await("editor's save enabled") { bar.menu.findItem(ViewIds.save).takeIf { it.isEnabled } }
        assertTrue(bar.menu.performIdentifierAction(ViewIds.save, 0))
        // Polls the repository, off the test thread, until trigger 10024 is stored under this
        // automation's id.
        val saved = await("saved") { background { ShortcutTriggerRepo.getInstance().findByShortcutId(id) }.firstOrNull { it.specId == 10024 } }
        return saved.configSettingValue as ConfigSettingValue.ActionListOptionsValue
    }

    /** "Arrive" needs the home place and the home Wi-Fi; both land in the saved automation (option 0). */
    @Test
    fun arriveHomeIsSavedWithPlaceAndWlan() {
        // Both answers go into the description, joined by a space: "home street" and "home-ap"
        // give "home street home-ap".
        val value = setAndSave(ViewIds.arrive, mapOf("address" to "home street", "wifi_name" to "home-ap"))
        assertEquals(0, value.index)
        assertEquals("home street home-ap", value.des)
        assertTrue(value.wlanOpen)
    }

    /** "Nearby" needs the place alone: with the Wi-Fi switch off, the place is saved alone (option 1). */
    @Test
    fun nearbyHomeIsSavedWithThePlaceAlone() {
        val value = setAndSave(ViewIds.arrive_near, mapOf("address" to "home street"))
        assertEquals(1, value.index)
        assertEquals("home street", value.des)
        assertEquals(false, value.wlanOpen)
    }

    /** "Nearby" with the Wi-Fi switch on but no Wi-Fi picked: the place is saved alone, not with the placeholder text. */
    @Test
    fun nearbyHomeWithTheWlanSwitchOnButNoWlanSavesThePlaceAlone() {
        // The switch alone, with no Wi-Fi answered, leaves wlanOpen false and the description the
        // place alone.
        val value = setAndSave(ViewIds.arrive_near, mapOf("address" to "home street"), wlanSwitchOn = true)
        assertEquals(1, value.index)
        assertEquals("home street", value.des)
        assertEquals(false, value.wlanOpen)
    }
}
