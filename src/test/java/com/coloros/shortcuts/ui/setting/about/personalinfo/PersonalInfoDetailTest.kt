package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.content.Intent
import android.os.Environment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.DeviceKeyStore
import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.coloros.shortcuts.framework.db.repo.CollectRecordRepo
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.net.Uri
import android.Manifest
import android.os.Bundle
import com.coloros.shortcuts.framework.db.CollectRecordManager
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.ShortcutTrigger
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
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
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PersonalInfoDetailTest {

    /**
     * The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first.
     * The device stand-in's scene service, read at the start, makes the call trigger available.
     */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val day = 86_400_000L

    private fun save(infoCode: Int, daysAgo: Int) = Executors.newSingleThreadExecutor().submit {
        CollectRecordRepo.getInstance().save(CollectRecord().apply {
            this.infoCode = infoCode; timeStamp = System.currentTimeMillis() - daysAgo * day
        })
    }.get()

    /** The SMS detail page (opened from the collected-info list) counts the SMS reads of the last seven days. */
    @Test
    fun smsDetailCountsTheRecordsOfTheLastSevenDays() {
        PreloadUtils.resetAgreementDefaults()
        save(CollectRecord.INFO_CODE_SMS, 1)
        save(CollectRecord.INFO_CODE_SMS, 2)
        save(CollectRecord.INFO_CODE_CALL, 1)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PersonalInfoDetailActivity::class.java).putExtra("category", "KEY_SMS")
        val activity = Robolectric.buildActivity(PersonalInfoDetailActivity::class.java, intent).setup().get()
        val records = ViewModelProvider(activity)[PersonalInfoDetailViewModel::class.java].records
        repeat(50) { if (records.value.isNullOrEmpty()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

        assertEquals(2, records.value?.size)
        // the times row shows the count
        fun find(fm: FragmentManager): PersonalInfoDetailFragment? = fm.fragments.filterIsInstance<PersonalInfoDetailFragment>()
            .firstOrNull() ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        val times = find(activity.supportFragmentManager)!!.findPreference<Preference>("KEY_DETAIL_THREE_ITEM")!!.summary.toString()
        assertTrue(times, Regex("\\b2\\b").containsMatchIn(times))
    }

    /** An automation fired by an incoming call records the call read; the call page counts it once that day is past. */
    @Test
    fun firedCallTriggerAddsARecordTheCallPageCounts() {
        DeviceKeyStore.install()
        PreloadUtils.resetAgreementDefaults()
        // the call trigger reads the phone state, allowed when the automation was set up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // the start's sync rewrites the shortcuts' availability: the automation is saved once it has ended
        val synced = System.currentTimeMillis() + 60_000
        while (!ShortcutSyncManager.getInstance().isReady() && System.currentTimeMillis() < synced) Thread.sleep(50)
        assertTrue(ShortcutSyncManager.getInstance().isReady())
        val app = RuntimeEnvironment.getApplication()
        val id = ShortcutRepo.getInstance().saveShortcut(Shortcut().apply {
            type = Shortcut.Type.TYPE_AUTO; customName = "on a call"; unused = false
            triggers = mutableListOf(ShortcutTrigger().apply { specId = 10015; configSettingValue = ConfigSettingValue.ListOptionsValue().apply { value = "ringing" } })
            tasks = mutableListOf(ShortcutTask().apply { specId = 21001; configSettingValues = ConfigSettingValue.SeekBarValue().apply { progress = 50 } })
            autoOpenState = true // switched on = its trigger registered
        })
        val fired = System.currentTimeMillis()
        // the rule service's call when the call comes in
        app.contentResolver.call(Uri.parse("content://com.coloros.shortcuts.provider"), "shortcut_execute", null,
            Bundle().apply { putIntegerArrayList("shortcutIds", arrayListOf(id)) })
        val dao = CollectRecordManager.getInstance().getCollectRecordDao()
        fun calls() = Executors.newSingleThreadExecutor().submit<List<CollectRecord>> {
            dao.selectByInfoCodeForSevenDay(CollectRecord.INFO_CODE_CALL, 0, Long.MAX_VALUE)
        }.get()
        val deadline = System.currentTimeMillis() + 30_000
        while (calls().none { it.timeStamp >= fired } && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        val call = calls().first { it.timeStamp >= fired }
        // the page counts the days before today: the record as seen the next day
        Executors.newSingleThreadExecutor().submit { CollectRecordRepo.getInstance().save(call.apply { timeStamp -= day }) }.get()

        val intent = Intent(app, PersonalInfoDetailActivity::class.java).putExtra("category", "KEY_CALL")
        val activity = Robolectric.buildActivity(PersonalInfoDetailActivity::class.java, intent).setup().get()
        val records = ViewModelProvider(activity)[PersonalInfoDetailViewModel::class.java].records
        repeat(50) { if (records.value?.none { it.id == call.id } != false) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertTrue(records.value!!.any { it.id == call.id })
        ShadowLooper.idleMainLooper()
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.settings_personal_info_detail_times, records.value!!.size.toString())))
    }

    /** The collected-info list opens the detail page of the tapped category. */
    @Test
    fun collectedInfoListOpensTheDetailOfTheCategory() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CollectPersonalInfoActivity::class.java,
            Intent(app, CollectPersonalInfoActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        fun find(fm: FragmentManager): CollectPersonalInfoFragment? = fm.fragments.filterIsInstance<CollectPersonalInfoFragment>()
            .firstOrNull() ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager) }
        val fragment = find(activity.supportFragmentManager)!!

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.findPreference<Preference>("KEY_SMS")!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PersonalInfoDetailActivity::class.java.name, started.component?.className)
        assertEquals("KEY_SMS", started.getStringExtra("category"))
    }

    /** The range index picks the window: a record of ten days ago is outside 7 days, inside 30; other indexes post nothing. */
    @Test
    fun rangeIndexPicksTheWindow() {
        val model = PersonalInfoDetailViewModel()
        fun count(range: Int): Int? {
            model.records.value = null
            model.getCallData(range)
            repeat(25) { if (model.records.value == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
            return model.records.value?.size
        }
        // the class's tests share the app's database: counted against what the others left
        val before = listOf(count(0)!!, count(1)!!)
        save(CollectRecord.INFO_CODE_CALL, 10)
        assertEquals(before[0], count(0))
        assertEquals(before[1] + 1, count(1))
        assertEquals(null, count(7))
    }
}
