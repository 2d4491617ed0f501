/*
 * Builds the settings screen from a preference XML resource, wires its jump rows to other screens
 * and to the system notification page, and keeps the version row in step with update-check state
 * held in SettingViewModel. onCreatePreferences loads the rows, creates the view model, starts a
 * check and wires click listeners. onViewCreated then subscribes to the view model's LiveData, and
 * each callback switches the version row between checking, check update, newest, new version and
 * updating. A tap on the version row when a new version is found builds a bottom-sheet dialog once
 * and reuses it. Its progress view is fed by the same progress LiveData that relabels the row. The
 * jump rows set the view model's download-enabled flag to false before leaving, and onResume reads
 * that flag to restart the check on return.
 */
package com.coloros.shortcuts.ui.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiMenuResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import com.coloros.shortcuts.ui.setting.about.SettingCommonActivity
import com.coloros.shortcuts.ui.setting.about.personalinfo.CollectPersonalInfoActivity
import com.coloros.shortcuts.ui.setting.about.privacypolicy.PrivacyPolicyActivity
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.orientationutil.COUIOrientationUtil
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress
import com.garberex.appcompat.statement.COUIMaxHeightScrollView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.coloros.shortcuts.R.style as StyleRes
import app.ui.ContextUtils

class SettingFragment : ShortcutPreferenceFragment() {
    companion object {
        private const val TAG = "SettingFragment"
        /**
         * Values sent in the privacy-agree statistics event built by reportPrivacyAgree.
         */
        private const val AGREE_SINGLE_FOR_OUTER_LINK = "single_agree"
        private const val KEY_FUNCTION_NAME = "function_name"
        private const val VALUE_FUNCTION_HELP_FEEDBACK = "help_feedback"
        private const val KEY_PRIVACY_NAME = "privacy_name"
        private const val VALUE_PRIVACY_NAME = "ouid"
        private const val KEY_SHARE_THIRD = "share_third"
        private const val VALUE_NO = "no"

        fun newInstance(): SettingFragment {
            return SettingFragment()
        }
    }

    /**
     * Cached from super.getPreferenceManager(); if it stays null, every findPreference below
     * yields null and the rows stay unwired without an exception.
     */
    private var preferenceManager: PreferenceManager? = null
    private lateinit var settingViewModel: SettingViewModel

    /**
     * Built lazily by showUpdateDialog on the first new-version tap and kept afterwards, so
     * reopening shows the same views and progress, and adjustUpdateDialogLayout can reach its
     * content on configuration changes.
     */
    private var updateDialog: OplusBottomSheetDialog? = null
    /**
     * Points into the update dialog's content, so it is null until the dialog is built; progress
     * updates before that only change the version row.
     */
    private var progressView: COUIInstallLoadProgress? = null
    /**
     * Assigned in onCreatePreferences; every listener and show* method that passes it depends on
     * that assignment having happened first.
     */
    private lateinit var settingActivity: Activity

    private var versionPreference: VersionViewPreference? = null
    private var notifyManagePreference: COUIJumpPreference? = null
    private var aboutPreference: COUIJumpPreference? = null
    private var privacyPreference: COUIJumpPreference? = null
    private var helpFeedbackPreference: COUIJumpPreference? = null


    /**
     * Set only by a tap on the "check update" row and cleared when a timeout arrives, so the
     * failure toast appears for manual checks but not for the automatic ones.
     */
    private var userInitiatedCheck = false

    /**
     * One filter instance is shared by all jump rows; when needFilter() returns true the tap is
     * consumed with no action.
     */
    private val clickFilter = QuickClickFilter(TAG)
    /**
     * These keys have to match the keys in fragment_setting_preference, or findPreference returns
     * null and the row gets no listener.
     */
    private val collectPersonalInfoKey = "ABOUT_COLLECT_PERSONAL_INFO"
    private val thirdInfoShareKey = "ABOUT_THIRD_INFO_SHARE"

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        LogUtils.d(TAG, "onCreatePreferences")
        // The XML is added before any lookup so that the init* methods can find the rows by key.
        addPreferencesFromResource(XmlResources.fragment_setting_preference)
        (activity)?.let {
            settingActivity = it
        } ?: return
        super.getPreferenceManager()?.let {
            preferenceManager = it
        }
        // NewInstanceFactory needs a no-argument SettingViewModel; scoping it to this fragment
        // keeps check and download state across configuration changes.
        settingViewModel = ViewModelProvider(
                this, ViewModelProvider.NewInstanceFactory()
        )[SettingViewModel::class.java]
        // The check starts before observers attach in onViewCreated; LiveData hands the latest
        // value to an observer when it attaches, so a result that arrives early is still shown.
        settingViewModel.checkUpdate(context)
        initPreferences()
    }

    override fun onResume() {
        super.onResume()
        // The About, Privacy, Help and Notification clicks set download enabled to false before
        // opening another screen. Setting it back to true here makes the downloadEnabled observer
        // show the "checking" summary again on return, and a new check is started to match it.
        val returning = settingViewModel.getDownloadEnabledLiveData().value == false
        // The returning flag is read before the value is forced to true; reading it afterwards
        // would always see true and never restart the check.
        settingViewModel.setDownloadEnabled(true)
        if (returning) {
            settingViewModel.checkUpdate(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /**
     * Each init looks a row up by key and leaves it unwired when the key is absent; the order only
     * matters in that these run after the view model exists.
     */
    private fun initPreferences() {
        initNotifyManagePreference()
        initVersionPreference()
        initAboutPreference()
        initCollectInfoPreference()
        initThirdInfoPreference()
        initPrivacyPreference()
        initHelpFeedbackPreference()
    }

    private fun initCollectInfoPreference() {
        findPreference<COUIJumpPreference>(collectPersonalInfoKey)?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // The listener returns true even when the tap is filtered, so the preference
                    // framework never treats the click as unhandled.
                    if (!clickFilter.needFilter()) CollectPersonalInfoActivity.start(requireContext())
                    true
                }
    }

    private fun initThirdInfoPreference() {
        findPreference<COUIJumpPreference>(thirdInfoShareKey)?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener {
                    // The string argument selects which page PrivacyPolicyActivity shows.
                    if (!clickFilter.needFilter()) PrivacyPolicyActivity.launchPage(
                            requireContext(),
                            "about_third_part_list_new"
                    )
                    true
                }
    }

    private fun initVersionPreference() {
        versionPreference =
                preferenceManager?.findPreference<VersionViewPreference>("VERSION_NAME")
        // Only the summary holds the version name; the row's versionView text is rewritten
        // separately by the show* methods.
        versionPreference?.setSummary(DeviceUtils.getAppVersionName())
    }

    private fun initAboutPreference() {
        aboutPreference = preferenceManager?.findPreference<COUIJumpPreference>("ABOUT")
        aboutPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (clickFilter.needFilter()) {
                return@OnPreferenceClickListener true
            }
            // Marks that the user is leaving this screen; onResume sees the false value on return
            // and starts a new check.
            settingViewModel.setDownloadEnabled(false)
            SettingCommonActivity.start(settingActivity, "fragment_about")
            true
        }
    }

    private fun initPrivacyPreference() {
        privacyPreference = preferenceManager?.findPreference<COUIJumpPreference>("PRIVACY")
        privacyPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (clickFilter.needFilter()) {
                return@OnPreferenceClickListener true
            }
            settingViewModel.setDownloadEnabled(false)
            SettingCommonActivity.start(settingActivity, "fragment_privacy")
            true
        }
    }

    private fun initHelpFeedbackPreference() {
        helpFeedbackPreference =
                preferenceManager?.findPreference<COUIJumpPreference>("HELP_AND_FEEDBACK")
        helpFeedbackPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (clickFilter.needFilter()) {
                return@OnPreferenceClickListener true
            }
            settingViewModel.setDownloadEnabled(false)
            // The feedback screen opens directly when the function dialog can be skipped or the
            // user already agreed; only otherwise is the consent dialog shown.
            if (PreloadUtils.canSkipFunctionDialog()) {
                ShortcutFeedbackActivity.start(settingActivity)
                return@OnPreferenceClickListener true
            }
            if (PreloadUtils.isAgreeFunction16()) {
                ShortcutFeedbackActivity.start(settingActivity)
                return@OnPreferenceClickListener true
            }
            LogUtils.d(TAG, "showInternetGrantDialog isFunctionDialog")
            val builder = createPrivacyDialog()
            // Not cancelable, so outside taps do nothing; the key listener below dismisses on back
            // release and returns false so default key handling still runs.
            builder.setCancelable(false)
            // back key release closes the dialog as a refusal
            builder.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    LogUtils.d(TAG, "onBack pressed, refuse use internet")
                    dialog.dismiss()
                }
                false
            }
            builder.show()
            // The flag goes back to true at once because the dialog stays on this screen; the
            // observer then shows "checking", and onResume will not start another check if
            // feedback opens from the dialog.
            settingViewModel.setDownloadEnabled(true)
            true
        }
    }

    private fun reportPrivacyAgree() {
        // Reports that the user agreed to the single consent dialog for help and feedback, naming
        // the privacy item and stating that nothing is shared with third parties.
        StatisticsUtils.reportCommon(
                "event_shortcut_privacy_click",
                hashMapOf(
                    "dialog_name" to AGREE_SINGLE_FOR_OUTER_LINK,
                    KEY_FUNCTION_NAME to VALUE_FUNCTION_HELP_FEEDBACK,
                    KEY_PRIVACY_NAME to VALUE_PRIVACY_NAME,
                    KEY_SHARE_THIRD to VALUE_NO
                )
        )
    }

    /**
     * Builds a centered consent dialog whose detail holds the full policy text. The positive
     * button stores the agreement before opening feedback, so the next tap takes the
     * isAgreeFunction16 shortcut. The negative button only logs.
     */
    private fun createPrivacyDialog(): COUIAlertDialogBuilder {
        val linkStyle = StyleRes.DefaultBottomSheetDialog
        val statementText = PrivacyPolicyActivity.buildFullPolicyText(
            settingActivity
        )
        return CenterDialogBuilder(settingActivity, linkStyle)
                .setTitle(getString(BaseUiStringResources.agree_function_title))
                .setContent(getString(BaseUiStringResources.agree_function_content_feedback2))
                .setDetail(statementText)
                .setPositiveButton(getString(BaseUiStringResources.short_cut_privacy_dialog_positive)
                ) { _: DialogInterface?, _: Int ->
                    LogUtils.info(TAG, "agree to grant internet permission")
                    PreloadUtils.setAgreeFunction16(true)
                    ShortcutFeedbackActivity.start(settingActivity)
                    reportPrivacyAgree()
                }
                .setNegativeButton(getString(BaseUiStringResources.statement_disagree)
                ) { _: DialogInterface?, _: Int -> LogUtils.info(TAG, "refuse feedback function use internet!") }
                .build()
    }

    private fun initNotifyManagePreference() {
        val notifyPreferenceCategory: COUIPreferenceCategory? =
                preferenceManager?.findPreference<COUIPreferenceCategory>("NOTIFY_MANAGE_PARENT")
        notifyPreferenceCategory?.setMarginTopType(1)
        //jump to app's notification preference
        notifyManagePreference =
                preferenceManager?.findPreference<COUIJumpPreference>("NOTIFY_MANAGE")
        notifyManagePreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (clickFilter.needFilter()) {
                return@OnPreferenceClickListener true
            }
            settingViewModel.setDownloadEnabled(false)
            // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens the system
            // notification page for this application's package.
            val packageName = BaseApplication.getAppContext().packageName
            val intent = Intent()
            intent.action =
                    Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            ContextUtils.startActivityWithModal(settingActivity, intent, false)
            true
        }
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // added again when it is recreated.
        settingViewModel.getUpdateResultLiveData().observe(
            viewLifecycleOwner,
            Observer { updateResult: SettingViewModel.UpdateResult ->
                LogUtils.d( TAG, "needUpdate#" + updateResult.isHasNewVersion)
                // A new version relabels the row and makes it open the update dialog; otherwise
                // the row reads "newest".
                if (updateResult.isHasNewVersion) {
                    showNewVersion(updateResult)
                } else {
                    showNewest()
                }
            }
        )

        settingViewModel.getNetworkAvailableLiveData().observe(
            viewLifecycleOwner,
            Observer { iAvailable: Boolean ->
                notifyManagePreference?.setSelectable(iAvailable)
                aboutPreference?.setSelectable(iAvailable)
                privacyPreference?.setSelectable(iAvailable)
                helpFeedbackPreference?.setSelectable(iAvailable)
            }
        )

        settingViewModel.getProgressLiveData().observe(
            viewLifecycleOwner,
            Observer { progress: Float ->
                if (progress.toInt() > 0) {
                    showUpdating()
                }
                progressView?.setProgress(progress.toInt())
                progressView?.setText(String.format("%.1f", progress) + "%")
            }
        )

        settingViewModel.getDownloadEnabledLiveData().observe(
            viewLifecycleOwner,
            Observer { downloadEnable: Boolean ->
                if (downloadEnable) {
                    showChecking()
                } else {
                    showCheckUpdate()
                    LogUtils.info(TAG, "no network")
                    ToastUtils.showToastResource(StringResources.no_network)
                }
            }
        )

        settingViewModel.getSauTimeoutLiveData().observe(
            viewLifecycleOwner,
            Observer { sauTimeout: Boolean ->
                if (sauTimeout) {
                    showCheckUpdate()
                    LogUtils.error(TAG, "request timeout!")
                    if (userInitiatedCheck) {
                        ToastUtils.showToastResource(StringResources.check_update_fail)
                    }
                    userInitiatedCheck = false
                }
            }
        )
    }

    private fun showUpdateDialog(activity: Activity, updateResult: SettingViewModel.UpdateResult) {
        // Inflated with a null parent, because the dialog provides the container through
        // setContentView.
        val layoutInflater = LayoutInflater.from(activity)
        val contentView: View = layoutInflater.inflate(LayoutResources.version_dialog_layout, null)
        val dialog = OplusBottomSheetDialog(activity)
        dialog.setContentView(contentView)
        //init toolbar for panel dialog
        dialog.findViewById<COUIToolbar>(ViewIds.normal_bottom_sheet_toolbar)?.let {
            it.inflateMenu(BaseUiMenuResources.menu_panel_cancel)
            val cancelMenuItem = it.menu.findItem(BaseUiIdResources.cancel)
            // The cancel item only dismisses; updateDialog keeps the instance, so the next tap
            // shows it again.
            cancelMenuItem.setOnMenuItemClickListener {
                dialog.dismiss()
                true
            }
        }
        updateDialog = dialog

        dialog.setPanelBackgroundTintColor(
                COUIContextUtil.getAttrColor(
                        context,
                        CouiColorAttrs.couiColorSurfaceWithCard
                )
        )


        // The navigation bar color is set only below 640dp of screen width; wider screens keep the
        // dialog default.
        if (resources.configuration.screenWidthDp < 640) {
            updateDialog?.setNavColor(
                    ResourceUtil.getThemeColor(
                            activity,
                            CouiColorAttrs.couiColorSurface,
                            0
                    )
            )
        }


        progressView = contentView?.findViewById(ViewIds.progress_large)

        val mImageView = contentView?.findViewById<ImageView>(ViewIds.img_icon)
        mImageView?.setImageResource(DrawableResources.ic_launcher_vector)


        // A dialog built while progress is 0 shows the "update immediately" label. A non-zero
        // value from the view model toggles the view into its progress state and restores the
        // percent and bar.
        val progress = settingViewModel.getProgressLiveData().value ?: 0f
        if (progress == 0f) {
            progressView?.setText(
                    ResourceUtil.getStringFromAny(StringResources.update_immediately)
            )
        } else {

            progressView?.toggle()
            progressView?.setText(String.format("%.1f", settingViewModel.getProgressLiveData().value) + "%")
            progressView?.setProgress(progress.toInt())
        }
        val summary = contentView?.findViewById<TextView>(ViewIds.update_summary)
        // Fills the summary with the version name and size in megabytes, e.g. 5,242,880 bytes
        // gives "5.0".
        summary?.text = String.format(
            ResourceUtil.getStringFromAny(StringResources.update_version_summary),
            updateResult.updateVersionName, formatSize(updateResult.apkUpdateSize)
        )
        val contentTextView = contentView?.findViewById<TextView>(ViewIds.txt_update_content)
        contentTextView?.text = updateResult.updateDescription

        // updateResult is captured when the dialog is built, and the dialog is built once, so
        // later check results do not change what this listener sees.
        progressView?.setOnClickListener { _: View? ->
            if (updateResult.isHasNewVersion) {
                // The downloadStarted guard makes repeated taps start the download only once.
                if (!settingViewModel.downloadStarted) {
                    LogUtils.d( TAG, "progress click")
                    settingViewModel.startApkDownload(activity.packageName)
                    showUpdating()
                }
            }
        }
        // Applied once when the dialog is built and again on every configuration change.
        adjustUpdateDialogLayout(activity)
    }

    private fun formatSize(size: Long): String {
        // Bytes are divided twice by 1024 in float and shown with one decimal, e.g. 1,572,864
        // becomes "1.5".
        return String.format("%.1f", (size / 1024f / 1024f))
    }

    private fun showNewVersion(updateResult: SettingViewModel.UpdateResult) {
        // Without the version row nothing changes, including its click listener, so the dialog
        // cannot be opened.
        if (versionPreference != null) {
            versionPreference?.versionView?.setText(StringResources.new_version_update)
            versionPreference?.versionView?.setTextColor(
                    ResourceUtil.getThemeColor(
                            settingActivity,
                            CouiColorAttrs.couiColorPrimaryText, 0
                    )
            )
            // Replaces any earlier listener, such as the manual-check one set by showCheckUpdate.
            versionPreference?.onPreferenceClickListener =
                    Preference.OnPreferenceClickListener { _: Preference? ->
                        showUpdateDialogIfNeeded(settingActivity, updateResult)
                        true
                    }
        }
    }

    private fun showNewest() {
        // The click listener is not touched here, so the last one set stays active.
        versionPreference?.versionView?.setText(StringResources.had_newest)
        versionPreference?.versionView?.setTextColor(
                ResourceUtil.getColorById(ColorResources.update_text_color)
        )
    }

    private fun showCheckUpdate() {
        if (versionPreference == null) {
            return
        }
        versionPreference?.versionView?.setText(StringResources.check_update)
        versionPreference?.versionView?.setTextColor(
                ResourceUtil.getThemeColor(
                        settingActivity,
                        CouiColorAttrs.couiColorPrimaryText, 0
                )
        )
        // A tap on this row starts a manual check and marks it, so a later timeout shows the
        // failure toast.
        versionPreference?.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { _: Preference? ->
                    userInitiatedCheck = true
                    settingViewModel.checkUpdate(settingActivity)
                    true
                }
    }

    private fun showChecking() {
        versionPreference?.versionView?.setText(StringResources.checking_update)
        versionPreference?.versionView?.setTextColor(
                ResourceUtil.getThemeColor(
                        settingActivity,
                        CouiColorAttrs.couiColorPrimaryText, 0
                )
        )
    }

    private fun showUpdating() {
        // Uses the same fixed color as showNewest rather than the theme's primary text color.
        versionPreference?.versionView?.setText(StringResources.updating)
        versionPreference?.versionView?.setTextColor(
                ResourceUtil.getColorById(ColorResources.update_text_color)
        )
    }

    private fun showUpdateDialogIfNeeded(
        activity: Activity,
        updateResult: SettingViewModel.UpdateResult
    ) {
        // The dialog is built only once; after that it is only shown again if it is not already
        // visible.
        if (updateDialog == null) {
            showUpdateDialog(activity, updateResult)
        }
        updateDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Returns at once in adjustUpdateDialogLayout when no update dialog has been built yet.
        adjustUpdateDialogLayout(settingActivity)
    }

    private fun adjustUpdateDialogLayout(activity: Activity) {
        val contentView: View = updateDialog?.contentView ?: return
        val scrollFor24C =
                contentView.findViewById<COUIMaxHeightScrollView>(ViewIds.content_scroll_view_multi_window)
        val scrollFor12C =
                contentView.findViewById<COUIMaxHeightScrollView>(ViewIds.content_scroll_view)
        val divider = contentView.findViewById<View>(ViewIds.divider_line)
        // The choice depends on multi-window mode, not screen width. One scroll view is collapsed
        // to a max height of 0, only the visible one takes nested scrolling, and the divider is
        // visible only in multi-window.
        if (!COUIOrientationUtil.isInMultiWindowMode(activity)) {
            //非分屏场景下，隐藏 24C 细节名单列表，显示 12C 细节名单列表
            scrollFor24C.setMaxHeight(0)
            scrollFor12C?.setMaxHeight(ResourceUtil.getDimenPixelOffset(
                    Dimens.setting_update_dialog_scroll_view_max_height
            ))
            scrollFor12C?.setFadingEdgeLength(
                    ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_40)
            )
            divider?.visibility = View.GONE
            scrollFor24C.setNestedScrollingEnabled(false)
            scrollFor12C?.setNestedScrollingEnabled(true)
        } else {
            //分屏场景，隐藏 12C 细节名单列表，显示 24C 细节名单列表
            scrollFor12C.setMaxHeight(0)
            scrollFor24C.setMaxHeight(ResourceUtil.getDimenPixelOffset(
                    Dimens.setting_update_dialog_scroll_view_max_height_multi_window
            ))
            scrollFor12C.setFadingEdgeLength(
                    ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_0)
            )
            divider?.visibility = View.VISIBLE

            scrollFor24C.setNestedScrollingEnabled(true)
            scrollFor12C.setNestedScrollingEnabled(false)
        }
    }
}
