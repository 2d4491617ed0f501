/*
 * Shows a list of choices inside a parent panel fragment and lets the user tick entries, which are
 * written back to ListChoiceViewModel. onViewCreated builds the RecyclerView and ChoiceAdapter,
 * observes the view model's live data and then calls initData. When a setting model is posted,
 * permissions are requested through the host activity, and ListChoicePermissionCallback loads the
 * data, clears the setting model and, for type 1, checks that the location service is on. The
 * needsReload flag, set in onStart and after opening location settings, makes onResume post the
 * setting model again, which repeats that permission and location path.
 */
package com.coloros.shortcuts.ui.choice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ActivityChoiceBinding
import com.coloros.shortcuts.databinding.ListItemChoiceTitleBinding
import com.coloros.shortcuts.databinding.ItemChoiceTipsBinding
import com.coloros.shortcuts.databinding.ListItemChoiceBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.utils.SystemUtils
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.theme.COUIThemeUtils
import configui.ConfigSettingUiModel
import permission.PermissionCallback
import resources.DimenRes
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.garberex.appcompat.checkbox.COUICheckBox

class ListChoiceFragment : BasePermissionFragment<ListChoiceViewModel, ActivityChoiceBinding>() {

    /**
     * Assigned in onViewCreated before any observer is registered, so onTypeChanged and the list
     * observer always find it initialised.
     */
    private lateinit var adapter: ChoiceAdapter
    /**
     * Starts true so the first onResume posts the setting model; onStart sets it again, so each
     * start cycle posts once, while a pause and resume without a stop does not.
     */
    private var needsReload = true
    /**
     * Holds the location dialog while it is shown; the dialog's dismiss listener resets it to
     * null, which lets a later dialog be created.
     */
    private var alertDialog: AlertDialog? = null

    companion object {
        private const val TAG = "ListChoiceFragment"
    }

    /**
     * Gives the nested callback class a way to reach the fragment's view model.
     */
    private fun obtainViewModel(): ListChoiceViewModel {
        return viewModel
    }

    private fun onPermissionGranted(context: Context, model: ListChoiceViewModel) {
        checkLocationService(context, model)
    }

    fun getWifiTitle(context: Context): String {
        return context.getString(StringResources.activity_choose_wifi_title)
    }

    /**
     * Returns without a dialog when location is enabled, a dialog is already showing, the type has
     * not been posted yet (null), or the type is anything but 1.
     */
    private fun checkLocationService(context: Context, model: ListChoiceViewModel) {
        if (!SystemUtils.isLocationServiceEnabled(context)) {
            val alertDialog = alertDialog
            if (alertDialog != null && alertDialog.isShowing) {
                return
            }
            val choiceType = model.type.value
            if (choiceType != null) {
                // Only the Wi-Fi list (type 1) needs the location service
                if (choiceType != 1) {
                    return
                }
                showLocationServiceDialog()
            }
        }
    }

    /**
     * The group mode is set for every type, but for a type other than 1 or 2 the else branch
     * returns before setTitle; for example type 3 gives groupMode 3 and leaves the empty-page
     * title unchanged.
     */
    private fun onTypeChanged(binding: ActivityChoiceBinding, type: Int) {
        adapter.setGroupMode(type)
        binding.pageState.setTitle(
            when (type) {
                1 -> StringResources.no_wlan_connection_record
                2 -> StringResources.no_bt_connection_record
                else -> return
            }
        )
    }

    /**
     * A null ui model is ignored; this is the value the permission callback writes back, so
     * clearing it does not start a second request. Nothing happens when the host activity is not a
     * BasePermissionActivity.
     */
    private fun onPermissionRequested(
        savedInstanceState: Bundle?,
        model: ListChoiceViewModel,
        uiModel: ConfigSettingUiModel<*>?
    ) {
        if (uiModel != null) {
            LogUtils2.logDebug(TAG, "requestPermission")
            (this@ListChoiceFragment.activity as? BasePermissionActivity<*, *>)?.requestPermission(
                uiModel.shortcutPermissions,
                uiModel.registerAppPermissions,
                ListChoicePermissionCallback(
                    this@ListChoiceFragment,
                    savedInstanceState,
                    model
                )
            )
        }
    }

    private fun onMenuStateChanged(state: ListChoiceViewModel.MenuItemSate) {
        updateMenuItem(state)
    }

    /**
     * Returns early when the parent is not a BasePanelFragment or has no save icon. INVISIBILITY
     * clears the title and icon as well as disabling, while ENABLE and DISABLE only change the
     * enabled flag.
     */
    private fun updateMenuItem(state: ListChoiceViewModel.MenuItemSate) {
        val item = (parentFragment as? BasePanelFragment)?.saveIcon ?: return
        when (state) {
            ListChoiceViewModel.MenuItemSate.INVISIBILITY -> {
                item.title = ""
                item.setIcon(0)
                item.isEnabled = false
            }
            ListChoiceViewModel.MenuItemSate.ENABLE -> item.isEnabled = true
            ListChoiceViewModel.MenuItemSate.DISABLE -> item.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.logDebug(TAG, "onResume")
        if (needsReload) {
            viewModel.postSettingModel()
        }
        // Cleared on every resume, whether or not a reload ran.
        needsReload = false
    }

    override fun onStart() {
        super.onStart()
        LogUtils2.logDebug(TAG, "onStart")
        needsReload = true
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not outlive it.
        alertDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Closes the parent panel rather than just this fragment; does nothing when the parent is not
     * a BasePanelFragment.
     */
    private fun dismiss() {
        LogUtils2.logDebug(TAG, "ListChoiceFragment dismiss")
        (parentFragment as? BasePanelFragment)?.dismiss()
    }

    private fun addNegativeButton(builder: COUIAlertDialogBuilder, context: Context) {
        // Location is rechecked on a background thread and the panel is closed on the main thread
        // only if it is still off; the dialog itself is dismissed at once, without waiting for
        // that check.
        builder.setNegativeButton(BaseUiStringResources.cancel) { dialogInterface, _ ->
            ThreadUtils.executeBackground {
                if (!SystemUtils.isLocationServiceEnabled(context)) {
                    ThreadUtils.postToMainThread { dismiss() }
                }
            }
            dialogInterface.dismiss()
        }
    }

    private fun setDialogKeyListener(builder: COUIAlertDialogBuilder) {
        // Because the dialog is not cancelable, Back is handled here: on key down it closes both
        // the dialog and the panel. Returning false leaves the event unconsumed.
        builder.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
                dialogInterface.dismiss()
                dismiss()
            }
            false
        }
    }

    private fun showLocationServiceDialog() {
        LogUtils2.logDebug(TAG, "showLocationServiceDialog")
        // The body runs later on the main thread, so it rechecks that the fragment is attached,
        // not being removed, and not already showing a dialog.
        ThreadUtils.postToMainThread {
            context?.let { ctx ->
                if (!isDetached && !isRemoving && alertDialog == null) {
                    val builder = COUIAlertDialogBuilder(ctx)
                    builder.setTitle(StringResources.location_service_closed_tips_title_1)
                    builder.setMessage(
                        String.format(
                            getString(StringResources.location_service_closed_tips_content_wifi),
                            ResourceUtil.getAppName()
                        )
                    )
                    // Opens the system location settings with request code 1 and sets needsReload,
                    // so the next onResume posts the setting model again and the location check is
                    // repeated.
                    builder.setPositiveButton(StringResources.go_to_open) { dialogInterface, _ ->
                        val intent = Intent()
                        intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                        startActivityForResult(intent, 1)
                        dialogInterface.dismiss()
                        needsReload = true
                    }
                    builder.setCancelable(false)
                    addNegativeButton(builder, ctx)
                    setDialogKeyListener(builder)
                    // Clearing the field here is what allows checkLocationService and this method
                    // to show a new dialog later.
                    builder.setOnDismissListener {
                        alertDialog = null
                    }
                    val alertDialog = builder.show()
                    val messageView = alertDialog.findViewById<View>(android.R.id.message)
                    // Centres the message text when the dialog's message view is a TextView.
                    if (messageView is TextView) {
                        messageView.gravity = Gravity.CENTER_HORIZONTAL
                    }
                    context?.let { themeContext ->
                        val themeColor =
                            COUIThemeUtils.getThemeAttrColor(themeContext, CouiColorAttrs.couiColorPrimaryTextOnPopup)
                        // -1 and -2 are the positive and negative button ids from DialogInterface;
                        // both get the popup text colour from the theme.
                        alertDialog.getButton(-1)?.setTextColor(themeColor)
                        alertDialog.getButton(-2)?.setTextColor(themeColor)
                    }
                    // Stored only after show(), so the null check above stays true until a dialog
                    // actually exists.
                    this@ListChoiceFragment.alertDialog = alertDialog
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the layout manager, adapter and decoration are set before data arrives,
        // and the loading layout is shown with the save item disabled until the first list
        // emission.
        with(dataBinding) {
            LogUtils2.logDebug(TAG, "onViewCreated")
            COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
            context?.let { ctx ->
                recyclerView.layoutManager = COUILinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
            }
            adapter = ChoiceAdapter(this@ListChoiceFragment)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(COUIRecyclerView.b_2(this@ListChoiceFragment.requireActivity()))
            rootLayout.visibility = View.VISIBLE
            playLoadingAnimation(loadingAnimation)
            updateMenuItem(ListChoiceViewModel.MenuItemSate.DISABLE)
            pageState.setLifeCycle(lifecycle)
            with(this@ListChoiceFragment) {
                observeLiveData(viewModel.liveData) { list: List<ListChoiceViewModel.ChoiceData>? ->
                    rootLayout.visibility = View.GONE

                    // A non-empty list replaces the adapter data; otherwise the list is hidden and
                    // the page state view shows its empty state.
                    if (!list.isNullOrEmpty()) {
                        adapter.setData(list)
                        recyclerView.visibility = View.VISIBLE
                        pageState.visibility = View.GONE
                    } else {
                        recyclerView.visibility = View.GONE
                        pageState.visibility = View.VISIBLE
                        pageState.setPageState(3)
                    }
                }
                observeLiveData(viewModel.title) { title: String ->
                    (parentFragment as? BasePanelFragment)?.toolbar?.title = title
                }
                observeLiveData(viewModel.type) { type: Int ->
                    onTypeChanged(
                        dataBinding,
                        type
                    )
                }
                observeLiveData(viewModel.settingModelLiveData) { uiModel: ConfigSettingUiModel<*>? ->
                    onPermissionRequested(savedInstanceState, viewModel, uiModel)
                }
                observeLiveData(viewModel.menuSaveStateLiveData) { state: ListChoiceViewModel.MenuItemSate ->
                    onMenuStateChanged(
                        state
                    )
                }
                // Called after every observer is registered; the flag tells the view model whether
                // the fragment is being restored from saved state.
                viewModel.initData(savedInstanceState != null)
            }
        }
    }

    /**
     * Row types come from each item's itemType, and the card background of each row depends on
     * groupMode and the total item count.
     */
    class ChoiceAdapter(private val fragment: ListChoiceFragment) :
        RecyclerView.Adapter<BaseViewHolder>() {
        private var items: List<ListChoiceViewModel.ChoiceData> = ArrayList()
        /**
         * Stays -1 until onTypeChanged runs, and with -1 no card background is applied.
         */
        private var groupMode: Int = -1

        companion object {
            private const val TAG = "ListChoiceFragment"
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // 1: choice item, 3: location tips, anything else: group title
            return when (viewType) {
                // The item count is captured when the holder is created. drawDivider prefers the
                // adapter's current count when it is available.
                1 -> ItemViewHolder(
                    fragment,
                    BaseViewHolder.createBinding(parent, LayoutResources.list_item_choice),
                    itemCount
                )
                3 -> TipsViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.item_choice_tips)
                )
                else -> TitleViewHolder(
                    BaseViewHolder.createBinding(parent, LayoutResources.list_item_choice_title)
                )
            }
        }

        /**
         * In mode 1 the card group skips the first two rows, and in mode 2 it skips the first one.
         * Example: mode 1 with 6 items, index 2 gives getPositionInGroup(4, 0), the first in the
         * group, and index 5 gives (4, 3), the last.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, index: Int) {
            if (holder is ItemViewHolder) {
                val item = items[index]
                holder.bind(item)
                when (groupMode) {
                    1 -> {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView,
                            COUICardListHelper.getPositionInGroup(
                                itemCount - 2,
                                index - 2
                            )
                        )
                    }
                    2 -> {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView,
                            COUICardListHelper.getPositionInGroup(
                                itemCount - 1,
                                index - 1
                            )
                        )
                    }
                    else -> return
                }
            }
            // Tips rows only refresh their text; title rows need no binding.
            if (holder is TipsViewHolder) {
                holder.showOpenLocationTips()
            }
        }

        override fun getItemCount() = items.size

        /**
         * Returns 1, 3 or another value, which onCreateViewHolder maps to a choice, tips or title
         * row.
         */
        override fun getItemViewType(index: Int) = items[index].itemType

        fun setGroupMode(type: Int) {
            groupMode = type
        }

        fun setData(list: List<ListChoiceViewModel.ChoiceData>) {
            LogUtils2.logDebug(TAG, "setData")
            items = list
            // The whole list is rebound because each row's card position depends on the total
            // count.
            notifyDataSetChanged()
        }
    }

    /**
     * Created for each permission request and holds the saved state and view model that existed
     * when the request was made.
     */
    class ListChoicePermissionCallback(
        private val fragment: ListChoiceFragment,
        private val savedInstanceState: Bundle?,
        private val model: ListChoiceViewModel
    ) : PermissionCallback {

        override fun onResult(granted: Boolean) {
            LogUtils2.logDebug(TAG, "onPermissionGrant")
            // Loads data whenever a result arrives, passing whether state was restored.
            fragment.obtainViewModel().loadData(savedInstanceState != null)
            // Setting null on the main thread makes the observer call onPermissionRequested with
            // null, which it ignores.
            fragment.obtainViewModel().settingModelLiveData.value = null
            fragment.context?.let { ctx ->
                fragment.onPermissionGranted(ctx, model)
            }
        }

        /**
         * Denying permissions closes the whole panel.
         */
        override fun onCancel() {
            LogUtils2.logDebug(TAG, "onPermissionDeny")
            fragment.dismiss()
        }
    }

    class TitleViewHolder(binding: ListItemChoiceTitleBinding) : BaseViewHolder(binding.root)

    class TipsViewHolder(binding: ItemChoiceTipsBinding) : BaseViewHolder(binding.root) {
        /**
         * Both lookups are null-safe, so the layout may omit either view.
         */
        fun showOpenLocationTips() {
            (itemView.findViewById<TextView>(android.R.id.title))?.visibility = View.GONE
            (itemView.findViewById<TextView>(android.R.id.summary))
                ?.setText(StringResources.single_choice_open_location_tips)
        }
    }

    /**
     * itemCount is the adapter count when the holder was created; drawDivider uses it only when no
     * binding adapter is attached.
     */
    class ItemViewHolder(
        private val fragment: ListChoiceFragment,
        private val binding: ListItemChoiceBinding,
        private val itemCount: Int
    ) : BaseViewHolder(binding.root) {
        private var item: ListChoiceViewModel.ChoiceData? = null

        /**
         * Dividers start at the title text and end inset by the card's right padding.
         */
        override fun getDividerStartAlignView() = binding.titleText

        override fun getDividerEndInset() = ResourceUtil.getDimenPixelOffset(
            DimenRes.coui_card_list_item_right_padding
        )

        /**
         * No divider is drawn under the row at the last position of the adapter's current count.
         */
        override fun drawDivider() = absoluteAdapterPosition != (bindingAdapter?.itemCount ?: itemCount) - 1

        /**
         * Stores the item for the click listener. Big-icon items show the content layout with the
         * icon in iconImage; other items show the footer with the icon in arrowImage.
         */
        fun bind(choiceData: ListChoiceViewModel.ChoiceData) {
            with(binding) {
                item = choiceData
                titleText.text = choiceData.name
                if (choiceData.isBigIcon) {
                    footerLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    ImageUtils.loadImage(root.context, choiceData.icon, iconImage)
                } else {
                    footerLayout.visibility = View.VISIBLE
                    contentLayout.visibility = View.GONE
                    ImageUtils.loadImage(root.context, choiceData.icon, arrowImage)
                }
                // Selection is read from and written to the view model taken from the fragment's
                // ViewModelProvider; the check box is shown and the radio button is hidden but
                // still kept in step.
                val model = ViewModelProvider(fragment).get(ListChoiceViewModel::class.java)
                radioButton.visibility = View.GONE
                selectCheckBox.visibility = View.VISIBLE
                val isSelected = model.containsValue(choiceData.value)
                // Check box state: 2 = checked, 0 = unchecked
                selectCheckBox.state = if (isSelected) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
                radioButton.isChecked = isSelected
                // Fast clicks are filtered out. The new state is the inverse of what the check box
                // currently shows, and updateChoice receives it only when the item has both a name
                // and a value.
                root.setOnClickListener { view ->
                    if (!ClickUtils.isFastClick(view)) {
                        val currentState = selectCheckBox.state == COUICheckBox.SELECT_ALL
                        selectCheckBox.state = if (currentState) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL
                        item?.let { item ->
                            val title = item.name
                            val value = item.value
                            if (title != null && value != null) {
                                model.updateChoice(title, value, !currentState)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Saving is delegated to the view model.
     */
    override fun onClickSave() {
        viewModel.saveSetting()
    }

    override fun getLayoutId() = LayoutResources.activity_choice

    override fun getViewModelClass(): Class<ListChoiceViewModel> {
        return ListChoiceViewModel::class.java
    }
}
