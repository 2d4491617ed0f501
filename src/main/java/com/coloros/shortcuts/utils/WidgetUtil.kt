/*
 * Defers a suspend block to the view's next message-queue pass, then launches it in the fragment's
 * view lifecycle scope, which is cancelled with the fragment's view.
 */
package com.coloros.shortcuts.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.coloros.shortcuts.base.utils.LogUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun View.postLaunch(fragment: Fragment, block: suspend CoroutineScope.() -> Unit) {
    post {
        // viewLifecycleOwner throws without a view, so an unavailable fragment is logged and
        // skipped.
        if (fragment.view == null || !fragment.isAdded || fragment.isDetached) {
            LogUtils2.logWarning("WidgetUtil", "post run: fragment not available")
            return@post
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            block()
        }
    }
}
