/*
 * Runs a two-step user statement flow: once the view exists it shows the first statement dialog,
 * unless the statement is already agreed. Leaving that dialog opens one of two variants of a
 * second, limited dialog. Two flags record the current step: firstShowDialog says which dialog is
 * up, and secondShowBaseDialog says which second variant. Both are saved in onSaveInstanceState
 * and read back in showStatementDialog, so a recreated fragment reopens the same step. Agreeing in
 * either dialog records the agreement through PreloadUtils, dismisses the parent
 * StatementAndGuideDialogFragment and notifies the activity. Declining can close the activity with
 * a result code. Dialogs are rebuilt on each request, shown through a view post, and cancelled in
 * onDestroyView if still showing.
 */
package com.coloros.shortcuts.ui.guide

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.privacydialog.BottomSheetDialogBuilder
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.auto.AutoShortcutViewModel
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.statement.COUIUserStatementDialog
import org.greenrobot.eventbus.EventBus
import com.coloros.shortcuts.base.helper.QuickClickFilter as TagLogger
import app.AppContext as AppContextProvider
import callback.ActivityCallback
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import logging.Logger
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ConverterUtil
import com.coloros.shortcuts.base.utils.ProviderUtils

/**
 * Shows the user statement dialogs on the main page.
 *
 * @param callback notified when the user agrees to the full statement
 */
internal class MainPageStatementFragment(
    private val callback: ActivityCallback? = null,

    ) : Fragment() {
    /**
     * Only its needFilter check is used, and only inside the statement link's onClick.
     */
    private val logger = TagLogger("PermissionActivity")
    /**
     * Assigned only in showFirstDialog when context is non-null, so onDestroyView checks
     * isInitialized before touching it.
     */
    private lateinit var firstBottomDialog: COUIUserStatementDialog
    /**
     * True while the first dialog is the current step and false from the moment showSecondDialog
     * runs; the saved copy decides which dialog a restored fragment shows.
     */
    private var firstShowDialog = true
    private lateinit var secondBottomDialog: COUIBottomSheetDialog
    /**
     * Picks the second-dialog variant. True means it was reached through the link in the first
     * dialog: base-function texts, and declining returns to the first dialog. False means it was
     * reached through the first dialog's negative button: limited texts, and declining finishes
     * the activity.
     */
    private var secondShowBaseDialog = false


    /**
     * Called with secondShowBaseDialog, so the title, body and button helpers all pick texts for
     * the same variant.
     */
    private fun getTitleText(dialogType: Boolean): String {
        return when (dialogType) {
            true -> getString(R.string.user_base_function_statement_title)
            false -> getString(R.string.limited_statement)
        }
    }

    private fun getBodyText(dialogType: Boolean): String {
        return when (dialogType) {
            true -> getString(R.string.user_base_function_statement_content3_03)
            false -> getString(R.string.user_limited_statement_content3_03)
        }
    }

    /**
     * The true variant uses the back string because declining there reopens the first dialog
     * rather than closing anything.
     */
    private fun getButtonText(dialogType: Boolean): String {
        return when (dialogType) {
            true -> getString(R.string.back)
            false -> getString(R.string.color_runtime_warning_dialog_cancel)
        }
    }

    /**
     * Falls back to an empty string when AppUtils returns null, so the format call in
     * createStatementSpannable still receives its argument.
     */
    private fun getSceneServiceLabel(): String {
        return AppUtils.getAppLabel("com.coloros.sceneservice") ?: ""
    }

    /**
     * Fills the scene service label into the statement text and lets ConverterUtil attach the
     * click span. A tap opens the base variant of the second dialog.
     */
    private fun createStatementSpannable(context: Context): SpannableStringBuilder {
        val message = getString(R.string.user_statement_content_3_03, getSceneServiceLabel())
        return ConverterUtil.buildClickableSpanString(message, object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Returns early while needFilter is true, so rapid taps on the link don't build
                // and post more than one second dialog.
                if (logger.needFilter()) {
                    return
                }
                Logger.debug(TAG, "negativeClick")
                // The second dialog is built and its show posted before the first is dismissed;
                // showSecondDialog has already set firstShowDialog false, so a state save from
                // here restores the second dialog.
                showSecondDialog(true)
                firstBottomDialog.dismiss()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(R.color.privacy_link_text)
                ds.isUnderlineText = false
            }
        })
    }

    /**
     * Dialog and button are ignored; the signature only matches the button listener shape.
     */
    private fun onSecondAgreeClick(dialog: DialogInterface, button: Int) {
        onAgreeClick()
    }

    private fun onAgreeClick() {
        // Agreeing in the second dialog records the agreement as the first dialog does
        // (PreloadUtils.resetAgreementDefaults), as UserStatementDialog does too.
        PreloadUtils.resetAgreementDefaults()
        PreloadUtils.setNeedFirstGuide(false)
        // Unlike onFirstAgreeClick, this path posts an AutoRefreshEvent and calls
        // MainActivity.onAgreeStatementGranted instead of the ActivityCallback.
        EventBus.getDefault().post(AutoShortcutViewModel.AutoRefreshEvent())
        (parentFragment as? StatementAndGuideDialogFragment)?.dismiss()
        (activity as? MainActivity)?.onAgreeStatementGranted()
        // The reported dialog_name tells the two variants apart: "limited_statement" for the link
        // variant, "also_limited_statement" for the negative-button variant.
        if (secondShowBaseDialog) {
            trackClick("limited_statement")
        } else {
            trackClick("also_limited_statement")
        }
    }

    private fun onSecondDisagreeClick(dialog: DialogInterface, button: Int) {
        onDisagreeDismiss()
    }

    /**
     * Shared by the second dialog's negative button and its back key.
     */
    private fun onDisagreeDismiss() {
        if (secondShowBaseDialog) {
            // Cleared before showFirstDialog runs, so a later state save stores first dialog with
            // base variant false.
            secondShowBaseDialog = false
            showFirstDialog()
        } else {
            // Same result code the back key on the first dialog sets.
            activity?.setResult(10101010)
            activity?.finish()
        }
    }

    private fun trackClick(dialogName: String) {
        StatisticsUtils.reportCommon(
            "event_shortcut_privacy_click",
            hashMapOf("dialog_name" to dialogName)
        )
    }

    /**
     * Builds a new dialog on every call and replaces the earlier reference. firstShowDialog is set
     * even when context is null and nothing gets built.
     */
    private fun showFirstDialog() {
        firstShowDialog = true
        context?.let { context ->
            firstBottomDialog = UserStatementDialogBuilder(context, R.style.DefaultBottomSheetDialog)
                .setContent(createStatementSpannable(context))
                .setDetail(PrivacyPolicyActivity.buildShortPolicyText(context))
                .setPositiveClickListener { dialog, i -> onFirstAgreeClick(dialog, i) }
                .setNegativeClickListener { dialog, i -> onFirstDisagreeClick(dialog, i) }
                .build()
            firstBottomDialog.apply {
                setCanceledOnTouchOutside(false)
                setOnKeyListener { dialog, keyCode, event -> onFirstKeyDown(dialog, keyCode, event) }
            }
            // Showing waits for a view post; if view is null the dialog is built but not shown.
            view?.post { showFirstDialogOnView() }
        }
        // This runs every time the first dialog is requested, even when context is null.
        // pullSceneProvider skips the call once PreloadUtils reports the data is already there.
        ThreadUtils.post { pullSceneProvider() }
    }

    /**
     * Records agreement, then notifies both the constructor callback and the activity when it
     * implements ActivityCallback, so both receive onAgreed when both are present.
     */
    private fun onFirstAgreeClick(dialog: DialogInterface?, button: Int) {
        PreloadUtils.resetAgreementDefaults()
        PreloadUtils.setNeedFirstGuide(false)
        (parentFragment as? StatementAndGuideDialogFragment)?.dismiss()
        callback?.onAgreed()
        (activity as? ActivityCallback)?.onAgreed()
        trackClick("user_statement")
    }

    private fun onFirstDisagreeClick(dialog: DialogInterface?, button: Int) {
        Logger.debug(TAG, "negativeClick")
        // The negative button leads to the limited variant (false), whose decline finishes the
        // activity.
        showSecondDialog(false)
    }

    /**
     * Acts only on the key-up of back while the dialog is showing. It consumes the key by
     * returning true; other keys fall through with false.
     */
    private fun onFirstKeyDown(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (firstBottomDialog.isShowing) {
                firstBottomDialog.dismiss()
                activity?.setResult(10101010)
                activity?.finish()
                return true
            }
        }
        return false
    }

    // Asks the provider to pull its data unless that has already been done
    private fun pullSceneProvider() {
        if (!PreloadUtils.isHasData) {
            // Uses the application context from AppContextProvider, so the posted task doesn't
            // depend on the fragment still being attached when it runs.
            ProviderUtils.callProviderByAuthority(AppContextProvider.getAppContext(), CardTypeMapper.getWidgetProviderClass(3), "pullProvider", null, null)
        }
    }

    private fun showFirstDialogOnView() {
        firstBottomDialog.show()
    }

    /**
     * Flags are updated before the context check, so the saved state points at the second step
     * even if no dialog could be built.
     */
    private fun showSecondDialog(dialogType: Boolean) {
        firstShowDialog = false
        secondShowBaseDialog = dialogType
        Logger.debug(TAG, "showSecondDialog: $firstShowDialog")
        context?.let { context ->
            secondBottomDialog = BottomSheetDialogBuilder(context, R.style.DefaultBottomSheetDialog)
                .setTitle(getTitleText(secondShowBaseDialog))
                .setContent(getBodyText(secondShowBaseDialog))
                .setDetail(PrivacyPolicyActivity.buildShortPolicyText(context))
                .setPositiveButton(getString(R.string.short_cut_privacy_dialog_positive)) { dialog, i -> onSecondAgreeClick(dialog, i) }
                .setNegativeButton(getButtonText(secondShowBaseDialog)) { dialog, i -> onSecondDisagreeClick(dialog, i) }
                .build() as COUIBottomSheetDialog
            secondBottomDialog.apply {
                setCanceledOnTouchOutside(false)
                setOnKeyListener { dialog, keyCode, event -> onSecondKeyDown(dialog, keyCode, event) }
            }
            view?.post { showSecondDialogOnView() }
        }
    }

    /**
     * onDisagreeDismiss runs before the dismiss, so the first dialog is already rebuilt, or the
     * activity finishing, when the second dialog closes.
     */
    private fun onSecondKeyDown(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (secondBottomDialog.isShowing) {
                onDisagreeDismiss()
                secondBottomDialog.dismiss()
                return true
            }
        }
        return false
    }

    private fun showSecondDialogOnView() {
        secondBottomDialog.show()
    }

    /**
     * Restored values override the field defaults. For example, saved first=false and base=true
     * calls showSecondDialog(true) and reopens the link variant; with no saved state the defaults
     * (true, false) show the first dialog.
     */
    private fun showStatementDialog(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            firstShowDialog = it.getBoolean(KEY_FIRST_SHOW_DIALOG, true)
            secondShowBaseDialog = it.getBoolean(KEY_SHOW_BASE_DIALOG, false)
        }
        Logger.debug(TAG, "showStatementDialog, showing first:$firstShowDialog")
        if (firstShowDialog) {
            showFirstDialog()
        } else {
            showSecondDialog(secondShowBaseDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.debug(TAG, "onCreateView")
        return LayoutInflater.from(activity).inflate(R.layout.statement_dialog_layout, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug(TAG, "onDestroyView: $firstShowDialog")
        // The lateinit fields may never have been assigned, because context was null or the second
        // dialog was never requested; reading them unguarded would throw.
        if (::firstBottomDialog.isInitialized) {
            firstBottomDialog.also {
                if (it.isShowing) {
                    Logger.debug(TAG, "onDestroyView: cancel first statement")
                    it.cancel()
                }
            }
        }
        if (::secondBottomDialog.isInitialized) {
            secondBottomDialog.also {
                if (it.isShowing) {
                    Logger.debug(TAG, "onDestroyView: cancel second statement")
                    it.cancel()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_FIRST_SHOW_DIALOG, firstShowDialog)
        outState.putBoolean(KEY_SHOW_BASE_DIALOG, secondShowBaseDialog)
        Logger.debug(TAG, "onSaveInstanceState: $firstShowDialog")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated: $firstShowDialog  $this")
        // With the statement already agreed, no dialog is built and only the parent is dismissed.
        if (!PreloadUtils.isStatementAgreed()) {
            showStatementDialog(savedInstanceState)
        } else {
            Logger.info(TAG, "onViewCreated: has Agreed statement")
            (parentFragment as? StatementAndGuideDialogFragment)?.dismiss()
        }
    }

    companion object {
        private const val TAG = "PermissionActivity"
        private const val KEY_FIRST_SHOW_DIALOG = "first_show_dialog"
        private const val KEY_SHOW_BASE_DIALOG = "second_show_base_dialog"
    }
}
