package com.coloros.shortcuts.ui.component

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.shadows.ShadowLooper

/** The panel tests' lookups: a value awaited on the main looper, a fragment at any depth, a view of a type. */
fun <T> await(what: String, value: () -> T?): T {
    repeat(500) {
        ShadowLooper.idleMainLooper()
        val v = value()
        if (v != null && v != false) return v
        Thread.sleep(20)
    }
    throw AssertionError("timed out: $what")
}

fun find(fm: FragmentManager, type: Class<*>): Fragment? =
    fm.fragments.firstOrNull { type.isInstance(it) } ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, type) }

fun <V : View> first(v: View, type: Class<V>): V? = if (type.isInstance(v)) type.cast(v)
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), type) } }
