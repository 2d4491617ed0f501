/*
 * Shows and edits the recovery settings of an automatic shortcut: whether recovery is on, which
 * recovery method is used, whether a notification is shown, and which triggers and tasks are
 * listed. onCreatePreferences inflates the preference XML and fetches the view model shared
 * through BaseEditAutoShortcutActivity. onViewCreated then binds the preference fields, observes
 * the view model and installs change listeners, in that order, because observers and listeners
 * read the bound fields. Shortcut data sets checked, enabled and visible states, and the trigger
 * and task lists become icon rows. User changes go back only through the view model setters.
 */
package app.shortcuts.recovered

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.ArrayResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.ui.my.auto.edit.BaseEditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutViewModel
import com.garberex.appcompat.preference.COUIMenuPreference
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.preference.COUISwitchPreference
import configui.RecoverableTriggerUiModel
import configui.TaskConfigUiModel

/*
 * 类描述: 自动恢复设置页面
 */
class RecoveredAutoFragment : ShortcutPreferenceFragment() {

    /**
     * Takes no arguments, so the fragment gets all of its state from the shared view model rather
     * than from a bundle.
     */
    companion object {
        fun newInstance(): RecoveredAutoFragment {
            return RecoveredAutoFragment()
        }
    }

    // 当前可回收的条件列表，由 ViewModel 数据驱动填充
    private val triggerItems = mutableListOf<RecoverableTriggerUiModel>()
    // 当前可回收的任务列表，由 ViewModel 数据驱动填充
    private val taskItems = mutableListOf<TaskConfigUiModel>()
    // 点击进入的编辑界面ViewModel
    private var editViewModel: EditAutoShortcutViewModel? = null

    private var recoveredSwitch: COUISwitchPreference? = null
    private var recoveredMethodPref: COUIMenuPreference? = null
    private var notificationPref: COUISwitchPreference? = null
    private var triggerCategory: COUIPreferenceCategory? = null
    private var taskCategory: COUIPreferenceCategory? = null
    /**
     * The array position is the recoveredType value: the observer maps an index to a label, and
     * the method listener maps a label back to an index with indexOf.
     */
    val recoveryMethods by lazy { loadRecoveryMethods() }

    private fun loadRecoveryMethods(): Array<String> {
        return ResourceUtil.getStringArrayById(ArrayResources.recovered_method)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.fragment_recovered_auto_list)
        // The view model is only fetched while an activity is attached. If it stays null, every
        // observer and setter call below does nothing.
        activity?.let { editViewModel = BaseEditAutoShortcutActivity.getSharedViewModel() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity nothing is bound or observed, and the screen keeps the defaults from
        // the XML.
        val fragmentActivity = activity ?: return
        bindPreferences()
        observeViewModel(fragmentActivity)
        setRecoveredChangeListener()
        setMethodChangeListener()
        setNotificationChangeListener()
    }

    private fun bindPreferences() {
        // These keys must match the XML. A missing key leaves the field null, and every later use
        // is null-safe.
        recoveredSwitch = findPreference("AUTO_RECOVERED_TITLE")
        recoveredMethodPref = findPreference("RECOVERED_METHOD")
        notificationPref = findPreference("RECOVERED_NOTIFICATION")
        triggerCategory = findPreference("TRIGGER")
        taskCategory = findPreference("TASK")
    }

    private fun observeViewModel(fragmentActivity: FragmentActivity) {
        // Three cases are handled. A time-span-only shortcut that supports recovery is locked on.
        // A time-span-only shortcut that does not support it is locked off. Any other shortcut
        // follows its revocation flag.
        editViewModel?.getShortcutData()?.observe(viewLifecycleOwner) { shortcut: Shortcut? ->
            val isOnlyTimeSpan = shortcut?.isOnlyTimeSpanTrigger() == true
            if (isOnlyTimeSpan && shortcut?.supportRecover == true) {
                // The switch state is set before the icon updates below, because useGrayIcon reads
                // the switch.
                recoveredSwitch?.let { p -> p.isChecked = true; p.isEnabled = false }
                recoveredMethodPref?.let { p -> p.value = recoveryMethods[0]; p.setAssignment(recoveryMethods[0]); p.isEnabled = false }
                notificationPref?.let { p -> p.isChecked = true; p.isEnabled = false; p.isVisible = true }
                triggerCategory?.isEnabled = false
                taskCategory?.isEnabled = false
                // This replaces the trigger rows with a single tip row, so updateTriggerIcons then
                // sees at most one row.
                showTimeSpanOnlyTip()
                updateTriggerIcons()
                updateTaskIcons()
            } else if (isOnlyTimeSpan) {
                recoveredSwitch?.let { p -> p.isChecked = false; p.isEnabled = false }
                recoveredMethodPref?.let { p ->
                    p.value = recoveryMethods[0]
                    p.setAssignment(recoveryMethods[0])//处理setAssignment, value, 保持一致
                    p.isEnabled = false
                }
                notificationPref?.let { p -> p.isChecked = false; p.isEnabled = false; p.isVisible = true }
                triggerCategory?.isEnabled = false
                taskCategory?.isEnabled = false
                showTimeSpanOnlyTip()
                updateTriggerIcons()
                updateTaskIcons()
            } else {
                shortcut?.let {
                    val enabled = it.revocation
                    // The switch is written before updateTriggerIcons and updateTaskIcons run, so
                    // the gray or colored icon choice uses the new revocation value.
                    recoveredSwitch?.isChecked = enabled
                    recoveredMethodPref?.isEnabled = enabled
                    notificationPref?.isEnabled = enabled
                    triggerCategory?.isEnabled = enabled
                    taskCategory?.isEnabled = enabled
                    updateTriggerIcons()
                    updateTaskIcons()
                }
                shortcut?.let {
                    // recoveredType indexes recoveryMethods directly, so it must be within the
                    // array. For example, 0 selects the first method and makes the notification
                    // switch visible, while 1 selects the second method and hides it.
                    val methodIndex = it.recoveredType
                    notificationPref?.isVisible = (methodIndex == 0)
                    recoveredMethodPref?.let { p ->
                        p.value = recoveryMethods[methodIndex]
                        p.setAssignment(recoveryMethods[methodIndex]) //处理setAssignment, value, 保持一致
                    }
                }
                shortcut?.let { notificationPref?.isChecked = it.isShowRecoveredNotification }
            }
        }

        // The trigger list is copied only on the first non-empty emission. Once triggerItems is
        // filled, later emissions are ignored. A time-span-only shortcut shows the tip instead of
        // any rows.
        editViewModel?.recoverTriggerItems?.observe(viewLifecycleOwner) { triggers ->
            val isOnlyTimeSpan = editViewModel?.getShortcutData()?.value?.isOnlyTimeSpanTrigger() == true
            if (isOnlyTimeSpan) {
                showTimeSpanOnlyTip()
            } else if (triggers!!.isNotEmpty() && triggerItems.isEmpty()) {
                triggerItems.clear()
                triggerItems.addAll(triggers)
                refreshTriggerPreferences()
            }
        }

        // Like the trigger observer, tasks are copied only once, while taskItems is still empty.
        editViewModel?.recoverTaskItems?.observe(viewLifecycleOwner) { tasks ->
            if (tasks!!.isNotEmpty() && taskItems.isEmpty()) {
                taskItems.clear()
                taskItems.addAll(tasks)
                refreshTaskPreferences()
            }
        }
    }

    private fun setRecoveredChangeListener() {
        recoveredSwitch?.let { preference ->
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue is Boolean) {
                        editViewModel?.setRevocation(newValue)
                    }
                    // Returning true lets the switch accept and store the new checked state.
                    true
                }
        }
    }

    private fun setMethodChangeListener() {
        recoveredMethodPref?.let { preference ->
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue is String) {
                        // The label beside the title is updated together with the stored value so
                        // the two stay in step.
                        preference.setAssignment(newValue)
                        // The chosen label is turned back into its array position, which is what
                        // the view model stores as recoveredType.
                        editViewModel?.setRecoveredType(recoveryMethods.indexOf(newValue))
                    }
                    true
                }
        }
    }

    private fun setNotificationChangeListener() {
        notificationPref?.let { preference ->
            preference.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue is Boolean) {
                        editViewModel?.setShowRecoveredNotification(newValue)
                    }
                    true
                }
        }
    }

    private fun refreshTaskPreferences() {
        taskCategory?.let {
            // The category is cleared first so repeated refreshes do not add duplicate rows.
            it.removeAll()

            val context = it.context
            taskItems.forEach { item ->
                val preference = COUIPreference(context)
                // Rows get the gray icon when recovery is off or locked by the time-span rule.
                val iconRes = if (useGrayIcon()) item.grayIcon else item.configIcon
                preference.setIcon(preference.context.getDrawable(iconRes))
                // View type 1 shows desc, or title when desc is empty. View type 21 shows
                // displayTitle, and every other type shows title.
                val title = when (item.viewType) {
                    1 -> {
                        val desc = item.desc
                        if (desc.isEmpty()) item.title else desc
                    }
                    21 -> item.displayTitle
                    else -> item.title
                }
                preference.layoutResource = LayoutResources.preference_assignment_in_right
                preference.title = title
                it.addPreference(preference)
            }
        }
    }

    private fun refreshTriggerPreferences() {
        triggerCategory?.let {
            it.removeAll()

            val context = it.context
            triggerItems.forEach { item ->
                val preference = COUIPreference(context)
                val iconRes = if (useGrayIcon()) item.grayIcon else item.configIcon
                preference.setIcon(preference.context.getDrawable(iconRes))
                // Desc wins when it is non-empty and the item is a special view type or a special
                // trigger. An empty desc always falls back to the title.
                val title = if (item.desc.isEmpty() || item.isSpecialViewType().not()) {
                    if (item.isSpecialTrigger() && item.desc?.isNotEmpty() == true) {
                        item.desc
                    } else {
                        item.title
                    }
                } else {
                    item.desc
                }
                preference.title = title
                preference.layoutResource = LayoutResources.preference_assignment_in_right
                it.addPreference(preference)
            }
        }
    }

    /**
     * The row can be neither selected nor enabled, so it only shows the explanation text.
     * triggerItems is left unchanged.
     */
    private fun showTimeSpanOnlyTip() {
        triggerCategory?.let { category ->
            category.removeAll()
            val preference = COUIPreference(category.context)
            preference.isSelectable = false
            preference.isEnabled = false
            preference.summary = ResourceUtil.getStringFromAny(
                StringResources.auto_recovered_des_time_span_only
            )
            preference.layoutResource = LayoutResources.preference_assignment_in_right
            category.addPreference(preference)
        }
    }

    /**
     * 判断是否需要显示灰色图标。
     */
    private fun useGrayIcon(): Boolean {
        // The result is true in two cases. One is a time-span-only shortcut that supports
        // recovery. The other is when the switch is not checked, including when it is unbound. For
        // example, a locked-off time-span shortcut has its switch set to false, so its icons turn
        // gray.
        val shortcut = editViewModel?.getShortcutData()?.value
        return (shortcut?.isOnlyTimeSpanTrigger() == true && shortcut.supportRecover)
                || recoveredSwitch?.isChecked != true
    }

    /**
     * Icons are changed in place by position instead of rebuilding rows, which assumes the rows
     * are in the same order as triggerItems.
     */
    private fun updateTriggerIcons() {
        triggerItems.forEachIndexed { index, item ->
            if (index >= (triggerCategory?.preferenceCount ?: 0)) return@forEachIndexed
            val preference = triggerCategory?.getPreference(index)
            val iconRes = if (useGrayIcon()) item.grayIcon else item.configIcon
            preference?.setIcon(iconRes)
        }
    }

    private fun updateTaskIcons() {
        taskItems.forEachIndexed { index, item ->
            val preference = taskCategory?.getPreference(index)
            val iconRes = if (useGrayIcon()) item.grayIcon else item.configIcon
            preference?.setIcon(iconRes)
        }
    }
}
