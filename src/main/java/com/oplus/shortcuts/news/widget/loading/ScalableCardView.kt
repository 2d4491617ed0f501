/*
 * A card that shrinks while pressed and scales back on release, unless the touch lands on a
 * clickable or long-clickable descendant. dispatchTouchEvent sets scaleAllowed on DOWN by
 * hit-testing the children and feeds each event to CardGestureDetector. The detector's touch
 * listeners, added on attach and removed on detach, drive CardScaleAnimator. A long press restores
 * the scale and sets longPressed, so the gesture's final UP or CANCEL reaches the children only as
 * a cancel.
 */
package com.oplus.shortcuts.news.widget.loading

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import app.resources.DimenIds

import com.garberex.appcompat.cardview.COUICardView
import com.garberex.appcompat.uiutil.ShadowUtils

open class ScalableCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUICardView(context, attrs, defStyleAttr) {

    private val gestureDetector by lazy { CardGestureDetector(context) }
    private val scaleAnim by lazy { CardScaleAnimator(this) }
    private var scaleAllowed = true
    private var longPressed = false
    private var touchLocked = false

    init {
        initCardStyle()
    }

    /**
     * Recursive check in the parent's coordinates. It is true if the view is visible, contains the
     * point, and either a descendant hits or the view itself is clickable or long-clickable.
     */
    private fun hitTestView(view: View, x: Int, y: Int): Boolean {
        if (view.visibility != View.VISIBLE) return false
        val r = Rect()
        view.getHitRect(r)
        if (!r.contains(x, y)) return false
        if (view is ViewGroup) {
            // The point is shifted into the child's space. For example, (50, 40) with a hit rect
            // at left 10 and top 20 becomes (40, 20).
            val localX = x - r.left
            val localY = y - r.top
            var i = 0
            val count = view.childCount
            while (i < count) {
                val child = view.getChildAt(i)
                if (child != null && hitTestView(child, localX, localY)) return true
                i++
            }
        }
        // A visible but non-clickable group whose children all miss returns false, so it does not
        // block scaling.
        return view.isClickable || view.isLongClickable
    }

    // 命中可见且 clickable/longClickable 的子 View 时判定为交互；无则允许 scale
    private fun hitTestChildren(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var i = 0
        val count = childCount
        while (i < count) {
            val child = getChildAt(i)
            if (child != null && hitTestView(child, x, y)) return true
            i++
        }
        return false
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // After a long press, the final UP or CANCEL is consumed here. The children get a CANCEL
        // in its place, the detector does not see it, and the card gets no click.
        if (longPressed) {
            when (event?.action) {
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    longPressed = false
                    event?.let {
                        // A copy is changed to CANCEL, so the original event is left as it is; the
                        // copy is recycled after dispatch.
                        val cancel = MotionEvent.obtain(it)
                        cancel.action = MotionEvent.ACTION_CANCEL
                        super.dispatchTouchEvent(cancel)
                        cancel.recycle()
                    }
                    return true
                }
            }
        }
        // While touchLocked is set, every event is consumed and reaches neither the detector nor
        // the children.
        if (touchLocked) return true
        // only allow scale when no clickable child view is hit
        when (event?.action) {
            // For example, a DOWN on a clickable button sets scaleAllowed to false, so the card
            // does not shrink for that gesture.
            MotionEvent.ACTION_DOWN -> scaleAllowed = !hitTestChildren(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scaleAllowed = true
        }
        // The detector sees each event before the children do, so scale listeners fire before
        // child handling.
        event?.let { gestureDetector.dispatchTouchEvent(it) }
        event?.let { gestureDetector.handleTouchEvent(it) }
        return super.dispatchTouchEvent(event)
    }

    fun initCardStyle() {
        isClickable = true
        setCardRoundCornerRadius(resources.getDimension(DimenIds.dp_18))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removals in onDetachedFromWindow, so attaching again does not double the
        // listeners.
        gestureDetector.addTouchListener(object : CardGestureDetector.TouchListener {
            override fun onTouchDown() {
                if (scaleAllowed) scaleAnim.zoomOut()
            }

            override fun onTouchUp() {
                if (scaleAllowed) scaleAnim.restoreScale()
            }

            override fun onTouchCancel() {
                if (scaleAllowed) scaleAnim.restoreScale()
            }

        })
        // Clears the press scale at once and marks the gesture, so dispatchTouchEvent swallows its
        // ending.
        gestureDetector.addLongPressListener {
            longPressed = true
            scaleAnim.restoreScale()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gestureDetector.removeLongPressListeners()
        gestureDetector.removeTouchListeners()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Elevation is applied again after every layout pass.
        ShadowUtils.setElevationToView(this, 1)
    }
}
