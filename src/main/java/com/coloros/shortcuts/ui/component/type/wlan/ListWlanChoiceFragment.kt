/*
 * Shows saved WLAN or Bluetooth entries in a bottom-sheet panel as a checkbox list, with the
 * selection kept in ListChoiceViewModel. onViewCreated sets up the RecyclerView, adapter and
 * loading state, then observeViewModel subscribes to the list, title, permission, type and menu
 * LiveData before starting the load. After permissions are granted for the WLAN type with location
 * off, a non-cancelable dialog offers the location settings, and cancelling it dismisses the sheet
 * if location is still off. The finish button and back key either return to the first panel or
 * dismiss and save, and onStart/onResume reload the data when the fragment comes back into view.
 */
package com.coloros.shortcuts.ui.component.type.wlan

import android.content.Context
import android.content.DialogInterface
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
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BasePermissionActivity
import com.coloros.shortcuts.baseui.BasePermissionFragment
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ActivityWlanChoiceBinding
import com.coloros.shortcuts.databinding.ItemChoiceTipsBinding
import com.coloros.shortcuts.databinding.ListItemChoiceBinding
import com.coloros.shortcuts.databinding.ListItemChoiceTitleBinding
import com.coloros.shortcuts.ui.choice.ListChoiceViewModel
import com.coloros.shortcuts.utils.LocationUtils
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.theme.COUIThemeUtils
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.utils.ImageLoader
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.garberex.appcompat.checkbox.COUICheckBox

class ListWlanChoiceFragment : BasePermissionFragment<ListChoiceViewModel, ActivityWlanChoiceBinding>() {

    /**
     * ITEM_TYPE_WLAN and ITEM_TYPE_BT are compared with the view model's type LiveData and the
     * "type" argument; the adapter also uses them to pick how many leading rows to skip when
     * placing card backgrounds.
     */
    companion object {
        private const val TAG = "ListChoiceFragment"
        private const val PARAM_TYPE = "type"
        private const val ITEM_TYPE_WLAN = 1
        private const val ITEM_TYPE_BT = 2
    }

    /**
     * Assigned in onViewCreated before observeViewModel runs, because the list and type observers
     * call into it.
     */
    private lateinit var choiceAdapter: ChoiceAdapter
    /**
     * Holds the location dialog while it is shown. showStyledDialog sets it and the dismiss
     * listener clears it, and buildLocationServiceDialog returns early while it is non-null, so
     * only one such dialog is built at a time.
     */
    private var locationDialog: AlertDialog? = null
    private var fromSource: String? = null
    /**
     * Set by onStart and after opening location settings, then consumed by onResume, which
     * refreshes the view model and clears it.
     */
    private var needsRefresh = true

    /**
     * Shows the dialog, centres its message, paints both buttons with the theme's
     * primary-text-on-popup colour and records the dialog in locationDialog.
     */
    private fun showStyledDialog(builder: COUIAlertDialogBuilder) {
        val dialog = builder.show()

        // 居中 message
        val msgView = dialog.findViewById<View>(android.R.id.message)
        if (msgView is TextView) {
            msgView.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Without a context the button colouring is skipped, but the dialog is still shown and
        // recorded.
        context?.let {
            val textColor = COUIThemeUtils.getThemeAttrColor(it, R.attr.couiColorPrimaryTextOnPopup)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(textColor)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(textColor)
        }

        locationDialog = dialog
    }

    override fun getLayoutId() = R.layout.activity_wlan_choice

    override fun getViewModelClass(): Class<ListChoiceViewModel> {
        return ListChoiceViewModel::class.java
    }

    /**
     * Observers are registered first; initData and loadData run only after every subscription is
     * in place.
     */
    private fun observeViewModel(savedInstanceState: Bundle?) {
        dataBinding.apply {
            viewModel.apply {
                // 列表数据
                observeLiveData(liveData) {
                    // The loading area is hidden on every list emission, including null or empty
                    // ones.
                    rootLayout.visibility = View.GONE
                    // An empty or null list hides the RecyclerView and shows the empty state; its
                    // text comes from the type observer.
                    if (it.isNullOrEmpty()) {
                        recyclerView.visibility = View.GONE
                        noContent.visibility = View.VISIBLE
                        noContent.setPageState(3)
                    } else {
                        choiceAdapter.setData(it)
                        recyclerView.visibility = View.VISIBLE
                        noContent.visibility = View.GONE
                    }
                }

                // 标题
                observeLiveData(title) {
                    (parentFragment as? BasePanelFragment)?.toolbar?.title = it
                }

                // 状态权限
                observePermission(savedInstanceState)

                // 类型
                observeLiveData(type) {
                    // Only the two known types change the empty text; any other value leaves it as
                    // it is but is still stored in the adapter.
                    choiceAdapter.setGroupType(it)
                    when (it) {
                        ITEM_TYPE_WLAN -> {
                            noContent.setEmptyText(R.string.no_wlan_connection_record)
                        }
                        ITEM_TYPE_BT -> {
                            noContent.setEmptyText(R.string.no_bt_connection_record)
                        }
                    }
                }

                // menu
                observeLiveData(menuSaveStateLiveData) {
                    setMenuEnabled(it)
                }
            }

            val bundle = this@ListWlanChoiceFragment.arguments
            // Without arguments the type defaults to WLAN; with arguments but no "type" key,
            // Bundle.getInt returns 0.
            val type = bundle?.getInt(PARAM_TYPE) ?: ITEM_TYPE_WLAN
            // fromSource was read from the "from" argument in onViewCreated, before this method
            // was called.
            viewModel.initData(savedInstanceState != null, fromSource)
            viewModel.loadData(type)
        }
    }

    /**
     * A non-null permission value triggers a request through the host activity, and only when that
     * activity is a BasePermissionActivity.
     */
    private fun observePermission(savedInstanceState: Bundle?) {
        dataBinding.apply {
            viewModel.apply {
                observeLiveData(getPermissionLiveData()) {
                    it?.apply {
                        Logger.d(TAG, "requestPermission")
                        (activity as? BasePermissionActivity)?.requestPermission(
                            shortcutPermissions,
                            sceneServicePermissions,
                            object : BasePermissionActivity.PermissionListener {
                                override fun onPermissionGranted(fromHandler: Boolean) {
                                    Logger.d(TAG, "onPermissionGrant")
                                    // The menu is inflated only when the fragment is being
                                    // restored from saved state.
                                    val inflateMenu = savedInstanceState != null
                                    viewModel.handlePermissionGranted(inflateMenu)
                                    // Resetting the LiveData to null makes the observer skip the
                                    // value, so a re-delivered emission does not request
                                    // permissions again.
                                    viewModel.getPermissionLiveData().postValue(null)

                                    context?.apply {
                                        val locationManager = LocationUtils.isLocationEnabled(this)
                                        // The location dialog is offered only when location is
                                        // off, no dialog is showing and the list type is WLAN;
                                        // Bluetooth lists skip it.
                                        if (!locationManager && locationDialog?.isShowing != true) {
                                            if (type.getValue() == ITEM_TYPE_WLAN) {
                                                showLocationServiceDialog()
                                            }
                                        }
                                    }
                                }
                                override fun onPermissionDenied() {
                                    Logger.d(TAG, "onPermissionDeny")
                                    // Denial closes the whole bottom sheet, not just this panel.
                                    dismiss()
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Enables or disables the finish button to match the two MenuSaveState values.
     */
    private fun setMenuEnabled(menuSaveState: ListChoiceViewModel.MenuSaveState) {
        when (menuSaveState) {
            ListChoiceViewModel.MenuSaveState.ENABLE -> {
                dataBinding.finishButton.isEnabled = true
            }
            ListChoiceViewModel.MenuSaveState.DISABLE -> {
                dataBinding.finishButton.isEnabled = false
            }
        }
    }

    private fun showLocationServiceDialog() {
        Logger.d(TAG, "showLocationServiceDialog")
        // Building is posted through ThreadUtils.runOnUiThread, since dialogs must be created on
        // the UI thread.
        ThreadUtils.runOnUiThread { buildLocationServiceDialog() }
    }

    private fun buildLocationServiceDialog() {
        val ctx = context ?: return
        // Nothing is built without a context, while the fragment is detached or being removed, or
        // while a dialog is already recorded.
        if (isDetached || isRemoving || locationDialog != null) return
        val builder = COUIAlertDialogBuilder(ctx)
        builder.setTitle(R.string.location_service_closed_tips_title_1)
        // The device name from ResourceUtils is formatted into the WLAN location message.
        builder.setMessage(
            String.format(
                getString(R.string.location_service_closed_tips_content_wifi),
                ResourceUtils.getDeviceName()
            )
        )
        builder.setPositiveButton(R.string.go_to_open) { dialog, _ -> onOpenLocationSettings(dialog) }
        // With the dialog non-cancelable, the back key is handled only by the key listener below.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> onLocationDialogCancel(ctx, dialog) }
        // Back key-down closes the dialog and the whole sheet; returning false leaves the event
        // unconsumed.
        builder.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dialog.dismiss()
                dismiss()
            }
            false
        }
        // Clearing the reference lets a later permission grant show the dialog again.
        builder.setOnDismissListener { locationDialog = null }
        showStyledDialog(builder)
    }

    /**
     * The dialog closes at once; the location check runs in the background and, if location is
     * still off, the sheet is dismissed on the UI thread.
     */
    private fun onLocationDialogCancel(ctx: android.content.Context, dialog: DialogInterface) {
        ThreadUtils.runInBackground { checkLocationAndDismiss(ctx) }
        dialog.dismiss()
    }

    private fun checkLocationAndDismiss(ctx: android.content.Context) {
        val locationEnabled = LocationUtils.isLocationEnabled(ctx)
        if (!locationEnabled) {
            ThreadUtils.runOnUiThread { dismissFragmentDeferred() }
        }
    }

    private fun dismissFragmentDeferred() {
        dismiss()
    }

    /**
     * Opens the system location settings with request code 1; needsRefresh makes the next onResume
     * reload the list when the user comes back.
     */
    private fun onOpenLocationSettings(dialog: DialogInterface) {
        val intent = Intent()
        intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
        startActivityForResult(intent, 1)
        dialog.dismiss()
        needsRefresh = true
    }

    /**
     * Closes the sheet two levels up: the parent COUIPanelFragment, then that panel's parent
     * bottom-sheet fragment.
     */
    private fun dismiss() {
        Logger.d(TAG, "ListWlanChoiceFragment dismiss")
        ((parentFragment as? COUIPanelFragment)?.parentFragment as COUIBottomSheetDialogFragment).dismiss()
    }

    /**
     * With an empty choice name the sheet goes back to its first panel without saving; otherwise
     * it is dismissed and the choice saved.
     */
    override fun onBackPressed() {
        if (viewModel.getChoiceName().isEmpty()) {
            ((parentFragment as? COUIPanelFragment)?.parentFragment as COUIBottomSheetDialogFragment).backToFirstPanel()
        } else {
            dismiss()
            viewModel.saveChoice()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume")
        // Data reloads only after onStart or a settings launch; a resume without either keeps the
        // current list.
        if (needsRefresh) {
            viewModel.refresh()
        }
        needsRefresh = false
    }

    override fun onStart() {
        super.onStart()
        Logger.d(TAG, "onStart")
        needsRefresh = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before observeViewModel, which passes it to initData.
        fromSource = arguments?.getString("from")
        dataBinding.apply {
            Logger.d(TAG, "onViewCreated")

            finishButton.setOnClickListener {
                // Fast repeated taps are ignored so the finish path runs once per gesture.
                if (ClickUtils.isFastDoubleClick(it)) return@setOnClickListener
                onBackPressed()
            }

            COUIDarkModeUtil.setForceDarkAllow(recyclerView, false)
            context?.apply {
                recyclerView.layoutManager = COUILinearLayoutManager(this, RecyclerView.VERTICAL, false)
            }
            // Created before observeViewModel because its observers call setData and setGroupType.
            choiceAdapter = ChoiceAdapter(this@ListWlanChoiceFragment)
            recyclerView.adapter = choiceAdapter
            recyclerView.addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(requireActivity()))
            // The loading area stays visible until the first list emission hides it.
            rootLayout.visibility = View.VISIBLE
            playLoadingAnimation(loadingView)
            // The finish button stays disabled until menuSaveStateLiveData reports ENABLE.
            setMenuEnabled(ListChoiceViewModel.MenuSaveState.DISABLE)
            noContent.setLifeCycle(lifecycle)
        }
        observeViewModel(savedInstanceState)
    }

    /**
     * Picks a holder from each item's own type field: ITEM_WLAN rows get ChoiceViewHolder,
     * ITEM_TIPS rows the tips holder and every other type a title holder.
     */
    class ChoiceAdapter(
        private val listChoiceFragment: ListWlanChoiceFragment
    ) : RecyclerView.Adapter<BaseViewHolder>() {

        companion object {
            private const val ITEM_WLAN = 1
            private const val ITEM_TIPS = 3
        }

        /**
         * Replaced as a whole by setData, followed by a full notifyDataSetChanged.
         */
        private var items: List<ListChoiceViewModel.ChoiceItem> = mutableListOf()
        /**
         * Stays -1 until setGroupType runs; until then entry rows get no card background.
         */
        private var groupType: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            when (viewType) {
                // The holder receives the item count at creation time, a fallback for its divider
                // check when no adapter is bound.
                ITEM_WLAN ->
                    return ChoiceViewHolder(
                        listChoiceFragment,
                        BaseViewHolder.inflateBinding(parent, R.layout.list_item_choice) as ListItemChoiceBinding,
                        itemCount
                    )
                ITEM_TIPS ->
                    return ChoiceTipsViewHolder(
                        BaseViewHolder.inflateBinding(parent, R.layout.item_choice_tips) as ItemChoiceTipsBinding
                    )
            }
            return ChoiceTitleViewHolder(
                BaseViewHolder.inflateBinding(parent, R.layout.list_item_choice_title) as ListItemChoiceTitleBinding
            )

        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder is ChoiceViewHolder) {
                val item = items[position]
                holder.bindItem(item)
                // WLAN lists skip two leading rows and Bluetooth lists one. For example, a WLAN
                // list of 5 items at position 2 gives getPositionInGroup(3, 0), the first card in
                // a group of three.
                if (groupType == ITEM_TYPE_WLAN) {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(
                            itemCount - 2,
                            position - 2
                        )
                    )
                } else if (groupType == ITEM_TYPE_BT) {
                    COUICardListHelper.setItemCardBackground(
                        holder.itemView,
                        COUICardListHelper.getPositionInGroup(
                            itemCount - 1,
                            position - 1
                        )
                    )
                }
            }
            // Tips rows carry no item data; bindTips only sets static text.
            if (holder is ChoiceTipsViewHolder) {
                holder.bindTips()
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The view type is the item's own type field, so it must match the constants used in
         * onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int = items[position].type

        fun setData(data: List<ListChoiceViewModel.ChoiceItem>) {
            Logger.d(TAG, "setData")
            items = data
            notifyDataSetChanged()
        }

        fun setGroupType(type: Int){
            groupType = type
        }
    }

    /**
     * Hides the title and sets the location tip as the summary; either view may be absent from the
     * layout, hence the null checks.
     */
    class ChoiceTipsViewHolder(
        binding: ItemChoiceTipsBinding
    ) : BaseViewHolder(binding.root){
        fun bindTips(){
            val title = itemView.findViewById<TextView>(android.R.id.title)
            val summary = itemView.findViewById<TextView>(android.R.id.summary)
            if (title != null) {
                title.visibility = View.GONE
            }
            if (summary != null) {
                summary.setText(R.string.single_choice_open_location_tips_one)
            }
        }
    }

    /**
     * Title rows have no binding logic beyond their inflated layout.
     */
    class ChoiceTitleViewHolder(
        binding: ListItemChoiceTitleBinding
    ) : BaseViewHolder(binding.root)

    /**
     * Binds one entry row and flips its selection on tap through the shared ListChoiceViewModel.
     */
    class ChoiceViewHolder(
        private val fragment: ListWlanChoiceFragment,
        private val binding: ListItemChoiceBinding,
        private val itemCount: Int
    ) : BaseViewHolder(binding.root) {

        /**
         * Kept so the click listener reads the item currently bound to this recycled holder.
         */
        private var item: ListChoiceViewModel.ChoiceItem? = null

        fun bindItem(item: ListChoiceViewModel.ChoiceItem) {
            this.item = item
            binding.apply {
                name.text = item.name
                // Icon
                if (item.isBigIcon) {
                    smallIconLayout.visibility = View.GONE
                    bigIconLayout.visibility = View.VISIBLE
                    ImageLoader.loadIcon(root.context, item.icon, bigIcon)
                } else {
                    smallIconLayout.visibility = View.VISIBLE
                    bigIconLayout.visibility = View.GONE
                    ImageLoader.loadIcon(root.context, item.icon, smallIcon)
                }

                // Looked up with the fragment as owner, so it is the same ListChoiceViewModel
                // instance held in the fragment's ViewModel store.
                val viewModel = ViewModelProvider(fragment)[ListChoiceViewModel::class.java]
                // The checkbox is the visible control; the hidden radio button is still kept in
                // step with the selection.
                radioButton.visibility = View.GONE
                checkbox.visibility = View.VISIBLE
                // Selection comes from the view model by id, so recycled holders show the right
                // state.
                val selected = viewModel.isSelected(item.id)
                // checkbox state: 2 = checked, 0 = unchecked
                checkbox.setState(if (selected) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE)
                radioButton.isChecked = selected

                root.setOnClickListener {
                    // SELECT_ALL means checked. The tap flips the box first and then reports
                    // the new state.
                    val wasChecked = checkbox.state == COUICheckBox.SELECT_ALL
                    checkbox.setState(
                        if (wasChecked) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL
                    )
                    this@ChoiceViewHolder.item?.let {
                        val name = it.name
                        val id = it.id
                        // Taps on items with a null name or id only flip the checkbox and are not
                        // sent to the view model.
                        if (name != null && id != null) {
                            viewModel.updateChoice(name, id, !selected0)
                        }
                    }
                }
            }
        }

        /**
         * Only the adapter's current last row gets no divider.
         */
        override fun drawDivider() = absoluteAdapterPosition != (bindingAdapter?.itemCount ?: itemCount) - 1

        /**
         * Dividers start under the name text, not under the icon.
         */
        override fun getDividerStartAlignView(): View? = binding.name

        /**
         * The end inset matches the card list's right padding.
         */
        override fun getDividerEndInset() =
            ResourceUtils.getDimensionPixelSize(R.dimen.coui_card_list_item_right_padding)
    }
}
