package com.coloros.shortcuts.ui.component

import android.app.Application
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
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
    assertTrue(synced.await(20, TimeUnit.SECONDS))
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

/** A fragment of [type] at any depth. */
fun find(fm: FragmentManager, type: Class<*>): Fragment? =
    fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

/** The first view of [type] in [v]'s tree. */
fun <V : View> first(v: View, type: Class<V>): V? = if (type.isInstance(v)) type.cast(v)
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), type) } }
