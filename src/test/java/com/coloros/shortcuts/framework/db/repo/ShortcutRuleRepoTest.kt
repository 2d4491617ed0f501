package com.coloros.shortcuts.framework.db.repo

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.shortcut.trigger.TimeTriggerRule
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.AppDbManager
import com.coloros.shortcuts.framework.db.entity.ConfigBean
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.register.metis.rule.TriggerRuleGenerate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowStatFs

/**
 * With the Metis back end: the trigger rules registered for the automations follow the database
 * (shortcut_rule). The back end is chosen once per process from the meta-data of an installed
 * com.oplus.metis, so the package is installed before the lazily started app reads it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutRuleRepoTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // Installed before the app starts; the package manager's table is one for the whole test.
        Shadow.extract<ShadowPackageManager>(Shadow.newInstanceOf("android.app.ApplicationPackageManager")).installPackage(PackageInfo().apply {
            packageName = "com.oplus.metis"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.oplus.metis"
                metaData = Bundle().apply { putInt("shortcut_awareness_compat_version", 1) }
            }
        })
        // Started once the app's start-up sync has ended: it rewrites the availability of saved shortcuts.
        val synced = CountDownLatch(1)
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        ShortcutSyncManager.getInstance().addCallback(listener)
        RuntimeEnvironment.getApplication()
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun rules(id: Int) = AppDbManager.getInstance().getShortcutRuleDao().selectByIds(listOf(id))

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(cond())
    }

    @Test
    fun rulesAreAddedForSwitchedOnAutomationsAndRemovedWhenSwitchedOff() {
        PreloadUtils.resetAgreementDefaults()
        // The rules are built from the rule templates of the remote config, loaded at start.
        waitFor { RomUpdateManager.getConfig("app_metis_rules_dynamic_config_list") != null }
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 2; customName = "wifi"; unused = false
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10003 })
            tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
            autoOpenState = true // registers the triggers set above
        })
        waitFor { rules(id).isNotEmpty() && rules(id).all { it.rule.contains("trigger 10003") } }
        // Metis asks for every automation's rules again.
        AppDbManager.getInstance().getShortcutRuleDao().deleteAll()
        app.contentResolver.call(Uri.parse("content://com.coloros.shortcuts.provider"), "pull_up_shortcut_and_register_to_metis", null, Bundle())
        waitFor { rules(id).isNotEmpty() }
        ShortcutRepo.getInstance().updateShortcut(ShortcutRepo.getInstance().findById(id)!!.apply { autoOpenState = false })
        waitFor { rules(id).isEmpty() }
    }

    /** Metis reads the rule times, so they keep ASCII digits under a language with other digits. */
    @Test
    fun timeRulesKeepAsciiDigitsInArabic() {
        PreloadUtils.resetAgreementDefaults()
        waitFor { RomUpdateManager.getConfig("app_metis_rules_dynamic_config_list") != null }
        val default = Locale.getDefault()
        Locale.setDefault(Locale("ar"))
        try {
            val rules = TimeTriggerRule().generateSingleRules(ConfigBean().apply { isTimePoint = true; repeatType = 1; multiTime = listOf("545") })
            assertEquals(listOf("trigger 10001 template_every_day 09:05:00"), rules)
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun aTriggerWithoutRuleHeadsAddsNoEmptyRules() {
        PreloadUtils.resetAgreementDefaults()
        waitFor { RomUpdateManager.getConfig("app_metis_rules_dynamic_config_list") != null }
        val wifi = ShortcutTrigger().apply { specId = 10003 }
        assertTrue(TriggerRuleGenerate().generateRules(Shortcut().apply { type = 2; triggers = mutableListOf(wifi) }).isNotEmpty())
        // A Bluetooth trigger with no device chosen gives no rule head; the Wi-Fi trigger after it gives one.
        val rules = TriggerRuleGenerate().generateRules(Shortcut().apply {
            type = 2; triggers = mutableListOf(ShortcutTrigger().apply { specId = 10006 }, wifi)
        })
        assertTrue(rules.all { it.ruleName.isNotEmpty() && it.rule.isNotEmpty() })
    }
}
