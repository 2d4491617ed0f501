package com.coloros.shortcuts.utils

import android.view.View
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Runs [block] in the owner's lifecycle scope once this view has been laid out, right away when it
 * already is. Nothing runs when the owner is destroyed first.
 */
fun View.launchAfterLayout(owner: LifecycleOwner, block: () -> Unit) {
    owner.lifecycleScope.launch {
        if (!isLaidOut || isLayoutRequested) {
            suspendCancellableCoroutine<Unit> { continuation ->
                doOnNextLayout {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            }
        }
        block()
    }
}
