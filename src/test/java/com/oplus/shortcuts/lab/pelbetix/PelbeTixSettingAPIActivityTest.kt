package com.oplus.shortcuts.lab.pelbetix

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import app.resource.ViewIds
import com.garberex.appcompat.chip.COUIChip
import com.garberex.appcompat.chip.COUIChipGroup
import com.oplus.shortcuts.lab.repo.NewsPrefOptionRepo
import org.junit.Assert.assertEquals
import androidx.fragment.app.DialogFragment
import com.coloros.shortcuts.base.utils.PreloadUtils
import net.api.ServerConfig
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import server.StandInServer

/** The news preferences page (no in-app opener; reached by its component) is a sheet; closing it closes the page. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PelbeTixSettingAPIActivityTest {

    private val server = StandInServer(StandInServer.defaultDataDir())

    @Before
    fun setUp() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        System.setProperty("robolectric.bindRealServices", "true")
        // the app's AI clients keep the base URL they were built with: reuse the port an earlier test gave them
        val port = System.getProperty(ServerConfig.KEY_AI_BASE_URL)?.let { java.net.URI(it).port } ?: 0
        System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:${server.start(port)}/")
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
        server.stop()
    }

    @Test
    fun agreedUserSeesThePreferencesSheetAndClosingItClosesThePage() {
        val app = RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        val intent = Intent().setComponent(ComponentName(app, PelbeTixSettingAPIActivity::class.java))

        val activity = Robolectric.buildActivity(PelbeTixSettingAPIActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("prefers") as DialogFragment
        assertFalse(activity.isFinishing)

        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }

    /** Idles the main looper until [done] holds or ~10 s pass. */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens the page and waits for its sheet to list the category chips. */
    private fun openChips(): List<COUIChip> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent().setComponent(ComponentName(app, PelbeTixSettingAPIActivity::class.java))
        val activity = Robolectric.buildActivity(PelbeTixSettingAPIActivity::class.java, intent).setup().get()
        val sheet = activity.supportFragmentManager.findFragmentByTag("prefers") as DialogFragment
        fun chips() = sheet.dialog!!.window!!.decorView.findViewById<COUIChipGroup>(ViewIds.chip_group)
            .let { group -> (0 until group.childCount).map { group.getChildAt(it) as COUIChip } }
        await { chips().isNotEmpty() }
        return chips()
    }

    /** The sheet lists the server's news categories as chips; a category unticked and saved stays unticked. */
    @Test
    fun sheetListsTheServersCategoriesAndKeepsASavedPick() {
        RuntimeEnvironment.getApplication()
        PreloadUtils.resetAgreementDefaults()
        // a first opening fetches the server's categories
        openChips()
        await { NewsPrefOptionRepo.instance.getCachedJson().isNotEmpty() }

        val chips = openChips()
        assertEquals(listOf("Technology", "Sports", "Science"), chips.map { it.text.toString() })
        assertTrue(chips.all { it.isChecked && it.isShown })
        chips[1].performClick()
        chips[1].rootView.findViewById<View>(ViewIds.save).performClick()
        await { NewsPrefOptionRepo.instance.getSubscribedCategories().none { it.name == "Sports" } }

        assertEquals(listOf(true, false, true), openChips().map { it.isChecked })
    }
}

