/*
 * Shows a panel page that lists WLAN or Bluetooth connection records as checkable rows, backed by
 * ListChoiceViewModel. onViewCreated builds the list and a loading overlay, then observeViewModel
 * subscribes to the list data, title, type, save-button state and the permission-request model
 * before it calls initData and setSettingType. When the permission callback returns, data is
 * loaded and, for type 1 with location service off, a dialog offers to open the system location
 * settings. Row taps write each choice into the view model, and save either returns to the first
 * panel when no choice name exists or dismisses the bottom sheet and saves.
 */
package com.coloros.shortcuts.ui.component.type.wlan

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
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
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.choice.ListChoiceViewModel
import com.coloros.shortcuts.utils.SystemUtils
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.theme.COUIThemeUtils
import permission.PermissionCallback
import resources.DimenRes
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import app.binding.ButtonAnimRecyclerBinding
import com.coloros.shortcuts.databinding.ListItemChoiceTitleBinding
import com.coloros.shortcuts.databinding.ItemChoiceTipsBinding
import com.coloros.shortcuts.databinding.ListItemChoiceBinding
import com.garberex.appcompat.checkbox.COUICheckBox

class WlanChoiceFragment :
    BasePermissionFragment<ListChoiceViewModel, ButtonAnimRecyclerBinding>() {

    companion object {
        /**
         * Log tag for every message this page writes, including those from the adapter.
         */
        private const val TAG = "ListChoiceFragment"
        /**
         * Request code passed to startActivityForResult when the location dialog opens the system
         * location settings.
         */
        private const val REQ_CODE_TO_SWITCH = 1
    }

    /**
     * Value of the "from" argument, read in onViewCreated and passed to initData.
     */
    private var source: String? = null
    private lateinit var adapter: ChoiceAdapter
    /**
     * Set in onStart and by the dialog's "go to open" button; onResume posts the setting model
     * only while it is true, then clears it, so the permission request reruns once per start
     * rather than on every resume.
     */
    private var shouldRefresh = true
    /**
     * Location dialog currently shown; non-null blocks a second dialog, and the dismiss listener
     * resets it to null.
     */
    private var alertDialog: AlertDialog? = null

    override fun getLayoutId(): Int {
        return LayoutResources.activity_wlan_choice
    }

    override fun getViewModelClass(): Class<ListChoiceViewModel> {
        return ListChoiceViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        LogUtils.logDebug(TAG, "onResume")
        if (shouldRefresh) {
            viewModel.postSettingModel()
        }
        // Cleared even when no refresh ran, so a later onResume without a new onStart skips
        // postSettingModel.
        shouldRefresh = false
    }

    override fun onStart() {
        super.onStart()
        LogUtils.logDebug(TAG, "onStart")
        shouldRefresh = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        source = arguments?.getString("from")
        dataBinding.run {
            LogUtils.logDebug(TAG, "onViewCreated")
            actionButton.setOnClickListener {
                // Ignore rapid repeated clicks
                if (ClickUtils.isFastDoubleClick(it)) {
                    return@setOnClickListener
                }
                onClickSave()
            }
            // Force-dark is turned off for the list so its colours stay as themed.
            COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
            context?.let {
                recyclerView.layoutManager = COUILinearLayoutManager(
                    it,
                    RecyclerView.VERTICAL,
                    false
                )
            }
            adapter = ChoiceAdapter(this@WlanChoiceFragment)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(COUIRecyclerView.b(requireActivity()))
            // The loading overlay stays visible and the save button stays disabled until the first
            // liveData value arrives and the menu-state observer enables it.
            relativeLayout.visibility = View.VISIBLE
            playLoadingAnimation(animationView)
            applyMenuState(ListChoiceViewModel.MenuItemSate.DISABLE)
            pageStateView.setLifeCycle(lifecycle)
            // Observers must be registered before initData and setSettingType run, so the values
            // those calls produce reach the UI.
            observeViewModel(savedInstanceState)
        }
    }

    private fun observeViewModel(savedInstanceState: Bundle?) {
        val binding = dataBinding
        viewModel.run {
            // Any emission, even null or empty, hides the loading overlay; an empty list switches
            // to the page state view in state 3, whose title the type observer sets.
            observeLiveData(liveData) { choiceData ->
                binding.relativeLayout.visibility = View.GONE
                if (!choiceData.isNullOrEmpty()) {
                    adapter.setData(choiceData)
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.pageStateView.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.GONE
                    binding.pageStateView.run {
                        visibility = View.VISIBLE
                        setPageState(3)
                    }
                }
            }
            // The title goes to the parent panel's toolbar only when the parent fragment is a
            // BasePanelFragment; otherwise it is dropped.
            observeLiveData(title) { title ->
                (parentFragment as? BasePanelFragment)?.toolbar?.title = title
            }
            observePermission(savedInstanceState)
            // The type both selects the empty-state title (1 for WLAN, 2 for Bluetooth; other
            // values leave it unchanged) and sets the adapter's card-background offsets.
            observeLiveData(type) { type ->
                adapter.setGroupType(type)
                when (type) {
                    1 -> {
                        binding.pageStateView.setTitle(StringResources.no_wlan_connection_record)
                    }
                    2 -> {
                        binding.pageStateView.setTitle(StringResources.no_bt_connection_record)
                    }
                }
            }
            observeLiveData(menuSaveStateLiveData) { state ->
                applyMenuState(state)
            }
            // True is passed when savedInstanceState exists, so the view model can tell recreation
            // from a first launch.
            initData(savedInstanceState != null, source)
            // The fallback 1 applies only when arguments is null; a bundle without a "type" key
            // yields getInt's default of 0.
            setSettingType(arguments?.getInt("type")
                ?: 1)
        }
    }

    /**
     * Turns each non-null setting model into a permission request through the hosting
     * BasePermissionActivity; nothing happens if the activity is another type.
     */
    private fun observePermission(savedInstanceState: Bundle?) {
        viewModel.run {
            observeLiveData(settingModelLiveData) { model ->
                model?.let {
                    LogUtils.logDebug(TAG, "requestPermission")
                    (activity as? BasePermissionActivity<*, *>)?.apply {
                        requestPermission(
                            it.shortcutPermissions,
                            it.registerAppPermissions,
                            object : PermissionCallback {
                                override fun onCancel() {
                                    LogUtils.logDebug(TAG, "onPermissionDeny")
                                    // Denying permissions closes the whole bottom sheet, not just
                                    // this page.
                                    dismiss()
                                }

                                override fun onResult(isGranted: Boolean) {
                                    LogUtils.logDebug(TAG, "onPermissionGrant")
                                    this@WlanChoiceFragment.viewModel.run {
                                        // Data loads on any result, granted or not.
                                        loadData(savedInstanceState != null)
                                        // Resetting to null stops this observer from requesting
                                        // again, because the let block skips null values.
                                        settingModelLiveData.value = null

                                        val ctx = this@WlanChoiceFragment.context ?: return@run
                                        // The location check runs only when a context is still
                                        // attached, and the dialog is shown only for type 1 (WLAN)
                                        // while no dialog is already showing.
                                        if (!SystemUtils.isLocationServiceEnabled(ctx)) {
                                            if (alertDialog?.isShowing == true) {
                                                return@run
                                            }
                                            val type = this@WlanChoiceFragment.viewModel.type.value
                                                ?: return@run
                                            if (type == 1) {
                                                showLocationServiceDialog()
                                            }
                                        }
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Only ENABLE and DISABLE change the save button; any other state leaves it as it was.
     */
    private fun applyMenuState(state: ListChoiceViewModel.MenuItemSate) {
        when (state) {
            ListChoiceViewModel.MenuItemSate.ENABLE -> {
                dataBinding.actionButton.isEnabled = true
            }
            ListChoiceViewModel.MenuItemSate.DISABLE -> {
                dataBinding.actionButton.isEnabled = false
            }
            else -> { /* do nothing */ }
        }
    }

    override fun onClickSave() {
        // With no choice name, the sheet goes back to its first panel instead of saving.
        if (viewModel.getChoiceName().isEmpty()) {
            getBottomSheetParent()?.backToFirstPanel()
            return
        }
        // The sheet is dismissed before saveSetting is called.
        dismiss()
        viewModel.saveSetting()
    }

    private fun dismiss() {
        LogUtils.logDebug(TAG, "ListWlanChoiceFragment dismiss")
        getBottomSheetParent()?.dismiss()
    }

    /**
     * Walks two levels up: this fragment's parent must be a COUIPanelFragment whose parent is a
     * COUIBottomSheetDialogFragment; any other hierarchy returns null, and callers then do
     * nothing.
     */
    private fun getBottomSheetParent(): COUIBottomSheetDialogFragment? {
        return ((parentFragment as? COUIPanelFragment)?.parentFragment
            as? COUIBottomSheetDialogFragment)
    }

    private fun showLocationServiceDialog() {
        LogUtils.logDebug(TAG, "showLocationServiceDialog")
        // Building happens on the main thread, and it is skipped when the fragment has no context,
        // is detached or removing, or already holds a dialog.
        ThreadUtils.postToMainThread {
            val ctx = context ?: return@postToMainThread
            if (isDetached || isRemoving || alertDialog != null) {
                return@postToMainThread
            }
            COUIAlertDialogBuilder(ctx).run {
                setTitle(StringResources.location_service_closed_tips_title_1)
                // The message template is filled with the app name from ResourceUtil.
                setMessage(String.format(
                    getString(StringResources.location_service_closed_tips_content_wifi),
                    ResourceUtil.getAppName()))
                setPositiveButton(StringResources.go_to_open) { dialog, _ ->
                    val intent = Intent().apply {
                        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }
                    // After the settings screen opens, shouldRefresh is set so the next onResume
                    // posts the setting model again and rechecks location.
                    startActivityForResult(intent, REQ_CODE_TO_SWITCH)
                    dialog.dismiss()
                    shouldRefresh = true
                }
                // The dialog can only be left through its buttons or the back key handler below.
                setCancelable(false)
                setNegativeButton(BaseUiStringResources.cancel) { dialog, _ ->
                    ThreadUtils.executeBackground {
                        if (!SystemUtils.isLocationServiceEnabled(ctx)) {
                            ThreadUtils.postToMainThread { dismiss() }
                        }
                    }
                    dialog.dismiss()
                }
                // Back on key-down closes both the dialog and the sheet; returning false leaves
                // the event unconsumed.
                setOnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.action == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss()
                        dismiss()
                    }
                    return@setOnKeyListener false
                }
                // Clearing the field lets showLocationServiceDialog build a new dialog next time.
                setOnDismissListener {
                    alertDialog = null
                }
                showAlertDialog(this)
            }
        }
    }

    /**
     * Shows the dialog, centres its message text, gives both buttons the popup primary text colour
     * when a context exists, and stores the dialog.
     */
    private fun showAlertDialog(builder: COUIAlertDialogBuilder) {
        val alertDialog = builder.show()
        val textView = alertDialog.findViewById<View>(android.R.id.message)
        if (textView is TextView) {
            textView.gravity = Gravity.CENTER_HORIZONTAL
        }
        context?.let {
            val theColor = COUIThemeUtils.getThemeAttrColor(
                it,
                CouiColorAttrs.couiColorPrimaryTextOnPopup
            )
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(theColor)
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(theColor)
        }
        this.alertDialog = alertDialog
    }

    /**
     * Displays ChoiceData rows, using each item's itemType to choose the holder and the group type
     * to choose card backgrounds.
     */
    class ChoiceAdapter(private val listChoiceFragment: WlanChoiceFragment) :
        RecyclerView.Adapter<BaseViewHolder>() {

        companion object {
            const val ITEM_TYPE_ITEM = 1
            const val ITEM_TYPE_TIPS = 3
        }

        private var items: List<ListChoiceViewModel.ChoiceData> = ArrayList()
        /**
         * Stays -1 until the type observer calls setGroupType; while it does, rows get no card
         * background.
         */
        private var groupType: Int = -1

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // Type 1 makes an ItemViewHolder, 3 a TipsViewHolder, and any other value a
            // TitleViewHolder.
            return items[position].itemType
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                val item = items[position]
                holder.bind(item)
                // Type 1 leaves the first two rows out of the card group and type 2 the first one;
                // for example, with type 1 and 6 rows, position 2 maps to getPositionInGroup(4,
                // 0), the first card of four.
                when (groupType) {
                    1 -> {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView,
                            COUICardListHelper.getPositionInGroup(
                                itemCount - 2,
                                position - 2
                            )
                        )
                    }
                    2 -> {
                        COUICardListHelper.setItemCardBackground(
                            holder.itemView,
                            COUICardListHelper.getPositionInGroup(
                                itemCount - 1,
                                position - 1
                            )
                        )
                    }
                    else -> { /* do nothing */ }
                }
            }
            if (holder is TipsViewHolder) {
                holder.bindTips()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                ITEM_TYPE_ITEM -> {
                    ItemViewHolder(listChoiceFragment, BaseViewHolder.createBinding(
                        parent,
                        LayoutResources.list_item_choice
                    ),
                        itemCount)
                }
                ITEM_TYPE_TIPS -> {
                    TipsViewHolder(BaseViewHolder.createBinding(
                        parent,
                        LayoutResources.item_choice_tips
                    ))
                }
                else -> {
                    TitleViewHolder(BaseViewHolder.createBinding(
                        parent,
                        LayoutResources.list_item_choice_title
                    ))
                }
            }
        }

        fun setGroupType(type: Int) {
            this.groupType = type
        }

        /**
         * Replaces the list reference without copying and redraws every row.
         */
        fun setData(data: List<ListChoiceViewModel.ChoiceData>) {
            LogUtils.logDebug(TAG, "setData")
            items = data
            notifyDataSetChanged()
        }
    }

    class TitleViewHolder(binding: ListItemChoiceTitleBinding) :
        BaseViewHolder(binding.root)

    /**
     * Shows only the summary line with the location tip text; the title view is hidden.
     */
    class TipsViewHolder(binding: ItemChoiceTipsBinding) : BaseViewHolder(binding.root) {

        fun bindTips() {
            val title = this.itemView.findViewById<TextView>(android.R.id.title)
            val summary = this.itemView.findViewById<TextView>(android.R.id.summary)
            title?.visibility = View.GONE
            summary?.setText(StringResources.single_choice_open_location_tips_one)
        }
    }

    /**
     * Binds one checkable choice row and reports taps to the fragment-scoped ListChoiceViewModel.
     */
    class ItemViewHolder(private val fragment: WlanChoiceFragment,
                         private val dataBinding: ListItemChoiceBinding,
                         private val itemCount: Int) :
        BaseViewHolder(dataBinding.root) {

        /**
         * Most recently bound choice, read by the click listener so a recycled row reports its
         * current data.
         */
        private var item: ListChoiceViewModel.ChoiceData? = null

        /**
         * Uses the creation-time item count when the holder has no bindingAdapter.
         */
        override fun drawDivider(): Boolean {
            // A divider is drawn under every row except the adapter's current last row.
            return this.absoluteAdapterPosition != (bindingAdapter?.itemCount ?: itemCount) - 1
        }

        /**
         * The divider ends at the card list's right padding.
         */
        override fun getDividerEndInset(): Int {
            return ResourceUtil.getDimenPixelOffset(DimenRes.coui_card_list_item_right_padding)
        }

        /**
         * The divider starts in line with the title text.
         */
        override fun getDividerStartAlignView(): View {
            return dataBinding.titleText
        }

        fun bind(choice: ListChoiceViewModel.ChoiceData) {
            item = choice
            dataBinding.apply {
                titleText.setText(choice.name)
                if (choice.isBigIcon) {
                    footerLayout.visibility = View.GONE
                    contentLayout.visibility = View.VISIBLE
                    ImageUtils.loadImage(
                        root.context,
                        choice.icon,
                        iconImage
                    )
                } else {
                    footerLayout.visibility = View.VISIBLE
                    contentLayout.visibility = View.GONE
                    ImageUtils.loadImage(
                        root.context,
                        choice.icon,
                        arrowImage
                    )
                }

                // The provider is scoped to the fragment, so rows and the page share one
                // ListChoiceViewModel instance.
                val viewModel = ViewModelProvider(
                    fragment
                ).get(ListChoiceViewModel::class.java)

                // Rows always use the checkbox; the radio button is hidden but still kept in sync
                // with the selection.
                radioButton.visibility = View.GONE
                selectCheckBox.visibility = View.VISIBLE

                val isContained = viewModel.containsValue(choice.value)
                // SELECT_ALL is checked, SELECT_NONE is unchecked
                selectCheckBox.state = if (isContained) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
                radioButton.isChecked = isContained
                // A tap flips the checkbox and sends the new checked state (!check) to
                // updateChoice; if the bound choice has a null name or value, the checkbox still
                // flips but the view model is not updated.
                root.setOnClickListener {
                    val check = selectCheckBox.state == COUICheckBox.SELECT_ALL
                    selectCheckBox.state = if (check) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL
                    item?.apply {
                        if (name != null && value != null) {
                            viewModel.updateChoice(name!!, value!!, !check)
                        }
                    }
                }
            }
        }
    }
}
