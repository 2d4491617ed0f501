package card

import android.content.pm.PackageInfo
import android.widget.FrameLayout
import app.KoinComponentHelper
import app.support.CardController
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Card previews inside the app go through the CardController that Koin gives (CardManager), which
 * needs the card engine package installed at version 12046 or later.
 */
@RunWith(RobolectricTestRunner::class)
class CardManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun installEngine(version: Long) = shadowOf(context.packageManager).installPackage(
        PackageInfo().apply { packageName = "com.oplus.smartengine"; longVersionCode = version })

    @Test
    fun previewsNeedTheCardEngineAtVersion12046() {
        val cards = KoinComponentHelper.injectFactory<CardController>()!!
        assertFalse(cards.isLoaded())
        // Without the engine a preview is dropped, not failed.
        cards.loadCard("clock_card", FrameLayout(context), ByteArray(0), false)

        installEngine(12045)
        assertFalse(cards.isLoaded())
        installEngine(12046)
        assertTrue(cards.isLoaded())
    }
}
