package com.coloros.shortcuts.framework.service

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertEquals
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
import java.security.Provider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/** The Metis/scene stand-in calls back with shortcut ids; WorkManager's AutoShortcutWorker runs them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AutoShortcutWorkerTest {
    /** Robolectric has no AndroidKeyStore, where EncryptionUtil keeps the key for the ids in notification intents. */
    class AesKeys : KeyGeneratorSpi() {
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES")
    }

    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(object : Provider("AndroidKeyStore", "1", "") {
            init {
                put("KeyGenerator.AES", AesKeys::class.java.name)
                putService(object : Service(this, "KeyStore", "AndroidKeyStore", "", null, null) {
                    override fun newInstance(p: Any?): Any = Security.getProvider("SUN").getService("KeyStore", "PKCS12").newInstance(p)
                })
            }
        })
        // Started once the app's start-up sync has ended, so that pass cannot overwrite what the test saves.
        val synced = CountDownLatch(1)
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        ShortcutSyncManager.getInstance().addCallback(listener)
        RuntimeEnvironment.getApplication()
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
        // The scene service announces the triggers it detects once it has started: the time trigger becomes available.
        app.sendBroadcast(Intent("coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS").setPackage(app.packageName)
            .putIntegerArrayListExtra("support_resource_list", ArrayList((10100..10116) + listOf(10207, 10208))))
        assertTrue(waitFor { TriggerSpecRepository.getInstance().findById(10001)!!.isAvailable })
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val audio by lazy { app.getSystemService(AudioManager::class.java) }

    private fun auto(on: Boolean, percent: Int) = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = 2; customName = "auto$percent"; unused = false
        triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
        tasks = mutableListOf(ShortcutTask().apply { specId = 21004; configSettingValues = ConfigSettingValue.SeekBarValue().apply { progress = percent } })
        autoOpenState = on // switched on = its triggers registered
    })

    private fun fire(vararg ids: Int) {
        app.contentResolver.call(Uri.parse("content://com.coloros.shortcuts.provider"), "shortcut_execute", null,
            Bundle().apply { putIntegerArrayList("shortcutIds", ArrayList(ids.toList())) })
    }

    /** The scene service's callback: its policy-scene broadcast for scene 30030 carries the ids to run. */
    private fun fireFromSceneService(id: Int) = app.sendBroadcast(Intent("coloros.intent.action.POLICY_SCENE")
        .setPackage(app.packageName).putExtra("scene_id", 30030).putExtra("service_id", "execute")
        .putExtra("scene_data", Bundle().apply { putIntegerArrayList("shortcutIds", arrayListOf(id)) }))

    private fun waitFor(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return cond()
    }

    private fun works() = WorkManager.getInstance(app).getWorkInfosByTag("ShortcutWorkManager").get()
    private fun music() = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
    private fun volumeOf(p: Int) = Math.round((audio.getStreamMaxVolume(3) - audio.getStreamMinVolume(3)) * p / 100f) + audio.getStreamMinVolume(3)

    /** One app per test class: the engine keeps the first application's context for its tasks. */
    @Test
    fun firedAutomationsRunThroughTheWorkerWhenSwitchedOn() {
        PreloadUtils.resetAgreementDefaults()
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        // Switched off or unknown: no run, also when the worker is handed the id directly.
        fire(auto(false, 100), 424242)
        ShortcutWorkManager.enqueue(listOf(auto(false, 100)))
        waitFor { works().isNotEmpty() && works().all { it.state.isFinished } }
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, music())
        // Switched on: WorkManager's worker runs it, whether Metis (provider call) or the scene service fired it.
        var earlier = works().map { it.id }.toSet()
        fire(auto(true, 50))
        assertTrue(waitFor { works().any { it.id !in earlier && it.state == WorkInfo.State.SUCCEEDED } })
        assertTrue(waitFor { music() == volumeOf(50) })
        earlier = works().map { it.id }.toSet()
        fireFromSceneService(auto(true, 100))
        assertTrue(waitFor { works().any { it.id !in earlier && it.state == WorkInfo.State.SUCCEEDED } })
        assertTrue(waitFor { music() == volumeOf(100) })
    }
}
