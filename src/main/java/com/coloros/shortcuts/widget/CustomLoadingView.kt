/*
 * Wraps a loading layout whose progress view gets s() once inflation ends. On detach,
 * releaseAnimation calls i(), keeps the progress drawable and clears it from the view. On the next
 * attach the kept drawable is put back and s() is called again, so detach and attach must
 * alternate for the drawable to come back.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.shortcuts.ViewIds
import com.oplus.anim.EffectiveAnimationView

class CustomLoadingView : FrameLayout {

    companion object {
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var bodyLayout: LinearLayout? = null
    private var progressView: EffectiveAnimationView? = null
    private var progressTipsView: TextView? = null
    private var releasedDrawable: Drawable? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        bodyLayout = findViewById(ViewIds.body)
        progressView = findViewById(ViewIds.progress)
        progressTipsView = findViewById(ViewIds.progress_tips)
        progressView?.apply {
            s()
        }
    }


    private fun releaseAnimation() {
        progressView?.apply {
            i()
            // An already kept drawable survives when the view's own is null, so a second detach
            // without an attach does not lose it.
            releasedDrawable = drawable ?: releasedDrawable
            setImageDrawable(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach after inflation nothing has been released, so the drawable from the
        // layout is left as it is.
        val saved = releasedDrawable ?: return
        releasedDrawable = null
        progressView?.apply {
            setImageDrawable(saved)
            s()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimation()
    }

}
