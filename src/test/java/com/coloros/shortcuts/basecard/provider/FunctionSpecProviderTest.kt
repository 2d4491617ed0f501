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

/** E7: the card host calls function_service_click when a quick-function card is tapped. */
@RunWith(RobolectricTestRunner::class)
class FunctionSpecProviderTest {
    private val app = RuntimeEnvironment.getApplication()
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
