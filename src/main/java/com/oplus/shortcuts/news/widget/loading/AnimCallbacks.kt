package com.oplus.shortcuts.news.widget.loading

import android.view.View

/** Called with the animated view when its animation ends. */
internal typealias OnEnd = (View) -> Unit

/** Called with the animation's progress on each frame. */
internal typealias OnUpdate = (Float) -> Unit
