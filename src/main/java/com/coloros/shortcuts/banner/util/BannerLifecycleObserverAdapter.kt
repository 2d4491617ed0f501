/*
 * Bridges AndroidX lifecycle events to a BannerLifecycleObserver: each annotated method forwards
 * its event along with the stored owner, and does nothing when no observer was given.
 */
package com.coloros.shortcuts.banner.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * The callbacks fire only after this adapter is added to a Lifecycle; the owner reported is the
 * one passed here.
 */
class BannerLifecycleObserverAdapter(mLifecycleOwner: LifecycleOwner, bannerLifecycleObserver: BannerLifecycleObserver?) :
    LifecycleObserver {
    private val lifecycleOwner: LifecycleOwner = mLifecycleOwner
    private val observer: BannerLifecycleObserver? = bannerLifecycleObserver

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        observer?.onDestroy(lifecycleOwner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        observer?.onStart(lifecycleOwner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        observer?.onStop(lifecycleOwner)
    }
}
