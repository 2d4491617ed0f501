/*
 * Shows and edits the auto-recovery settings of the shortcut held by EditAutoShortcutViewModel: a
 * revocation switch, a recovery method menu, a notification switch, and read-only lists of the
 * shortcut's triggers and tasks. onCreatePreferences inflates the XML and fetches the view model.
 * onViewCreated then binds the preferences by key, observes three LiveData streams and installs
 * listeners that write user edits back to the view model. The shortcut stream drives checked
 * state, enabled state, method text and notification visibility, and refreshes list icons. The
 * trigger and task streams fill their lists once, with icons picked by the revocation switch.
 */
package com.coloros.shortcuts.ui.component.type.recovered

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.PercentCouiPrefenceFragment
import com.coloros.shortcuts.ui.my.auto.edit.BaseEditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutViewModel
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUISwitchPreference
import model.RecoveredTaskItem
import model.RecoveredTriggerItem
import com.coloros.shortcuts.utils.ResourceUtils

class RecoveredAutoListFragment : PercentCouiPrefenceFragment() {
    /**
     * Set only in onCreatePreferences while an activity is attached; every later use is null-safe,
     * so observers and listeners do nothing without it.
     */
    private var viewModel: EditAutoShortcutViewModel? = null

    private var autoRecoveredSwitch: COUISwitchPreference? = null
    private var methodPreference: COUIMenuPreference? = null
    private var notificationSwitch: COUISwitchPreference? = null
    private var triggerCategory: COUIPreferenceCategory? = null
    private var taskCategory: COUIPreferenceCategory? = null
    /**
     * A recovered type is used as an index into this array, and the index of a chosen name is
     * written back as the type, so the array order must match the type numbering.
     */
    val methodNames by lazy {
        ResourceUtils.getStringArray(R.array.recovered_method)
    }
    /**
     * Cached copies of the shown lists; item i matches preference i in its category, which the
     * icon refresh methods rely on.
     */
    private val taskItems = mutableListOf<RecoveredTaskItem>()
    private val triggerItems = mutableListOf<RecoveredTriggerItem>()
    /**
     * Re-applies icons to the existing task rows without rebuilding them, pairing each cached item
     * with the row at the same index, so the rows must have been built from taskItems in the same
     * order.
     */
    private fun updateTaskIcons() {
        taskItems.forEachIndexed { index, item ->
            taskCategory?.getPreference(index)?.setIcon(if (autoRecoveredSwitch?.isChecked == true) {
                item.getCheckedIcon()
            } else {
                item.getUncheckedIcon()
            })
        }
    }
    /**
     * Same as updateTaskIcons, for the trigger rows.
     */
    private fun updateTriggerIcons() {
        triggerItems.forEachIndexed { index, item ->
            triggerCategory?.getPreference(index)?.setIcon(
                if (autoRecoveredSwitch?.isChecked == true) {
                    item.getCheckedIcon()
                } else {
                    item.getUncheckedIcon()
                })
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.fragment_recovered_auto_list)
        activity?.let {
            viewModel = BaseEditAutoShortcutActivity.get()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preferences must be bound before observing or installing listeners, because both read
        // the bound fields and skip their work while those are null.
        activity?.apply {
            bindPreferences()
            observeViewModel(this)
            setRevocationChangeListener()
            setMethodChangeListener()
            setNotificationChangeListener()
        }
    }

    private fun observeViewModel(activity: FragmentActivity) {
        viewModel?.getShortcutLiveData()?.observe(viewLifecycleOwner) {
            it?.let {
                val revocationEnabled = it.revocation
                autoRecoveredSwitch?.isChecked = revocationEnabled
                methodPreference?.isEnabled = revocationEnabled
                notificationSwitch?.isEnabled = revocationEnabled
                // Turning revocation off disables every dependent control, including both lists.
                triggerCategory?.isEnabled = revocationEnabled
                taskCategory?.isEnabled = revocationEnabled
                // Runs after the switch is set above, so each icon shows the checked or unchecked
                // variant that matches the new revocation state.
                updateTriggerIcons()
                updateTaskIcons()
            }
            it?.let {
                val recoveredType = it.recoveredType
                // The notification option is only visible for type 0. Example: recoveredType 1
                // hides it and shows methodNames[1] as the selected method.
                notificationSwitch?.isVisible = recoveredType == 0
                methodPreference?.value = methodNames[recoveredType]
                methodPreference?.setAssignment(methodNames[recoveredType])
            }
            it?.let {
                val recoverable = it.isShowRecoveredNotification
                notificationSwitch?.isChecked = recoverable
            }
        }
        // Fills the list only the first time a non-empty list arrives; once the cache holds items,
        // later emissions are ignored and the rows are not rebuilt.
        viewModel?.getTriggerListLiveData()?.observe(viewLifecycleOwner) { updatedTriggerItems ->
            if (updatedTriggerItems.isNotEmpty() && triggerItems.isEmpty()) {
                triggerItems.clear()
                triggerItems.addAll(updatedTriggerItems)
                rebuildTriggerPreferences()
            }
        }

        // Same one-time fill as the trigger list, for tasks.
        viewModel?.getTaskListLiveData()?.observe(viewLifecycleOwner) { updatedTaskItems ->
            if (updatedTaskItems.isNotEmpty() && taskItems.isEmpty()) {
                taskItems.clear()
                taskItems.addAll(updatedTaskItems)
                rebuildTaskPreferences()
            }
        }
    }

    /**
     * Keys must match those in fragment_recovered_auto_list; a missing key leaves that field null
     * and its control inert.
     */
    private fun bindPreferences() {
        autoRecoveredSwitch = findPreference("AUTO_RECOVERED_TITLE")
        methodPreference = findPreference("RECOVERED_METHOD")
        notificationSwitch = findPreference("RECOVERED_NOTIFICATION")
        triggerCategory = findPreference("TRIGGER")
        taskCategory = findPreference("TASK")
    }

    private fun setMethodChangeListener() {
        methodPreference?.apply {
            // Stores the position of the chosen name as the recovered type, so choosing
            // methodNames[2] writes 2; returning true lets the menu keep the new value.
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue is String) {
                    setAssignment(newValue)
                    viewModel?.setRecoveredType(methodNames.indexOf(newValue))
                }
                true
            }
        }
    }

    private fun setNotificationChangeListener() {
        // Returning true lets the switch keep its new state; the value is only forwarded to the
        // view model.
        notificationSwitch?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue is Boolean) {
                viewModel?.setShowRecoveredNotification(newValue)
            }
            true
        }
    }

    private fun setRevocationChangeListener() {
        // Only writes to the view model; the shortcut observer, not this listener, enables or
        // disables the dependent controls.
        autoRecoveredSwitch?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue is Boolean) {
                viewModel?.setRevocation(newValue)
            }
            true
        }
    }

    /**
     * Removes all rows and adds one per cached task in list order, so row indices line up with
     * taskItems for updateTaskIcons.
     */
    private fun rebuildTaskPreferences() {
        taskCategory?.let { category ->
            category.removeAll()
            taskItems.forEach { item ->
                COUIPreference(category.context).apply {
                    // Icon variant follows the revocation switch at build time; later changes are
                    // applied by updateTaskIcons.
                    icon = context.getDrawable(
                        if (autoRecoveredSwitch?.isChecked == true) {
                            item.getCheckedIcon()
                        } else {
                            item.getUncheckedIcon()
                        }
                    )
                    var title: CharSequence? = item.title
                    // Type 1 prefers a non-empty subtitle, type 21 uses the alternate title
                    when (item.getType()) {
                        1 -> {
                            val subtitle = item.getSubtitle()
                            if (!subtitle.isNullOrEmpty()) {
                                title = subtitle
                            }
                        }
                        // Unlike type 1 there is no empty check, so the alternate title replaces
                        // the title even when it is null or empty.
                        21 -> {
                            val alternativeTitle = item.getAlternateTitle()
                            title = alternativeTitle
                        }
                    }
                    layoutResource = R.layout.preference_assignment_in_right
                    setTitle(title)
                }.also(category::addPreference)
            }
        }
    }

    /**
     * Removes all rows and adds one per cached trigger in list order, matching the indices used by
     * updateTriggerIcons.
     */
    private fun rebuildTriggerPreferences() {
        triggerCategory?.let { category ->
            category.removeAll()
            triggerItems.forEach { item ->
                COUIPreference(category.context).apply {
                    icon = context.getDrawable(
                        if (autoRecoveredSwitch?.isChecked == true) {
                            item.getCheckedIcon()
                        } else {
                            item.getUncheckedIcon()
                        }
                    )
                    var title: CharSequence? = item.title
                    val subtitle = item.getSubtitle()
                    // A non-empty subtitle replaces the title when the item puts the subtitle
                    // first or allows its use; otherwise the plain title stays.
                    if (!subtitle.isNullOrEmpty()) {
                        if (item.isSubtitleFirst()) {
                            title = subtitle
                        } else if (item.canUseSubtitle()) {
                            title = subtitle
                        }
                    }
                    setTitle(title)
                    layoutResource = R.layout.preference_assignment_in_right
                }.also(category::addPreference)
            }
        }
    }

    companion object {
        fun newInstance(): RecoveredAutoListFragment {
            return RecoveredAutoListFragment()
        }
    }
}
