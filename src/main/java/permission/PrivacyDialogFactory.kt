/*
 * Builds the centered privacy consent dialog for one PrivacyDialogType and wires its two buttons
 * to handlers for that type. Each agree handler logs, stores that type's agree flag through
 * PreloadUtils, and then calls the caller's onAgree. Each refuse handler only logs and calls
 * onRefuse. The caller gets the builder back and decides when to show it. A type with no branch
 * throws IllegalArgumentException carrying the type.
 */
package permission

import android.content.DialogInterface
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.permission.PrivacyDialogType
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.shortcuts.R.style as h_2

/**
 * Create a privacy dialog for the given type.
 *
 * @param host The PermissionHost for accessing strings and resources
 * @param type The type of privacy dialog to create
 * @param onAgree Callback when user agrees
 * @param onRefuse Callback when user refuses
 * @param themeRes Theme passed to the dialog builder
 * @return The configured dialog builder
 */
fun createPrivacyDialog(
    host: PermissionHost,
    type: PrivacyDialogType,
    onAgree: () -> Unit,
    onRefuse: () -> Unit,
    themeRes: Int
): COUIAlertDialogBuilder {
    // The one context from the host serves both the builder and the policy-text helpers.
    val context = host.getContext()
    // The branches share the title and both button labels. They differ only in content string,
    // detail-text helper, theme fallback and which handler pair runs.
    return when (type) {
        PrivacyDialogType.NAVIGATION -> {
            // build() is cast to COUIAlertDialogBuilder; if it returned another type, the cast
            // would throw ClassCastException.
            com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder(context, themeRes)
                .setTitle(host.getString(BaseUiStringResources.agree_function_title))
                .setContent(host.getString(BaseUiStringResources.agree_function_content_navigation2))
                .setDetail(ContextUtils.createPrivacyPolicyText(context))
                .setPositiveButton(host.getString(BaseUiStringResources.short_cut_privacy_dialog_positive)) { dialog, which ->
                    onNavigationAgreeClicked(type, onAgree, dialog, which)
                }
                .setNegativeButton(host.getString(BaseUiStringResources.statement_disagree)) { dialog, which ->
                    onNavigationRefuseClicked(type, onRefuse, dialog, which)
                }
                .build() as COUIAlertDialogBuilder
        }

        // Like NAVIGATION, TAXI builds its detail line with createPrivacyPolicyText.
        PrivacyDialogType.TAXI -> {
            com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder(context, themeRes)
                .setTitle(host.getString(BaseUiStringResources.agree_function_title))
                .setContent(host.getString(BaseUiStringResources.agree_function_content_taxi2))
                .setDetail(ContextUtils.createPrivacyPolicyText(context))
                .setPositiveButton(host.getString(BaseUiStringResources.short_cut_privacy_dialog_positive)) { dialog, which ->
                    onTaxiAgreeClicked(type, onAgree, dialog, which)
                }
                .setNegativeButton(host.getString(BaseUiStringResources.statement_disagree)) { dialog, which ->
                    onTaxiRefuseClicked(type, onRefuse, dialog, which)
                }
                .build() as COUIAlertDialogBuilder
        }

        // From ADDRESS onward, the detail line comes from createPolicyText instead of
        // createPrivacyPolicyText.
        PrivacyDialogType.ADDRESS -> {
            com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder(context, themeRes)
                .setTitle(host.getString(BaseUiStringResources.agree_function_title))
                .setContent(host.getString(BaseUiStringResources.agree_function_content_address_auto2))
                .setDetail(ContextUtils.createPolicyText(context))
                .setPositiveButton(host.getString(BaseUiStringResources.short_cut_privacy_dialog_positive)) { dialog, which ->
                    onAddressAgreeClicked(type, onAgree, dialog, which)
                }
                .setNegativeButton(host.getString(BaseUiStringResources.statement_disagree)) { dialog, which ->
                    onAddressRefuseClicked(type, onRefuse, dialog, which)
                }
                .build() as COUIAlertDialogBuilder
        }

        PrivacyDialogType.MESSAGE -> {
            com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder(context, themeRes)
                .setTitle(host.getString(BaseUiStringResources.agree_function_title))
                .setContent(host.getString(BaseUiStringResources.agree_function_content_message_auto))
                .setDetail(ContextUtils.createPolicyText(context))
                .setPositiveButton(host.getString(BaseUiStringResources.short_cut_privacy_dialog_positive)) { dialog, which ->
                    onMessageAgreeClicked(type, onAgree, dialog, which)
                }
                .setNegativeButton(host.getString(BaseUiStringResources.statement_disagree)) { dialog, which ->
                    onMessageRefuseClicked(type, onRefuse, dialog, which)
                }
                .build() as COUIAlertDialogBuilder
        }

        PrivacyDialogType.APP_LIST -> {
            // Only this branch replaces a themeRes of 0: passing 0 gives DefaultBottomSheetDialog,
            // and any non-zero themeRes is used as given. The other four types pass 0 through
            // unchanged.
            com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder(context, if (themeRes == 0) h_2.DefaultBottomSheetDialog else themeRes)
                .setTitle(host.getString(BaseUiStringResources.agree_function_title))
                .setContent(host.getString(BaseUiStringResources.agree_function_content_app_list))
                .setDetail(ContextUtils.createPolicyText(context))
                .setPositiveButton(host.getString(BaseUiStringResources.short_cut_privacy_dialog_positive)) { dialog, which ->
                    onAppListAgreeClicked(type, onAgree, dialog, which)
                }
                .setNegativeButton(host.getString(BaseUiStringResources.statement_disagree)) { dialog, which ->
                    onAppListRefuseClicked(type, onRefuse, dialog, which)
                }
                .build() as COUIAlertDialogBuilder
        }

        else -> throw IllegalArgumentException("requestPermission error type: $type")
    }
}

// ===== Navigation Dialog =====
private fun onNavigationAgreeClicked(
    type: PrivacyDialogType,
    onAgree: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "agree $type function")
    // The flag is written before onAgree runs, so it is already stored by the time the caller's
    // callback executes.
    PreloadUtils.setAgreeFunction1(true)
    onAgree()
}

private fun onNavigationRefuseClicked(
    type: PrivacyDialogType,
    onRefuse: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    // Refusing writes no preference; only a log line and the caller's onRefuse run.
    LogUtils2.logDebug(TAG, "refuse $type function!")
    onRefuse()
}

// ===== Taxi Dialog =====
private fun onTaxiAgreeClicked(
    type: PrivacyDialogType,
    onAgree: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "agree $type function")
    // Each type has its own setter, so agreeing to TAXI sets only setAgreeFunction2 here, not
    // another type's flag.
    PreloadUtils.setAgreeFunction2(true)
    onAgree()
}

private fun onTaxiRefuseClicked(
    type: PrivacyDialogType,
    onRefuse: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "refuse $type function!")
    onRefuse()
}

// ===== Address Dialog =====
private fun onAddressAgreeClicked(
    type: PrivacyDialogType,
    onAgree: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "agree $type function")
    // ADDRESS agreement stores its flag through setAgreeFunction4 before calling onAgree.
    PreloadUtils.setAgreeFunction4(true)
    onAgree()
}

private fun onAddressRefuseClicked(
    type: PrivacyDialogType,
    onRefuse: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "refuse $type function!")
    onRefuse()
}

// ===== Message Dialog =====
private fun onMessageAgreeClicked(
    type: PrivacyDialogType,
    onAgree: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "agree $type function")
    // MESSAGE agreement stores its flag through setAgreeFunction8 before calling onAgree.
    PreloadUtils.setAgreeFunction8(true)
    onAgree()
}

private fun onMessageRefuseClicked(
    type: PrivacyDialogType,
    onRefuse: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "refuse $type function!")
    onRefuse()
}

// ===== App List Dialog =====
private fun onAppListAgreeClicked(
    type: PrivacyDialogType,
    onAgree: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "agree $type function")
    // APP_LIST agreement stores its flag through setAgreeFunction32 before calling onAgree.
    PreloadUtils.setAgreeFunction32(true)
    onAgree()
}

private fun onAppListRefuseClicked(
    type: PrivacyDialogType,
    onRefuse: () -> Unit,
    dialog: DialogInterface,
    which: Int
) {
    LogUtils2.logDebug(TAG, "refuse $type function!")
    onRefuse()
}

/**
 * Shared log tag for every handler in this file.
 */
private const val TAG = "PrivacyDialogFactory"
