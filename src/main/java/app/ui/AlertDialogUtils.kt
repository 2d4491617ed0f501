/*
 * Builds bottom-anchored two-button dialogs and picks their window animation style from keyboard
 * need, screen size and whether an anchor view was given. showBottomDialog asks getAnimationStyle
 * for the style, which in turn calls isLargeScreen. It then wires its neutral and negative buttons
 * through two private helpers that run the caller's callbacks, and the negative helper also logs
 * the click.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.shortcuts.R.style as DialogStyleIds
import ui.popup.res.StyleIds

object AlertDialogUtils {
    /**
     * 弹窗动画样式
     *
     * @param context Context
     * @param needShowKeyBoard Boolean
     * @param view View?
     * @return Int
     */
    @JvmStatic
    fun getAnimationStyle(context: Context, needShowKeyBoard: Boolean = false, view: View? = null): Int {
        // The keyboard style is chosen only when there is no view; e.g. needShowKeyBoard=true with
        // a non-null view falls through to the screen-size checks below.
        return if (needShowKeyBoard && view == null) {
            // 键盘弹窗动画ANIM
            DialogStyleIds.Animation_COUI_Dialog_AutoShowKeyboard
        } else {
            // 是否为大屏
            if (isLargeScreen(context)) {
                // On a large screen a given view selects the popup-list animation, and otherwise
                // the alpha style is used.
                if (view != null) {
                    // 大屏，点击view
                    StyleIds.Animation_COUI_PopupListWindow
                } else {
                    // 大屏，未点击view
                    DialogStyleIds.Animation_COUI_Dialog_Alpha
                }
            } else {
                // 竖屏
                DialogStyleIds.Animation_COUI_Dialog
            }
        }
    }

    /**
     * 是否为大屏
     *
     * @param context Context
     * @return Boolean
     */
    @JvmStatic
    fun isLargeScreen(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 480

    // 显示底部弹窗
    @JvmStatic
    fun showBottomDialog(context: Context,
        neutralText: String,
        neutralAction: () -> Unit,
        negativeAction: () -> Unit = {},
        title: String? = null,
        message: String? = null,
        view: View?): AlertDialog {
        val negativeBtnText = context.getString(BaseUiStringResources.cancel)
        // needShowKeyBoard stays at its false default here, so this dialog never gets the keyboard
        // animation; e.g. a large screen with view=null yields the alpha style.
        val animationStyle = AlertDialogUtils.getAnimationStyle(context = context, view = view)
        val alertDialogBuilder = COUIAlertDialogBuilder(context, DialogStyleIds.COUIAlertDialog_Bottom)
        title?.let { alertDialogBuilder.setTitle(it) }
        message?.let { alertDialogBuilder.setMessage(it) }
        alertDialogBuilder.setNeutralButton(neutralText) { dialog, which ->
            invokeNeutralAction(neutralAction, dialog, which)
        }
        alertDialogBuilder.setNegativeButton(negativeBtnText) { dialog, which ->
            invokeNegativeAction(negativeAction, dialog, which)
        }
        alertDialogBuilder.setWindowGravity(Gravity.BOTTOM)
        alertDialogBuilder.setWindowAnimStyle(animationStyle)
        // Returns the shown dialog so the caller keeps a handle to it.
        return alertDialogBuilder.show()
    }

    @JvmStatic
    private fun invokeNeutralAction(neutralAction: () -> Unit, dialog: DialogInterface?, which: Int) {
        neutralAction()
    }

    @JvmStatic
    private fun invokeNegativeAction(negativeAction: () -> Unit, dialog: DialogInterface?, which: Int) {
        // Negative clicks are logged before the callback runs, and in showBottomDialog that
        // callback defaults to a no-op.
        LogUtils2.logDebug("AlertDialogUtils", "click negative button")
        negativeAction()
    }
}
