/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent, deferred with post
 * so the hit rectangle is read later rather than during the call. Also passes font size adaptation
 * through to COUIChangeTextUtil.
 */
package app.ui

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garberex.appcompat.textutil.COUIChangeTextUtil

object ViewUtils {

    /**
     * Expand the touch area of [view].
     */
    @JvmStatic
    fun expandTouchArea(
        view: View, top: Float, left: Float, bottom: Float, right: Float
    ) {
        view.post {
            applyTouchDelegate(
                view, top, bottom, left, right
            )
        }
    }

    private fun applyTouchDelegate(
        targetView: View, top: Float, bottom: Float, left: Float,
        right: Float
    ) {
        val boundsRect = Rect()
        // The hit rectangle is in the parent's coordinates, which the parent's delegate expects.
        // For example, 10,10,50,50 grown by 8 on every side becomes 2,2,58,58. Float margins are
        // truncated, so 8.7 adds 8.
        targetView.getHitRect(boundsRect)

        boundsRect.top -= top.toInt()
        boundsRect.bottom += bottom.toInt()
        boundsRect.left -= left.toInt()
        boundsRect.right += right.toInt()

        // A parent holds only one delegate, so expanding two children of the same parent keeps
        // only the last one.
        val touchDelegate: TouchDelegate = TouchDelegate(boundsRect, targetView)
        // A list can remove the view between the post and this run (it has no parent then).
        (targetView.parent as? ViewGroup)?.touchDelegate = touchDelegate
    }

    @JvmStatic
    fun adaptFontSize(view: TextView, currentFontSize: Int) {
        COUIChangeTextUtil.adaptFontSize(view, currentFontSize)
    }

}
