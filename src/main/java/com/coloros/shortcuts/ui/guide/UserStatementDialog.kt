/*
 * Runs the user-statement consent flow for a hosting activity using bottom-sheet and alert
 * dialogs, and reports the user's choice to the callback and to statistics. refresh shows the
 * first sheet. Its negative button or the link in its text calls showSecondDialog, which stores
 * limited; that flag picks the second sheet's title, content and negative label, and later how
 * onAgree and onDisagree behave. Agreeing calls callback.onAgreed. Disagreeing either returns to a
 * rebuilt first sheet or finishes the activity and posts a UserStatementEvent. updateState swaps
 * both sheets for a security alert dialog, and canHandle and unbind both work on the same three
 * dialog fields.
 */
package com.coloros.shortcuts.ui.guide

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat

import app.AppContext
import callback.ActivityCallback
import app.card.util.CardTypeMapper
import app.statement.ActivityHandler
import app.statement.UserStatementEvent

import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ConverterUtil
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.baseui.BaseViewModelActivity
import com.coloros.shortcuts.baseui.R as BaseUiR
import com.coloros.shortcuts.baseui.privacydialog.BottomSheetDialogBuilder
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialog

import com.coloros.shortcuts.R.style as h_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserStatementDialog(
    activity: BaseViewModelActivity<*, *>,
    callback: ActivityCallback?
) : ActivityHandler(activity, callback) {
    /**
     * The null-safe comparison treats a dialog that was never built the same as a hidden one, so
     * this is true only while at least one dialog is visible.
     */
    override fun canHandle(): Boolean {
        return (firstDialog?.isShowing == true) || (secondDialog?.isShowing == true)
                || (securityDialog?.isShowing == true)
    }

    private var firstDialog: COUIBottomSheetDialog? = null
    private var secondDialog: COUIBottomSheetDialog? = null
    private var securityDialog: AlertDialog? = null
    /**
     * Set by showSecondDialog: true when the second sheet was opened from the link in the first
     * sheet's text, false when it was opened by the first sheet's negative button.
     */
    private var limited: Boolean = false

    /**
     * A single debounce shared by every tap on the link, so a quick double tap opens the second
     * sheet only once.
     */
    private val statementHelper = QuickClickFilter(TAG)

    /**
     * Each call builds a new first sheet and overwrites firstDialog; onDisagree calls this again
     * to return from the limited second sheet.
     */
    override fun refresh() {
        firstDialog = UserStatementDialogBuilder(activity, h_2.DefaultBottomSheetDialog)
            .setContent(buildStatementContent(activity))
            .setDetail(PrivacyPolicyActivity.buildShortPolicyText(activity))
            .setPositiveClickListener { i, d ->
                PreloadUtils.setPersonalRecommend(true)
                // The positive path enables personal recommendation, resets agreement defaults,
                // notifies the callback and reports "user_statement", then closes both sheets.
                PreloadUtils.resetAgreementDefaults()
                callback?.onAgreed()
                reportClick("user_statement")
                firstDialog?.dismiss()
                secondDialog?.dismiss()
            }
            .setNegativeClickListener { _, _ ->
                LogUtils.logDebug(TAG, "negativeClick")
                // Opens the non-limited variant; showSecondDialog dismisses this sheet itself.
                showSecondDialog(false)
            }
            .build()
        firstDialog?.setCanceledOnTouchOutside(false)
        // Back closes the sheet and also finishes the activity, so the user cannot reach the
        // screen without answering. Returning true marks the back key as consumed on the
        // key-listener path.
        firstDialog?.bindBackHandler {
            if (firstDialog?.isShowing == true) {
                LogUtils.logDebug(TAG, "firstBottomDialog back upper 33")
                firstDialog?.dismiss()
                activity.finish()
            }
            true
        }
        firstDialog?.show()
        firstDialog?.window?.decorView?.setBackgroundColor(-0x1)

        // Preloading runs on IO in parallel with the dialog and does not wait for agreement; it is
        // skipped once PreloadUtils reports data.
        ShortcutsScope.launch(Dispatchers.IO) {
            if (!PreloadUtils.isHasData) {
                /**
                 * 通知分类provider进行数据预加载
                 */
                ProviderUtils.callProviderByAuthority(
                    AppContext.instance.context, CardTypeMapper.getWidgetProviderClass(3),
                    "pullProvider", null, null
                )
            }
        }
    }

    /**
     * When ShortcutVersionUtils.isAndroidTOrLater() is true, this asks at most once for
     * notification permission, using a flag in the "shortcut" preferences; otherwise it does
     * nothing.
     */
    override fun bindActivity(activity: Activity) {
        if (ShortcutVersionUtils.isAndroidTOrLater()) {
            ShortcutsScope.launch(Dispatchers.IO) {
                val isAlreadyShow = SpUtils.getBoolean(
                    "shortcut",
                    "already_show_notification_permission_dialog",
                    false
                )
                LogUtils.logDebug(TAG, "checkNotificationPermission alreadyShow:$isAlreadyShow")
                if (isAlreadyShow) {
                    return@launch
                }
                val haveNotificationPermission = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                LogUtils.logDebug(
                    TAG,
                    "checkNotificationPermission havePermission:$haveNotificationPermission"
                )
                if (!haveNotificationPermission) {
                    // The flag is written before the request and only when notifications are off,
                    // so a later denial still stops further prompts, while a device with
                    // notifications on is checked again on the next bind.
                    SpUtils.putValueAsync(
                        "shortcut",
                        "already_show_notification_permission_dialog",
                        true
                    )

                    // requestPermissions is called on the main thread, and the result goes to the
                    // activity's own permission callback, not to this class.
                    withContext(Dispatchers.Main) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            2100
                        )
                    }
                }
            }
        }
    }

    /**
     * The Metis label is used when AppUtils.isMetisSupported() is true, otherwise the scene
     * service label; a null label is formatted by getString as the text "null".
     */
    private fun buildStatementContent(context: Context): SpannableStringBuilder {
        val sceneServiceName = if (AppUtils.isMetisSupported()) {
            getMetisLabel()
        } else {
            getSceneServiceLabel()
        }
        val contentText = context.getString(R.string.user_statement_content_3_03, sceneServiceName)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the limited variant of the second sheet.
                if (!statementHelper.needFilter()) {
                    LogUtils.logDebug(TAG, "negativeClick")
                    showSecondDialog(true)
                    firstDialog?.dismiss()
                }
            }

            // Draws the link in the privacy link colour without an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(BaseUiR.color.privacy_link_text)
                ds.isUnderlineText = false
            }
        }

        return ConverterUtil.buildClickableSpanString(
            contentText,
            clickableSpan
        )
    }

    private fun getSceneServiceLabel(): String? {
        return AppUtils.getAppLabel("com.coloros.sceneservice")
    }

    private fun getMetisLabel(): String? {
        return AppUtils.getAppLabel("com.oplus.metis")
    }

    /**
     * limited = true gives the base-function title and false gives the limited-statement title,
     * exactly as written here.
     */
    private fun getDialogTitle(limited: Boolean): String {
        return if (limited) {
            activity.getString(R.string.user_base_function_statement_title)
        } else {
            activity.getString(R.string.limited_statement)
        }
    }

    /**
     * Four strings, chosen by limited and Metis support; for example, limited = true on a device
     * where Metis is supported gives user_base_function_statement_content3_04.
     */
    private fun getDialogContent(limited: Boolean): String {
        return if (limited) {
            if (AppUtils.isMetisSupported()) {
                activity.getString(R.string.user_base_function_statement_content3_04)
            } else {
                activity.getString(R.string.user_base_function_statement_content3_03)
            }
        } else {
            if (AppUtils.isMetisSupported()) {
                activity.getString(R.string.user_limited_statement_content3_04)
            } else {
                activity.getString(R.string.user_limited_statement_content3_03)
            }
        }
    }

    /**
     * The limited variant shows "back" because disagreeing there returns to the first sheet; the
     * other variant shows a cancel label, and disagreeing there finishes the activity.
     */
    private fun getNegativeButtonText(limited: Boolean): String {
        return if (limited) activity.getString(R.string.back)
        else activity.getString(BaseUiR.string.color_runtime_warning_dialog_cancel)
    }

    private fun showSecondDialog(limited: Boolean) {
        firstDialog?.dismiss()
        // Paints the activity window with the splash colour so the screen behind the sheets shows
        // a plain background.
        activity.window.setBackgroundDrawableResource(R.color.coui_color_background_splash)
        this.limited = limited

        secondDialog =
            BottomSheetDialogBuilder(activity, h_2.DefaultBottomSheetDialog)
                .setTitle(getDialogTitle(this.limited))
                .setContent(getDialogContent(this.limited))
                .setDetail(PrivacyPolicyActivity.buildShortPolicyText(activity))
                .setPositiveButton(activity.getString(BaseUiR.string.short_cut_privacy_dialog_positive)) { i, d ->
                    onAgree()
                }
                .setNegativeButton(
                    getNegativeButtonText(limited)
                ) { i, d -> onDisagree() }
                .build() as COUIBottomSheetDialog?
        secondDialog?.show()
        secondDialog?.setCanceledOnTouchOutside(false)
        // Back on the second sheet does the same as its negative button.
        secondDialog?.bindBackHandler {
            if (secondDialog?.isShowing == true) {
                LogUtils.logDebug(TAG, "secondBottomDialog back upper 33")
                onDisagree()
            }
            true
        }
    }

    /**
     * The reported name depends on the stored flag: "limited_statement" when limited is true,
     * otherwise "also_limited_statement".
     */
    private fun onAgree() {
        PreloadUtils.resetAgreementDefaults()
        secondDialog?.dismiss()
        callback?.onAgreed()
        if(this.limited){
            reportClick("limited_statement")
        }else{
            reportClick("also_limited_statement")
        }
    }

    /**
     * With limited true, the flag is cleared and the first sheet is rebuilt. With it false, the
     * activity finishes and UserStatementEvent(true) is posted on the default EventBus for its
     * subscribers.
     */
    private fun onDisagree() {
        if (limited) {
            limited = false
            secondDialog?.dismiss()
            refresh()
        } else {
            secondDialog?.dismiss()
            activity.finish()
            org.greenrobot.eventbus.EventBus.getDefault().post(UserStatementEvent(true))
        }
    }

    /**
     * Only showing dialogs are dismissed; the references stay, so canHandle returns false
     * afterwards.
     */
    override fun unbind() {
        if (firstDialog?.isShowing == true) {
            firstDialog?.dismiss()
        }
        if (secondDialog?.isShowing == true) {
            secondDialog?.dismiss()
        }
        if (securityDialog?.isShowing == true) {
            securityDialog?.dismiss()
        }
    }

    /**
     * isBase chooses the positive path: true goes through onAgree, which reads whatever limited
     * was last stored, and false repeats the first sheet's agree steps.
     */
    override fun updateState(activity: Activity, isBase: Boolean) {
        firstDialog?.dismiss()
        secondDialog?.dismiss()

        activity.window.setBackgroundDrawableResource(R.color.coui_color_background_splash)

        val builder = COUISecurityAlertDialogBuilder(activity)
        builder.setTitle(R.string.shortcut_privacy_dialog_title)
        val msg: String = activity.getString(
            R.string.shortcut_privacy_dialog_des_20251128
        )
        builder.setMessage(msg)
        builder.setChecked(false)
        builder.setHasCheckBox(false)
        builder.setShowStatementText(true)
        builder.setStatementLinkString(
            R.string.shortcut_privacy_dialog_detail,
            R.string.shortcut_privacy_statement_089
        )
        builder.setOnLinkTextClickListener {
            // 跳转之前过滤快速重复点击
            if (!QuickClickFilter(TAG).needFilter()) {
                // Opens the privacy policy page with the key "about_privacy_policy_new".
                PrivacyPolicyActivity.launchPage(builder.context, "about_privacy_policy_new")
            }
        }
        builder.setNegativeButton(
            BaseUiR.string.statement_disagree
        ) { dialog, which ->
            activity.finish()
            org.greenrobot.eventbus.EventBus.getDefault().post(UserStatementEvent(true))
        }
        // Together with setCanceledOnTouchOutside(false), this means back and outside taps do not
        // close the dialog, so only its two buttons do.
        builder.setCancelable(false)
        builder.setPositiveButton(
            BaseUiR.string.short_cut_privacy_dialog_positive
        ) { dialog, which ->
            PreloadUtils.setPersonalRecommend(true)
            if (isBase) {
                onAgree()
            } else {
                PreloadUtils.resetAgreementDefaults()
                callback?.onAgreed()
                reportClick("user_statement")
                firstDialog?.dismiss()
                secondDialog?.dismiss()
            }
        }

        builder.setBlurBackgroundDrawable(true)
        securityDialog = builder.show()
        securityDialog?.setCanceledOnTouchOutside(false)
    }


    /**
     * Every consent click is reported as the single event "event_shortcut_privacy_click", with
     * dialog_name telling which dialog or variant was used.
     */
    private fun reportClick(page: String) {
        val params = HashMap<String, String>()
        params[DIALOG_NAME] = page
        StatisticsUtils.reportCommon("event_shortcut_privacy_click", params)
    }

    /**
     * From Android 13 on, an OnBackInvokedCallback is registered at default priority and removed
     * on dismiss, and the return value of backAction is ignored. Below that, a key listener fires
     * only on the back key's ACTION_UP, so one press triggers once, and other keys return false so
     * they pass through.
     */
    private fun COUIBottomSheetDialog.bindBackHandler(backAction: () -> Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val callback = OnBackInvokedCallback { backAction() }
            val dispatcher = onBackInvokedDispatcher
            dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback
            )
            // This replaces any dismiss listener already set on the sheet.
            setOnDismissListener { dispatcher.unregisterOnBackInvokedCallback(callback) }
        } else {
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    backAction()
                } else {
                    false
                }
            }
        }
    }

    companion object {
        private const val TAG = "UserStatementDialog"
        private const val DIALOG_NAME = "dialog_name"
    }
}
