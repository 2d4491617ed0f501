package com.coloros.shortcuts.framework.management

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.math.roundToInt
import android.os.Environment
import org.junit.After
import org.junit.Before
import java.time.Duration
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/** Shortcuts run through ShortcutManager, as the My tab runs a one-key shortcut: order, record, error path. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShortcutManagerTest {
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
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val audio by lazy { app.getSystemService(AudioManager::class.java) }

    /** Runs a one-key shortcut of media-volume tasks; returns its id once the run is recorded (the end of a run). */
    private fun run(vararg configs: ConfigSettingValue?): Int {
        ShortcutSyncManager.getInstance().waitForReady(60)
        PreloadUtils.resetAgreementDefaults()
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 1; customName = "run"; unused = false
            tasks = configs.map { c -> ShortcutTask().apply { specId = 21004; configSettingValues = c } }.toMutableList()
        })
        val manager = ShortcutManager.getInstance(app)
        assertTrue(manager.executeOneKeyShortcut(ShortcutRepo.getInstance().findById(id), "test"))
        fun recorded() = ShortcutRecordRepo.getInstance().getAllRecordItems().any { it.shortcut.id == id }
        val end = System.currentTimeMillis() + 15_000
        while (!recorded() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(recorded())
        return id
    }

    private fun volume(p: Int) = ConfigSettingValue.SeekBarValue().apply { progress = p }

    /** The app's overlay toast goes away after its duration: let it, so no window outlives the test. */
    @After
    fun dismissToast() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /** One app per test class: the engine keeps the first application's context for its tasks. */
    @Test
    fun tasksRunInOrderAndAFailingTaskEndsTheRunWithANotification() {
        val id = run(volume(20), volume(80))
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val min = audio.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        assertEquals(((max - min) * 0.8f).roundToInt() + min, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(!ShortcutManager.getInstance(app).hasOneKeyRunning(id))
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
        // A task whose config is of the wrong kind throws inside the task: the run still ends, with a notification.
        run(volume(10), ConfigSettingValue.MultipleChoiceValue())
        assertTrue(shadowOf(nm).allNotifications.isNotEmpty())
        assertTrue(!ShortcutManager.getInstance(app).executeOneKeyShortcut(null, "test"))
    }
}
