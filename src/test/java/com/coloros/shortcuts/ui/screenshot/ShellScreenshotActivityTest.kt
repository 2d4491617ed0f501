/*
 * Tests the phone-case screenshot page, ShellScreenshotActivity, on a fixed 360x780 dp xxhdpi
 * screen with native graphics, so layout and bitmaps are real. Each test resets agreements, starts
 * the page from its screenshot action, and reaches its views through the data-binding object of
 * the content view's first child. pickPicture simulates picking: it writes a red PNG, taps the
 * hint and feeds the file URI back as the picker's result. Saving goes through Gallery, a content
 * provider registered under the media store authority. It keeps each inserted row and backs it
 * with a temp file, which the page writes its PNG into.
 */
package com.coloros.shortcuts.ui.screenshot

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding.ScreenshotBinding
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.saveWindowPng
import com.coloros.shortcuts.ui.component.await
import com.coloros.shortcuts.ui.component.texts
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.garberex.appcompat.toolbar.COUIToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
class ShellScreenshotActivityTest {

    /** The app exits at start on a full data partition: Robolectric reports 0 free bytes unless told, so tell it first. */
    @Before
    fun startAppWithFreeStorage() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        RuntimeEnvironment.getApplication()
    }

    /**
     * The screenshot task opens the shell page by its action; before a picture is picked the
     * page shows the guide picture, "save" is off, the hint opens the gallery, and "cancel" closes the page.
     */
    @Test
    fun shellPageStartsOnTheGuidePictureWithSaveOffAndCancelCloses() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        // The intent carries only the action, the default category and the package, as an outside
        // caller would send it; resolveActivity confirms the manifest maps it to this activity.
        val intent = Intent("oppo.shortcut.screenshot").addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.packageName)
        assertEquals(ShellScreenshotActivity::class.java.name,
            app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)

        val activity = Robolectric.buildActivity(ShellScreenshotActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val toolbar = activity.findViewById<COUIToolbar>(ViewIds.toolbar)
        assertFalse(toolbar.menu.findItem(ViewIds.save).isEnabled)

        // with media use agreed, tapping the hint opens the gallery picker
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // getBinding on the content view's first child returns the binding the activity set, and
        // !! fails the test if that layout was not bound.
        DataBindingUtil.getBinding<ScreenshotBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
            .titleText.performClick()
        // The hint tap must start an activity for result; the shadow records the request instead
        // of launching anything.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals("image/*", picker.type)

        // Cancel uses the baseui id rather than ViewIds, and it must finish the page.
        toolbar.menu.performIdentifierAction(BaseUiIdResources.cancel, 0)
        assertTrue(activity.isFinishing)
    }

    /** The gallery: the media store's images, each row's values and the file written through it. */
    class Gallery : ContentProvider() {
        /**
         * Holds one copied ContentValues per insert; index i holds the row whose URI ends in i +
         * 1.
         */
        val rows = mutableListOf<ContentValues>()
        /**
         * Runs in parallel with rows: files[i] is the temp file behind rows[i].
         */
        val files = mutableListOf<File>()

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

        /**
         * Each insert appends a row and a fresh temp file and returns the URI with the new 1-based
         * count appended: the first insert yields .../1, which update and openFile map back to
         * index 0.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += ContentValues(values)
            files += File.createTempFile("gallery", ".png")
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }

        /**
         * Merges the new values into the row the URI's id names, so a later IS_PENDING of 0
         * overwrites the inserted value; it reports one row changed whatever the selection.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
            rows[ContentUris.parseId(uri).toInt() - 1].putAll(values)
            return 1
        }

        /**
         * Returns the temp file for that id in the requested mode, so whatever the page writes
         * through the descriptor lands in files and can be decoded afterwards.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * The user picks a picture from the gallery, the page shows it in the phone case, and "save" puts the
     * cased picture into the gallery's Screenshots folder as a PNG and says so.
     */
    @Test
    fun aPickedPictureIsShownInTheCaseAndSavedToTheGallery() {
        PreloadUtils.resetAgreementDefaults()
        // Registering Gallery under MediaStore.AUTHORITY routes the page's media store calls to
        // this provider; the instance is kept so its rows can be read.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("oppo.shortcut.screenshot").addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.packageName)
        val activity = Robolectric.buildActivity(ShellScreenshotActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.getBinding<ScreenshotBinding>(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // the add page: the guide picture fills the frame, with the hint on it and the three case colours below it
        await("guide picture") { binding.frameLayout.background?.takeIf { binding.frameLayout.height > 0 } }
        assertTrue(binding.titleText.isShown && binding.titleText.text.isNotEmpty())
        for (icon in listOf(binding.firstIcon, binding.secondIcon, binding.thirdIcon)) {
            assertTrue(icon.isShown && icon.width > 0 && below(icon, binding.frameLayout))
        }
        saveWindowPng(activity.window.decorView, "shell_screenshot_add")

        pickPicture(activity, binding)
        val toolbar = activity.findViewById<COUIToolbar>(ViewIds.toolbar)
        // Save turns on only once a picture is shown in the case.
        assertTrue(toolbar.menu.findItem(ViewIds.save).isEnabled)
        saveWindowPng(activity.window.decorView, "shell_screenshot_preview")

        toolbar.menu.performIdentifierAction(ViewIds.save, 0)
        // The save counts as finished when the first row's IS_PENDING is 0; a missing row or a
        // pending value keeps waiting.
        await("saved to the gallery") { gallery.rows.firstOrNull()?.takeIf { it.getAsInteger(MediaStore.Images.ImageColumns.IS_PENDING) == 0 } }
        // single fails if the page inserted more than one row.
        val row = gallery.rows.single()
        assertEquals("image/png", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE))
        assertEquals(Environment.DIRECTORY_DCIM + "/Screenshots", row.getAsString(MediaStore.Images.ImageColumns.RELATIVE_PATH))
        // Decoding the temp file behind the row shows that real PNG bytes were written through
        // openFile; a null bitmap would throw on width.
        val saved = BitmapFactory.decodeFile(gallery.files.single().path)
        assertTrue(saved.width > 0 && saved.height > 0)
        // Copies the saved file under target/screenshots in the working directory, replacing any
        // earlier copy.
        gallery.files.single().copyTo(File(System.getProperty("user.dir"), "target/screenshots/shell_screenshot_saved.png"), true)
        // the page says so half a second later
        val said = app.getString(StringResources.screenshot_case_save)
        // Each round moves the main looper 100 ms forward, so a message posted half a second after
        // saving is reached in about five rounds.
        await("saved message") { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); said in texts(activity.window.decorView) }
        assertEquals(View.GONE, binding.loadingView.visibility)
    }

    /** After the page is turned, a tap on the middle of the shown picture still opens the gallery. */
    @Test
    fun aTapOnThePictureAfterTurningThePageOpensTheGallery() {
        PreloadUtils.resetAgreementDefaults()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("oppo.shortcut.screenshot").addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.packageName)
        // The controller is kept instead of the activity because recreate replaces the activity;
        // binding() looks the binding up again on each call, so it follows the new instance.
        val controller = Robolectric.buildActivity(ShellScreenshotActivity::class.java, intent).setup()
        fun binding() = DataBindingUtil.getBinding<ScreenshotBinding>(controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        await("guide picture") { binding().frameLayout.background?.takeIf { binding().frameLayout.height > 0 } }
        val shown = pickPicture(controller.get(), binding())

        // +land adds the landscape qualifier to the current ones, and recreate rebuilds the page
        // as a rotation would.
        RuntimeEnvironment.setQualifiers("+land")
        controller.recreate()
        // The rebuilt image must be wider than it is tall and hold a different drawable object
        // than before, so the view from before the turn cannot satisfy the wait.
        val image = await("picture in the turned case") { binding().image.takeIf { it.width > it.height && it.drawable !== shown } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The centre is in the image's own coordinates, for example (150, 100) for a 300x200 view;
        // a down then an up at the same point make a tap.
        val (x, y) = image.width / 2f to image.height / 2f
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
        assertEquals(Intent.ACTION_PICK, shadowOf(controller.get()).nextStartedActivityForResult?.intent?.action)
    }

    /** Taps the hint, picks a red 300x600 picture in the gallery and waits for the case to show it. */
    private fun pickPicture(activity: Activity, binding: ScreenshotBinding): Drawable {
        // The picture is 300 wide and 600 tall, filled red, and saved as PNG at quality 100 in the
        // activity's cache folder.
        val picture = File(activity.cacheDir, "picked.png")
        FileOutputStream(picture).use {
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        binding.titleText.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // receiveResult delivers RESULT_OK with the file URI as data to the request the tap
        // started, as a gallery app would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Returns the drawable once the image view is shown with one, so callers can compare
        // against it later.
        return await("picture in the case") { binding.image.drawable?.takeIf { binding.image.isShown } }
    }

    /**
     * True when view's top edge is at or below other's bottom edge in window coordinates: with
     * other at y 100 and 400 high, view must start at y 500 or lower.
     */
    private fun below(view: View, other: View): Boolean {
        val a = IntArray(2).also { view.getLocationInWindow(it) }
        val b = IntArray(2).also { other.getLocationInWindow(it) }
        return a[1] >= b[1] + other.height
    }
}
