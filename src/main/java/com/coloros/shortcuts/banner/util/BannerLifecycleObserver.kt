/*
 * Callback contract for a banner: each method receives the lifecycle owner whose start, stop or
 * destroy event occurred.
 */
package com.coloros.shortcuts.banner.util

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface BannerLifecycleObserver : LifecycleObserver {
    fun onDestroy(lifecycleOwner: LifecycleOwner)

    fun onStart(lifecycleOwner: LifecycleOwner)

    fun onStop(lifecycleOwner: LifecycleOwner)
}
