/*
 * Drives the app's content provider the way another app would, through ContentResolver.call and
 * query on the provider URI, and checks each answer against the repositories behind it. Setup
 * gives Robolectric free storage and an AndroidKeyStore provider, starts the app, waits for its
 * start-up sync, and then broadcasts the scene service's start until trigger 10001 reads as
 * available. Shortcuts are saved with oneKey or with ShortcutRepo directly, then run or switched
 * through provider methods. Effects that land later, such as run records or a Settings value, are
 * polled with waitFor, which idles the main looper between checks and fails after ten seconds.
 */
package com.coloros.shortcuts.framework.db

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRecordRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.TriggerSpecRepository
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import org.junit.After
import org.junit.Before
import java.time.Duration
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

/** What other apps reach through content://com.coloros.shortcuts.provider. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppDataProviderTest {
    /** Robolectric has no AndroidKeyStore, where EncryptionUtil keeps the key for the ids in notification intents. */
    class AesKeys : KeyGeneratorSpi() {
        /**
         * The init variants ignore their arguments, so every key comes from engineGenerateKey at
         * one fixed size.
         */
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * Fills 32 random bytes, a 256-bit AES key, so each generated key is different.
         */
        override fun engineGenerateKey(): SecretKey = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES")
    }

    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        // The arguments are path, block count, free blocks and available blocks, so 100000 blocks
        // are reported, all of them free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        // The provider is registered only when none with that name exists, so setups that repeat
        // in one JVM never add it twice. addProvider appends it at the lowest priority.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(object : Provider("AndroidKeyStore", "1", "") {
            init {
                // Maps KeyGenerator.AES to AesKeys by class name, and the JCA creates an instance
                // through its no-argument constructor.
                put("KeyGenerator.AES", AesKeys::class.java.name)
                // The KeyStore service hands each request to the PKCS12 keystore from the SUN
                // provider, so the app's keys are kept in a PKCS12 store.
                putService(object : Service(this, "KeyStore", "AndroidKeyStore", "", null, null) {
                    override fun newInstance(p: Any?): Any = Security.getProvider("SUN").getService("KeyStore", "PKCS12").newInstance(p)
                })
            }
        })
        // Started once the app's start-up sync has ended, so that pass cannot overwrite what the test saves.
        val synced = CountDownLatch(1)
        // Counts down on the first sync change. Later calls leave the latch at zero.
        val listener = object : ShortcutSyncManager.SyncListener { override fun onSyncChanged() = synced.countDown() }
        // Adding the listener before the app is created means the start-up sync's signal cannot be
        // missed.
        ShortcutSyncManager.getInstance().addCallback(listener)
        // With LazyApplication on, this call is what creates the application and so starts its
        // sync.
        RuntimeEnvironment.getApplication()
        // The await result is not checked, so a sync that never signals only delays setup by 60
        // seconds and does not fail it.
        synced.await(60, TimeUnit.SECONDS)
        ShortcutSyncManager.getInstance().removeCallback(listener)
        // The scene service announces the triggers it detects once it has started.
        app.sendBroadcast(Intent("coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS").setPackage(app.packageName)
            .putIntegerArrayListExtra("support_resource_list", ArrayList((10100..10116) + listOf(10207, 10208))))
        // The !! fails setup if spec 10001 is absent, and waitFor fails it if the spec never
        // becomes available.
        waitFor { TriggerSpecRepository.getInstance().findById(10001)!!.isAvailable }
    }

    /**
     * Lazy, so the application is fetched on first use, which comes after setup has created it.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val uri = Uri.parse("content://com.coloros.shortcuts.provider")

    /**
     * Saves a type 1 shortcut with this tag as both tag and name, and one 21004 task per percent,
     * each task using that value as its seek-bar progress. oneKey("e1", 50) gives one task at
     * progress 50. The tests use saveShortcut's return value as the shortcut id.
     */
    private fun oneKey(tag: String, vararg percents: Int) = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
        type = 1; this.tag = tag; customName = tag; unused = false
        tasks = percents.map { p -> ShortcutTask().apply {
            specId = 21004; configSettingValues = ConfigSettingValue.SeekBarValue().apply { progress = p } } }.toMutableList()
    })

    /**
     * The arg string is null, so the method name and the extras bundle carry the whole request.
     * The Bundle that comes back may be null.
     */
    private fun call(method: String, extras: Bundle?) = app.contentResolver.call(uri, method, null, extras)

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper on each pass, so posted work can run before the next check.
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        // A final check that fails the test if the condition is still false at the deadline.
        assertTrue(cond())
    }

    /** The app's overlay toast goes away after its duration: let it, so no window outlives the test. */
    @After
    fun dismissToast() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    @Test
    fun execManualShortcutRunsItsTasksAndRecordsTheRun() {
        // The sync is awaited and the agreement reset to its defaults before the shortcut is saved
        // and run.
        ShortcutSyncManager.getInstance().waitForReady(60)
        PreloadUtils.resetAgreementDefaults()
        val id = oneKey("e1", 50)
        val result = call("execManualShortcut", Bundle().apply { putString("tag", "e1"); putString("callFrom", "test") })
        // 1 means the run was accepted. The record appears later, so it is polled below.
        assertEquals(1, result!!.getInt("result"))
        waitFor { ShortcutRecordRepo.getInstance().getAllRecordItems().any { it.shortcut.id == id } }
    }

    @Test
    fun execManualShortcutAnswersByTheShortcutState() {
        ShortcutSyncManager.getInstance().waitForReady(60)
        PreloadUtils.resetAgreementDefaults()
        fun run(tag: String) = call("execManualShortcut", Bundle().apply { putString("tag", tag) })!!.getInt("result")
        // An unknown tag answers -1.
        assertEquals(-1, run("no-such-tag"))
        val id = oneKey("off", 10)
        ShortcutRepo.getInstance().updateShortcut(ShortcutRepo.getInstance().findById(id)!!.apply { available = false })
        // A shortcut whose available flag is false answers -4.
        assertEquals(-4, run("off"))
        // With no extras the call returns no Bundle at all, while setAutoShortcutEnableSetting
        // answers -5 in that case.
        assertEquals(null, call("execManualShortcut", null))
        // Without the statement agreed the app opens instead of running: still 1, and no record.
        PreloadUtils.clearAllPrivacy()
        val other = oneKey("unagreed", 10)
        assertEquals(1, run("unagreed"))
        // This is checked at once, not polled, so it shows only that no record exists at this
        // moment.
        assertTrue(ShortcutRecordRepo.getInstance().getAllRecordItems().none { it.shortcut.id == other })
    }

    @Test
    fun queriesAndSwitchFollowTheDatabase() {
        ShortcutSyncManager.getInstance().waitForReady(60)
        PreloadUtils.resetAgreementDefaults()
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = 2; customName = "auto"; autoOpenState = false
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10001 })
            tasks = mutableListOf(ShortcutTask().apply { specId = 20015 })
        })
        // Walks the cursor row by row until the saved id turns up. use closes the cursor even when
        // the assertion throws.
        app.contentResolver.query(Uri.withAppendedPath(uri, "shortcut"), null, null, null, null)!!.use { c ->
            assertTrue(generateSequence { if (c.moveToNext()) c.getInt(c.getColumnIndexOrThrow("_id")) else null }.any { it == id })
        }
        assertNotNull(app.contentResolver.query(Uri.withAppendedPath(uri, "ShortcutTrigger"), null, null, null, null))
        // An unknown path gives a null cursor, not an empty one.
        assertEquals(null, app.contentResolver.query(Uri.withAppendedPath(uri, "nothing"), null, null, null, null))
        // The projection has only _id, so index 0 reads the spec id of each supported task.
        app.contentResolver.query(Uri.withAppendedPath(uri, "shortcut/all_support_tasks"), arrayOf("_id"), null, null, null)!!.use { c ->
            assertTrue(generateSequence { if (c.moveToNext()) c.getInt(0) else null }.any { it == 21004 })
        }
        // Turning the switch on answers with the shortcut's own id, and the repository shows the
        // new state right after the call.
        val on = call("setAutoShortcutEnableSetting", Bundle().apply { putInt("shortcut_id", id); putBoolean("switch", true) })!!
        assertEquals(id, on.getInt("result"))
        assertTrue(ShortcutRepo.getInstance().findById(id)!!.autoOpenState)
        // An id with no shortcut and a call with no extras both answer -5.
        assertEquals(-5, call("setAutoShortcutEnableSetting", Bundle().apply { putInt("shortcut_id", 99999); putBoolean("switch", true) })!!.getInt("result"))
        assertEquals(-5, call("setAutoShortcutEnableSetting", null)!!.getInt("result"))
    }

    @Test
    fun addManualShortcutSavesAValidShortcutAndRefusesAnInvalidOne() {
        ShortcutSyncManager.getInstance().waitForReady(60)
        PreloadUtils.resetAgreementDefaults()
        // The shortcut JSON holds one 21004 task whose extra is itself a JSON string. add(30)
        // sends an extra of {"progress":30}.
        fun add(progress: Int) = call("addManualShortcut", Bundle().apply {
            putString("shortcut", """{"tasks":[{"taskId":21004,"extra":"{\"progress\":$progress}"}]}""")
        })!!
        val added = add(30)
        val id = added.getInt("result")
        // A positive result is the new shortcut's id. Refusals come back as negative codes.
        assertTrue(id > 0)
        val saved = ShortcutRepo.getInstance().findById(id)!!
        assertEquals(1, saved.type)
        assertEquals(30, (saved.tasks.single().configSettingValues as ConfigSettingValue.SeekBarValue).progress)
        // Progress 300 is refused with -4, while progress 30 was accepted, so the accepted range
        // ends somewhere between the two.
        assertEquals(-4, add(300).getInt("result"))
        // The caller runs what it added by the tag it got back.
        val tag = added.getString("tag")!!
        assertTrue(tag.isNotEmpty())
        assertEquals(1, call("execManualShortcut", Bundle().apply { putString("tag", tag); putString("callFrom", "test") })!!.getInt("result"))
    }

    @Test
    fun pullUpAndRegisterPublishesTheDigest() {
        // The call gets an empty Bundle. The digest is written to Settings.Secure later, so it is
        // polled.
        call("pull_up_shortcut_and_register_to_metis", Bundle())
        waitFor { Settings.Secure.getString(app.contentResolver, "shortcut_register_success_digest") != null }
    }
}
