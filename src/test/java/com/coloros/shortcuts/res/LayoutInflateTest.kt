/*
 * Lists the layout files in the project's main resource folder, keeps the R.layout fields with
 * matching names, and inflates each into a new FrameLayout in a themed activity, collecting every
 * failure as text instead of stopping at the first one. A layout whose root tag is merge is
 * attached to its parent during inflation, because a merge root cannot be inflated without
 * attaching. DataBindingUtil.inflate returns null for a layout without a binding, and the plain
 * inflater is used then.
 */
package com.coloros.shortcuts.res

import android.os.Environment
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.coloros.shortcuts.R
import org.junit.Assert.assertEquals
import org.xmlpull.v1.XmlPullParser
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs

/** Every layout of the app (src/main/res/layout) inflates, through its data binding where it has one, in an app-themed activity. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LayoutInflateTest {

    @Test
    fun everyLayoutInflates() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Applies the manifest's application theme, so attributes that layouts take from the theme
        // resolve.
        activity.setTheme(activity.applicationInfo.theme)
        // The path is relative to the working directory; `!!` fails the test if the folder is not
        // found there, and a file x.xml maps to the field name x.
        val own = File(System.getProperty("user.dir"), "../src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }
        val failures = R.layout::class.java.fields.filter { it.name in own }.mapNotNull { field ->
            val merge = activity.resources.getLayout(field.getInt(null)).run {
                // Skips the start-of-document and any other events until the parser reaches the
                // root tag.
                while (next() != XmlPullParser.START_TAG) Unit
                name == "merge"
            }
            runCatching {
                DataBindingUtil.inflate<androidx.databinding.ViewDataBinding>(
                    activity.layoutInflater, field.getInt(null), FrameLayout(activity), merge
                ) ?: activity.layoutInflater.inflate(field.getInt(null), FrameLayout(activity), merge)
            }.exceptionOrNull()?.let { "${field.name}: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        // The message lists the failures one per line, so a single run shows every broken layout.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
