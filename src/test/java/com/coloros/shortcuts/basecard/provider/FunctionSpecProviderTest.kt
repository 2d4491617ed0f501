package com.coloros.shortcuts.basecard.provider

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import org.junit.Before
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** E7: the card host calls function_service_click when a quick-function card is tapped. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FunctionSpecProviderTest {
    /** Robolectric reports 0 free bytes unless told, and the app exits at start on a full data partition. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val uri = Uri.parse("content://com.coloros.shortcuts.basecard.provider.FunctionSpecProvider")

    private fun click(id: Int): Intent? {
        app.contentResolver.call(uri, "function_service_click", null, Bundle().apply { putInt("function_id", id); putInt("cardType", 1) })
        var started: Intent? = null
        val end = System.currentTimeMillis() + 3000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
            started = shadowOf(app).nextStartedActivity
        }
        return started
    }

    @Test
    fun clickOpensTheFunctionOrTheEmptyCard() {
        val pm = shadowOf(app.packageManager)
        val target = ComponentName("org.example.bus", "org.example.bus.Scan")
        pm.addActivityIfNotPresent(target)
        pm.addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("busapp") })
        FunctionSpecRepo.getInstance().updateAll(listOf(FunctionSpec().apply {
            id = 501; title = "scan"; packageName = "org.example.bus"; url = listOf("busapp://scan/code") }))
        assertEquals(Uri.parse("busapp://scan/code"), click(501)!!.data)
        Thread.sleep(1100) // past the quick-click filter
        assertEquals("oplus.shortcut.action.SHORTCUT_EMPTY_CARD", click(999)!!.action)
    }
}
