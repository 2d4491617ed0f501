package com.coloros.shortcuts.ui.component

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.db.entity.TaskSpec
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutViewModel
import com.coloros.shortcuts.ui.my.manual.edit.NewManualShortcutActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The panel tests' start and lookups. The app starts with free storage, [prepare] gets it before the agreements
 * are reset (permissions, installed apps), and the start's sync has ended on return.
 */
fun startAfterSync(prepare: (Application) -> Unit = {}): Application {
    val synced = CountDownLatch(1)
    ShortcutSyncManager.getInstance().addCallback(object : ShortcutSyncManager.SyncListener {
        override fun onSyncChanged() = synced.countDown()
    })
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
    val app = RuntimeEnvironment.getApplication()
    prepare(app)
    PreloadUtils.resetAgreementDefaults()
    assertTrue(synced.await(60, TimeUnit.SECONDS))
    return app
}

/** A value awaited on the main looper. */
fun <T> await(what: String, value: () -> T?): T {
    repeat(500) {
        ShadowLooper.idleMainLooper()
        val v = value()
        if (v != null && v != false) return v
        Thread.sleep(20)
    }
    throw AssertionError("timed out: $what")
}

/** The windows on screen, popups included. */
fun windows(): List<View> =
    Shadow.extract<ShadowWindowManagerImpl>(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)).views

/** A fragment of [type] at any depth. */
fun find(fm: FragmentManager, type: Class<*>): Fragment? =
    fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

/** The first view of [type] in [v]'s tree. */
fun <V : View> first(v: View, type: Class<V>): V? = if (type.isInstance(v)) type.cast(v)
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), type) } }

/** The texts shown in [v]'s tree, in view order. */
fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the row at [position] of [list], laid out as on a phone and a second after the previous tap. */
fun clickRow(list: RecyclerView, position: Int) {
    list.scrollToPosition(position)
    // measured again after the scroll: a layout without a measure keeps the rows where they were
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 2000)
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the app drops taps within 500 ms of the previous one
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    ShadowLooper.idleMainLooper()
}

/** Lays out [window] (a dialog's or sheet's decor view) as on a phone, 1080 px wide. */
fun layOut(window: View) {
    window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST))
    window.layout(0, 0, 1080, window.measuredHeight)
}

/** Where [view] lies in its window. */
fun windowRect(view: View): Rect = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

/**
 * Touches [view]'s window at [view]'s middle, a second after the previous tap: the touch goes to whatever the
 * window shows on top at that point.
 */
fun touch(view: View) {
    val at = windowRect(view)
    val x = at.exactCenterX()
    val y = at.exactCenterY()
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    val now = SystemClock.uptimeMillis()
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    ShadowLooper.idleMainLooper()
}

/** A new one-key shortcut's editor with its task catalogue shown, as the user opens it. */
class NewShortcutCatalogue(app: Application) {
    val editor: NewManualShortcutActivity = Robolectric.buildActivity(NewManualShortcutActivity::class.java, NewManualShortcutActivity.newIntent(app, 0, null)).setup().get()
    val model = ViewModelProvider(editor)[EditManualShortcutViewModel::class.java]
    private val items: List<TaskSpec?>
    private val list: RecyclerView

    init {
        await("new shortcut") { model.shortcutLiveData.value }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        editor.showComponentPanel(Bundle().apply { putString("type", "task"); putString("key_from", "from_new"); putString("task_type", "one_instruction") })
        val components = await("task catalogue") { find(editor.supportFragmentManager, ComponentFragment::class.java) as? ComponentFragment }
        items = await("tasks") { ViewModelProvider(components)[ChooseTriggerTaskViewModel::class.java].getItems().value?.takeIf { it.isNotEmpty() } }
            .map { it.getItem() as? TaskSpec }
        list = first(components.requireView(), RecyclerView::class.java)!!
    }

    /** Taps the task [specId] in the catalogue. */
    fun pick(specId: Int) {
        val position = items.indexOfFirst { it?.id == specId }
        assertTrue("task $specId listed", position >= 0)
        clickRow(list, position)
    }
}
