/*
 * Puts two launchable apps on the device, adds the "open app" task to a new one-key shortcut,
 * searches the app panel for "Not", picks Notes and saves. Along the way it re-posts the panel's
 * app list unchanged to check that the list keeps one header over the two apps. The saved task is
 * found by its value type and checked for spec id, package, label and the OPEN type.
 */
package com.coloros.shortcuts.ui.component.type.search

import com.coloros.shortcuts.ui.component.NewShortcutCatalogue
import com.coloros.shortcuts.ui.component.clickRow
import com.coloros.shortcuts.ui.component.startAfterSync
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.find
import com.coloros.shortcuts.ui.component.first
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.searchview.COUISearchBar
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SearchAppPanelTest {

    /** Two other apps on the launcher; the start has synced its catalogues. */
    @Before
    fun startWithTwoApps() {
        startAfterSync { app ->
            for ((pkg, label) in listOf("org.example.notes" to "Notes", "org.example.maps" to "Maps")) {
                // Each package gets an ApplicationInfo with nonLocalizedLabel, so its label reads
                // "Notes" or "Maps" without string resources.
                shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
                })
                val main = ComponentName(pkg, "$pkg.Main")
                shadowOf(app.packageManager).addActivityIfNotPresent(main)
                // A MAIN/LAUNCHER filter on the Main activity makes the package show up when
                // launcher activities are queried.
                shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
        }
    }

    /**
     * In a new one-key shortcut the user adds "open app", types "Not" in the app search panel, picks
     * Notes from the results and saves: the shortcut holds the app as an "open" single choice. The app list
     * delivered again to the panel (the same list set anew) still shows one header over the two apps.
     */
    @Test
    fun pickedAppIsSavedAsTheOpenAppTask() {
        val catalogue = NewShortcutCatalogue(RuntimeEnvironment.getApplication())
        val editor = catalogue.editor
        val model = catalogue.model
        catalogue.pick(23002)

        val search = await("app search panel") { find(editor.supportFragmentManager, SearchAppFragment::class.java)?.view }
        val list = await("app list") { search.findViewWithTag<RecyclerView>("data_recycler_view")?.takeIf { it.adapter?.itemCount == 3 } } // header + 2 apps
        val apps = ViewModelProvider(find(editor.supportFragmentManager, SearchAppFragment::class.java)!!)[SearchAppViewModel::class.java].liveData
        // Setting the LiveData to its own value delivers the same list again to observers; the
        // item count must stay 3, so a second delivery adds no extra header.
        apps.value = apps.value
        ShadowLooper.idleMainLooper()
        assertEquals(3, list.adapter!!.itemCount)
        val bar = first(search, COUISearchBar::class.java)!!
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        bar.performClick()
        // Typing "Not" matches "Notes" but not "Maps", so the result list has exactly one row.
        bar.searchEditText.setText("Not")
        val results = search.findViewById<RecyclerView>(ViewIds.resultList)
        assertEquals(1, results.adapter!!.itemCount)
        clickRow(results, 0)
        await("task in the shortcut") { model.shortcutLiveData.value?.tasks?.any { it.specId == 23002 } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The first COUIButton in the editor's window is the one that saves the shortcut in these
        // tests.
        first(editor.window.decorView, COUIButton::class.java)!!.performClick()

        // The task is found by its SingleChoiceValue type rather than by spec id; the spec id is
        // asserted afterwards.
        val task = await("saved") { ShortcutRepo.getInstance().findAll().flatMap { it.tasks }.firstOrNull { it.configSettingValues is ConfigSettingValue.SingleChoiceValue } }
        val value = task.configSettingValues as ConfigSettingValue.SingleChoiceValue
        assertEquals(23002, task.specId)
        assertEquals("org.example.notes", value.value)
        assertEquals("Notes", value.name)
        assertEquals(ConfigSettingValue.SingleChoiceValue.OPEN, value.type)
    }
}
