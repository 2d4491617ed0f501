/*
 * One step of animation work, started in a coroutine scope, that reports its end through
 * onComplete.
 */
package com.oplus.shortcuts.news.widget.loading

import kotlinx.coroutines.CoroutineScope

interface AnimAction {
    fun execute(
        scope: CoroutineScope,
        onComplete: () -> Unit
    )
}
