/*
 * Shows a COUISnackBar with a message and one action after a short delay, resolving the text
 * through the app-wide context rather than the view's.
 */
package app.ui

import android.view.View
import com.garberex.appcompat.snackbar.COUISnackBar
import app.AppContext

object SnackBarUtils {

    @JvmStatic
    fun showSnackBar(
        rootView: View, textId: Int, actionId: Int, actionClickListener: View.OnClickListener,
        duration: Int = 2000
    ) {
        // Returns at once; the bar is built 200 ms later. Note that duration moves ahead of
        // actionId in showSnackBarNow's parameter order.
        rootView.postDelayed({
            showSnackBarNow(
                rootView, textId, duration, actionId, actionClickListener
            )
        }, 200L)
    }

    private fun showSnackBarNow(
        rootView: View, textId: Int, duration: Int, actionId: Int,
        actionClickListener: View.OnClickListener?
    ) {
        val bar: COUISnackBar =
            COUISnackBar.make(rootView, AppContext.getContext().getString(textId), duration)
        bar.setOnAction(actionId, actionClickListener)
        bar.show()
    }
}
