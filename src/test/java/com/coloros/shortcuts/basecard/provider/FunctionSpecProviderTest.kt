package com.coloros.shortcuts.basecard.provider

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.repo.FunctionCategoryRepo
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import com.coloros.shortcuts.function.exec.router.AsRouter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** The card host calls function_service_click when a quick-function card is tapped. */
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
    // By authority: Robolectric's call(Uri, ...) skips the provider's call(authority, ...) that Android invokes.
    private val authority = "com.coloros.shortcuts.basecard.provider.FunctionSpecProvider"

    private fun click(id: Int): Intent? {
        // A tap within 500 ms of the last one (by the uptime clock) is filtered out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.contentResolver.call(authority, "function_service_click", null, Bundle().apply { putInt("function_id", id); putInt("cardType", 1) })
        var started: Intent? = null
        val end = System.currentTimeMillis() + 3000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
            started = shadowOf(app).nextStartedActivity
        }
        return started
    }

    /** A function's links are AsRouter URLs (asrouter://TYPE/encoded target); the deeplink router opens the target. */
    @Test
    fun clickOpensTheFunctionOrTheEmptyCard() {
        val pm = shadowOf(app.packageManager)
        val target = ComponentName("org.example.bus", "org.example.bus.Scan")
        pm.addOrUpdateActivity(pm.addActivityIfNotPresent(target).apply { exported = true })
        pm.addIntentFilterForActivity(target, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("busapp") })
        FunctionCategoryRepo.getInstance().updateAll(listOf(FunctionCategory().apply { id = 5; title = "travel" }))
        FunctionSpecRepo.getInstance().updateAll(listOf(FunctionSpec().apply {
            id = 501; categoryId = 5; title = "scan"; packageName = "org.example.bus"
            url = listOf(AsRouter.buildDeeplinkUrl("busapp://scan/code")!!) }))
        assertEquals(Uri.parse("busapp://scan/code"), click(501)!!.data)
        assertEquals("oplus.shortcut.action.SHORTCUT_EMPTY_CARD", click(999)!!.action)
    }
}
