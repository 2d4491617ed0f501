package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.content.Intent
import android.os.Environment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.coloros.shortcuts.framework.db.repo.CollectRecordRepo
import java.time.Duration
import java.util.concurrent.Executors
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PersonalInfoDetailTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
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

    /** U32: the SMS detail page (opened from the collected-info list) counts the SMS reads of the last seven days. */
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
        save(CollectRecord.INFO_CODE_CALL, 10)
        val model = PersonalInfoDetailViewModel()
        fun count(range: Int): Int? {
            model.records.value = null
            model.getCallData(range)
            repeat(25) { if (model.records.value == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
            return model.records.value?.size
        }
        assertEquals(0, count(0))
        assertEquals(1, count(1))
        assertEquals(null, count(7))
    }
}
