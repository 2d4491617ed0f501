/*
 * Shows two settings rows for the automatic shortcut being edited: a switch that decides whether
 * the shortcut posts a notification, and a row that opens the recovery panel. Both rows read and
 * write the EditAutoShortcutViewModel scoped to the host activity, so this fragment shares its
 * state with the edit screen instead of owning it. onCreatePreferences inflates the XML first,
 * then finds the rows, attaches observers and only then installs click handlers, so every step
 * works on rows already looked up. When system notifications are off, the switch asks the host
 * activity for the POST_NOTIFICATIONS permission instead of changing the setting.
 */
package com.coloros.shortcuts.ui.my.auto.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.ui.my.auto.edit.BaseEditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutViewModel
import com.coloros.shortcuts.utils.SystemUtils
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUISwitchPreference
import permission.PermissionCallback

class NotificationAndRecoverFragment : ShortcutPreferenceFragment() {

    companion object {
        fun newInstance(): NotificationAndRecoverFragment {
            return NotificationAndRecoverFragment()
        }
    }

    /**
     * Lazy, so the activity-scoped view model is fetched only on first use; requireActivity throws
     * if the fragment is not attached by then.
     */
    private val viewModel by lazy { createViewModel() }

    private var autoShortcutPreference: COUISwitchPreference? = null

    private var recoverPreference: COUIJumpPreference? = null

    private fun createViewModel(): EditAutoShortcutViewModel {
        // Keyed to the activity, so this returns the same instance that the hosting edit activity
        // and its other fragments use.
        return ViewModelProvider(requireActivity()).get(EditAutoShortcutViewModel::class.java)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.fragment_notification_and_recover_preference)
        val activity = this.activity
        // With no activity, no row is looked up or wired, and the rows keep their XML defaults.
        if (activity != null) {
            initPreferences()
            observeViewModel(activity)
            initSwitchListener()
            initRecoverPreference(activity)
        }
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater?,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView {
        // A null inflater makes this cast throw instead of yielding null.
        val rv = inflater?.inflate(
            LayoutResources.notification_and_recover_fragment_layout,
            parent,
            false
        ) as COUIPercentWidthRecyclerView
        COUIDarkModeUtil.setForceDarkAllow(rv, false)
        // Vertical scrolling is turned off, so this list never scrolls on its own.
        rv.layoutManager = object : COUILinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        return rv
    }

    private fun initPreferences() {
        autoShortcutPreference = findPreference("AUTO_SHORTCUT_NOTIFICATION")
        recoverPreference = findPreference("AUTO_RECOVER")
        // The same check decides whether the recover row is visible in initRecoverPreference.
        if (ShortcutVersionUtils.getSupportTriggerBasic()) {
            findPreference<COUIPreferenceCategory>("NOTIFICATION_CATEGORY")?.title =
                getString(StringResources.other_setting)
        }
    }

    private fun initSwitchListener() {
        autoShortcutPreference?.let { preference ->
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                if (isNotificationEnabled()) {
                    // A torch task forces the switch back on with a toast, and the view model is
                    // left unchanged.
                    if (SystemUtils.hasTorchTask(viewModel.getShortcutData().value)) {
                        preference.isChecked = true
                        ToastUtils.showToastResource(StringResources.ring_notify_toast_2)
                    } else {
                        viewModel.setShowNotification(preference.isChecked)
                    }
                } else {
                    // The switch stays off until the permission callback turns it on.
                    preference.isChecked = false
                    requestNotificationPermission()
                }
                true
            }
        }
    }

    private fun initRecoverPreference(activity: FragmentActivity) {
        recoverPreference?.apply {
            isVisible = ShortcutVersionUtils.getSupportTriggerBasic()
            this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Only a BaseEditAutoShortcutActivity host can open the panel; with any other host
                // the click does nothing.
                if (activity is BaseEditAutoShortcutActivity) {
                    activity.showEditRecoveredAutoShortcutPanel()
                }
                true
            }
        }
    }

    private fun observeViewModel(activity: FragmentActivity) {
        // Observe shortcut data to update UI
        viewModel.getShortcutData().observe(activity) { shortcut ->
            val enable = isNotificationEnabled() && shortcut?.isShowNotification == true
            autoShortcutPreference?.isChecked = enable
            // True only for a shortcut that is triggered by a time span alone and also supports
            // recovery.
            val hasRecover = (shortcut?.isOnlyTimeSpanTrigger() == true && shortcut?.supportRecover == true)
            // Shows "open" if either flag holds, e.g. revocation false and hasRecover true gives
            // had_open; both false gives had_close.
            recoverPreference?.setAssignment(
                if (shortcut?.revocation == true || hasRecover) {
                    ResourceUtil.getStringFromAny(StringResources.had_open)
                } else {
                    ResourceUtil.getStringFromAny(StringResources.had_close)
                }
            )
            recoverPreference?.summary = if (hasRecover) {
                ResourceUtil.getStringFromAny(StringResources.auto_recovered_des_time_span_only)
            } else {
                ResourceUtil.getStringFromAny(StringResources.auto_recovered_des_2)
            }
        }
        viewModel.getRecoverable().observe(activity) {
            // Whether the recover row can be tapped follows the view model's recoverable value,
            // apart from the shortcut data.
            recoverPreference?.isEnabled = it
        }
    }

    private fun requestNotificationPermission() {
        if (ShortcutVersionUtils.isAndroidTOrLater()) {
            // request notification permission
            val permissions = listOf("android.permission.POST_NOTIFICATIONS")
            // With a host that cannot request permissions, this returns silently and the switch
            // stays off.
            val activity = this.activity as? BasePermissionActivity<*, *> ?: return
            activity.requestPermission(permissions,
                null, object : PermissionCallback {
                    override fun onResult(granted: Boolean) {
                        autoShortcutPreference?.isChecked = true
                        viewModel.setShowNotification(true)
                    }

                    override fun onCancel() {
                        // Cancelling keeps the switch off, the state set just before the request.
                        autoShortcutPreference?.isChecked = false
                    }
                })
        }
    }

    /**
     * Check whether the notification permission is turned on
     */
    private fun isNotificationEnabled(): Boolean {
        val activity = this.activity ?: return false
        // Before Android T this reports true without asking the system, so the permission request
        // path is never taken there.
        return if (ShortcutVersionUtils.isAndroidTOrLater()) {
            NotificationManagerCompat.from(activity).areNotificationsEnabled()
        } else {
            true
        }
    }
}
