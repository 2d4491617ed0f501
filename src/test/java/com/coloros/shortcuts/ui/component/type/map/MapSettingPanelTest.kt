/*
 * Drives the map setting panel in a saved automation's editor and checks what the database or
 * screen ends up showing. openEditor opens the editor with location granted, and
 * pickNavigationTask shows the navigation task's panel through ComponentViewManager. One test
 * registers a single MapManager place, types into the search field, picks the suggestion and a map
 * app, saves the panel and then the editor, and reads the stored LocationValue back by shortcut
 * id. The other test cuts the network first and looks for the message among window-manager views.
 */
package com.coloros.shortcuts.ui.component.type.map

import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import com.coloros.shortcuts.ui.component.SavedAutomationEditor
import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.mapcom.frame.MapManager
import com.coloros.maplib.model.OppoLatLng
import com.coloros.maplib.model.OppoPoiInfo
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TaskSpecRepo
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.widget.MapSettingBottomSheetDialogFragment
import com.garberex.appcompat.toolbar.COUIToolbar
import configui.TaskConfigUiModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MapSettingPanelTest {

    private lateinit var activity: EditAutoShortcutActivity
    /**
     * Id of the saved automation returned by SavedAutomationEditor.open; the first test re-reads
     * that shortcut from ShortcutRepo to see what was stored.
     */
    private var shortcutId = 0

    /**
     * The editor of a saved automation ("at 8:00: do not disturb on") is opened, with location granted.
     */
    @Before
    fun openEditor() {
        DeviceKeyStore.install()
        // The lambda gets the application and grants both location permissions; the returned pair
        // gives the editor activity and the automation's id.
        val (editor, id) = SavedAutomationEditor.open { app ->
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        activity = editor; shortcutId = id
    }

    /** What the component panel does when the user picks the task "navigation". */
    private fun pickNavigationTask() {
        // A bare task of spec 24001 with its spec loaded from TaskSpecRepo, which show2 opens as a
        // panel on the editor.
        val task = ShortcutTask().apply { specId = 24001; spec = TaskSpecRepo.getInstance().getTaskSpecById(24001) }
        ComponentViewManager.getInstance().show2(activity, TaskConfigUiModel(task))
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    }

    /** A place typed and picked in the map panel, with the map app chosen there, is saved with the automation. */
    @Test
    fun pickedPlaceIsSavedWithTheAutomation() {
        // The only place MapManager knows here; its name, address, city, id and coordinates are
        // the values asserted after saving.
        MapManager.addPlace(OppoPoiInfo("Central Library", "1 Library Road", "Springfield", "poi-7", OppoLatLng(22.54, 114.05)))
        pickNavigationTask()
        val sheet = await("map sheet") { find(activity.supportFragmentManager, MapSettingBottomSheetDialogFragment::class.java) }
        val content = await("map panel") { find(sheet.childFragmentManager, MapSettingFragment::class.java)?.view }
        // The panel counts as ready once no view with the id stub_map_view is left in its tree.
        await("map shown") { content.findViewById<View>(ViewIds.stub_map_view) == null }
        val input = first(content, AutoCompleteTextView::class.java)!!
        input.setText("library")
        val suggestions = await("suggestions") { input.adapter?.takeIf { it.count > 0 } }
        // A suggestion reads as city followed by name with no separator: "Springfield" + "Central
        // Library" gives "SpringfieldCentral Library".
        assertEquals(listOf("SpringfieldCentral Library"), (0 until suggestions.count).map { suggestions.getItem(it).toString() })
        input.showDropDown()
        ShadowLooper.idleMainLooper()
        assertTrue(input.isPopupShowing)
        input.listSelection = 0
        input.performCompletion() // the user taps the suggestion
        assertEquals("SpringfieldCentral Library", input.text.toString())
        val panel = find(sheet.childFragmentManager, MapSettingPanelFragment::class.java) as MapSettingPanelFragment
        // The save icon is awaited as enabled, which here follows picking the place.
        await("place picked") { panel.saveIcon?.isEnabled }
        val apps = first(content, RecyclerView::class.java)!!
        // RecyclerView makes view holders only during layout, so the list is measured and laid out
        // before a holder is looked up by position.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        apps.layout(0, 0, 1080, 2000)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Adapter position 2 is the row whose choice is stored as mapValue "baidu" in the final
        // assertion.
        apps.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // the second map app
        assertTrue(panel.toolbar.menu.performIdentifierAction(panel.saveIcon!!.itemId, 0))
        await("task in the automation") { activity.getEditViewModel().getShortcutData().value?.tasks?.any { it.specId == 24001 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The editor's own save; the repo read below waits for this to write the automation.
        first(activity.window.decorView, COUIToolbar::class.java)!!.menu.performIdentifierAction(ViewIds.save, 0)

        val saved = await("saved") { ShortcutRepo.getInstance().findById(shortcutId)?.tasks?.firstOrNull { it.specId == 24001 }?.configSettingValues }
        val value = saved as ConfigSettingValue.LocationValue
        assertEquals(listOf("Central Library", "1 Library Road", "Springfield", "poi-7", "baidu"),
            listOf(value.name, value.address, value.city, value.poiId, value.mapValue))
        assertEquals(22.54, value.latitude, 1e-9)
        assertEquals(114.05, value.longitude, 1e-9)
    }

    /** Offline, the map panel tells the user there is no network as it opens. */
    @Test
    fun offlineMapPanelSaysNoNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Together these make ConnectivityManager report no active default network and no active
        // network info.
        shadowOf(cm).setDefaultNetworkActive(false)
        shadowOf(cm).setActiveNetworkInfo(null)
        pickNavigationTask()
        // The message is looked for in every view added to the window manager, each checked by its
        // first TextView.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))
        await("no network message") { windows.views.any { first(it, TextView::class.java)?.text?.toString() == "No network" } }
    }
}
