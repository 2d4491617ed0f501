/*
 * Acts as a pass-through screen. On creation it makes its window background transparent, hands off
 * to PlayStation.instance.startNewsDetailsView2 with itself, a session tag and true, and then
 * finishes at once.
 */
package com.oplus.shortcuts.player

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oplus.shortcuts.player.impl.PlayStation
import logging.Logger

class TransparentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.transparent)
        toRealActivity()
    }

    private fun toRealActivity() {
        Logger.info("TransparentActivity", "toRealActivity")
        PlayStation.instance.startNewsDetailsView2(this, "NewsListPlaySession", true)
        // Calling finish right after the hand-off removes this activity, so nothing of it stays on
        // screen or in the back stack.
        finish()
    }

    companion object
}
