package com.coloros.shortcuts.framework.db.repo

import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/**
 * E3 with the Metis back end: the trigger rules registered for the automations follow the database
 * (shortcut_rule). Pending: the back end is chosen once per process from the meta-data of an
 * installed com.oplus.metis, which a test cannot install before the lazily started app reads it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutRuleRepoTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun rules(id: Int) = AppDbManager.getInstance().getShortcutRuleDao().selectByIds(listOf(id))

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(cond())
    }

    @Test
    fun rulesAreAddedForSwitchedOnAutomationsAndRemovedWhenSwitchedOff() {
        ShortcutSyncManager.getInstance().waitReady()
        PreloadUtils.resetAgreementDefaults()
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 2; customName = "wifi"; unused = false
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10003 })
            tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
            autoOpenState = true // registers the triggers set above
        })
        app.contentResolver.call(Uri.parse("content://com.coloros.shortcuts.provider"), "pull_up_shortcut_and_register_to_metis", null, Bundle())
        waitFor { rules(id).isNotEmpty() }
        ShortcutRepo.getInstance().updateShortcut(ShortcutRepo.getInstance().findById(id)!!.apply { autoOpenState = false })
        ShortcutRuleRepo.getInstance().updateRulesBaseOnShortcutIds(listOf(id))
        waitFor { rules(id).isEmpty() }
    }
}
