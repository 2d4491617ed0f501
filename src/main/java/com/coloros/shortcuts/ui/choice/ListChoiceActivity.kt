/*
 * Shows a checkable list of choices from ListChoiceViewModel, with a toolbar save action, loading
 * and empty states, and a dialog asking the user to turn on location services. onCreate sets up
 * the views and registers observers on the view model's LiveData, then calls init. The
 * componentModel observer runs a permission check, and its grant callback tells the view model to
 * go on. Loading is deferred: onStart raises needRefresh, and onEnterAnimationComplete calls
 * loadData and lowers it. Each row reads its checked state from isSelected when bound and writes
 * clicks back through updateSelection.
 */
package com.coloros.shortcuts.ui.choice

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BasePermissionActivity
import com.coloros.shortcuts.base.BasePermissionActivity.PermissionCallback
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ActivityChoiceBinding
import com.coloros.shortcuts.databinding.ItemChoiceBinding
import com.coloros.shortcuts.databinding.ItemChoiceTipsBinding
import com.coloros.shortcuts.databinding.ItemChoiceTitleBinding
import com.coloros.shortcuts.ui.choice.ListChoiceViewModel.ChoiceItem
import com.coloros.shortcuts.ui.choice.ListChoiceViewModel.MenuSaveState
import com.coloros.shortcuts.utils.AppUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LocationUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.TaskUtils
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.dialog.app.COUIAlertDialog
import com.garberex.appcompat.util.COUIThemeUtils
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

class ListChoiceActivity : BasePermissionActivity<ListChoiceViewModel, ActivityChoiceBinding>() {
    companion object {
        private const val TAG = "ListChoiceActivity"
        private const val REQUEST_CODE_GO_TO_SYSTEM_LOCATION_SETTINGS = 1
    }

    /**
     * Raised by onStart and by the dialog's positive button. onEnterAnimationComplete calls
     * loadData only while it is true and always clears it afterwards.
     */
    private var needRefresh = true

    private lateinit var mAdapter: ChoiceAdapter

    private lateinit var mToolbar: COUIToolbar
    /**
     * Holds the location dialog while it is open; the dismiss listener resets it to null. The
     * grant callback checks isShowing and showLocationServiceDialog checks for null, so a second
     * dialog is not stacked on an open one.
     */
    private var mDialog: COUIAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        mToolbar = findViewById(R.id.toolbar)
        initAppBar(mDataBinding.root, R.string.activity_choose_wifi_title)
        initWindowStyle()
        mDataBinding.recyclerView.layoutManager = COUILinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = ChoiceAdapter()
        mDataBinding.recyclerView.adapter = mAdapter

        // The loading layout stays visible until liveData emits for the first time.
        mDataBinding.loadingLayout.visibility = View.VISIBLE
        mDataBinding.loadingView.also {
            initLoadingView(it)
        }

        observe(mViewModel.liveData) {
            // Any emission hides the loading layout, including null or empty. On null or empty the
            // adapter is not updated, so old rows are hidden, not cleared.
            mDataBinding.loadingLayout.visibility = View.GONE
            if (it.isNullOrEmpty()) {
                mDataBinding.recyclerView.visibility = View.GONE
                mDataBinding.emptyLayout.visibility = View.VISIBLE
            } else {
                mAdapter.setData(it)
                mDataBinding.recyclerView.visibility = View.VISIBLE
                mDataBinding.emptyLayout.visibility = View.GONE
            }
        }

        observe(mViewModel.needFinish) {
            if (it) finish()
        }

        observe(mViewModel.title) {
            mToolbar.title = it
        }

        // Only types 1 and 2 set the empty text. Any other type returns from the observer and
        // leaves the text as it is. Type 1 also removes the list's padding.
        observe(mViewModel.type) {
            val id = when (it) {
                1 -> {
                    mDataBinding.recyclerView.setPadding(0, 0, 0, 0)
                    R.string.no_wlan_connection_record
                }
                2 -> R.string.no_bt_connection_record
                else -> return@observe
            }
            mDataBinding.emptyText.setText(id)
        }

        observe(mViewModel.componentModel) {
            LogUtils.d(TAG, "observe(mViewModel.componentModel)")
            // A null model is skipped, so the permission check runs only when a model is posted.
            it?.also { model ->
                checkPermissions(model.getShortcutPermissions(),
                        model.getSceneServicePermissions(),
                        object : PermissionCallback {
                            override fun onPermissionGrant(hasPermission: Boolean) {
                                LogUtils.d(TAG, "onPermissionGrant")
                                // Passes the same restored-state flag that init receives.
                                mViewModel.onPermissionGranted(savedInstanceState != null)
                                // Clearing the model sends null to this observer, which the null
                                // check skips, so the same model does not trigger another
                                // permission check.
                                mViewModel.componentModel.postValue(null)
                                // The dialog is offered only when location services are off, no
                                // dialog is showing and the list type is 1.
                                if (!LocationUtils.isLocationServiceEnabled(this@ListChoiceActivity)) {
                                    if (mDialog?.isShowing != true) {
                                        mViewModel.type.value?.let { type ->
                                            if (type == 1) {
                                                showLocationServiceDialog()
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onPermissionDenied() {
                                // Any denial closes the screen.
                                finish()
                            }
                        })
            }
        }
        // Called after every observer in onCreate is registered.
        mViewModel.init(savedInstanceState != null)
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d(TAG, "onStart")
        needRefresh = true
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        LogUtils.d(TAG, "onEnterAnimationComplete")
        if (needRefresh) {
            mViewModel.loadData()
        }
        needRefresh = false
    }

    override fun initAppBar(rootView: ViewGroup, toolbarTitle: Int) {
        initToolbar(mToolbar, toolbarTitle)
        findViewById<AppBarLayout>(R.id.appBarLayout)?.let { appBarLayout ->
            // Offset the content below the app bar once it has been measured
            appBarLayout.post {
                // Example: a 200 px app bar gives the root a top padding of 200. If the root is a
                // RecyclerView, it is also scrolled by -200 so the first row starts just below the
                // bar. clipToPadding false lets rows scroll under the bar.
                val toolbarHeight = appBarLayout.measuredHeight
                rootView.setPadding(0, toolbarHeight, 0, 0)
                rootView.clipToPadding = false
                (rootView as? RecyclerView)?.scrollBy(0, -toolbarHeight)
            }
            val statusBarView = getStatusBarView()
            // Puts the status bar view at index 0, above the toolbar inside the app bar, with its
            // own layout params.
            appBarLayout.addView(statusBarView, 0, statusBarView.layoutParams)
        }
        // Enables nested scrolling on the root so it can scroll together with the app bar.
        ViewCompat.setNestedScrollingEnabled(rootView, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                // Saving is left to the view model. The call still falls through to super, whose
                // result is returned for every item.
                mViewModel.save()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates into mToolbar, not into the passed menu. The save-state observer is registered
        // only after this, because the save item exists only once the menu is inflated.
        mToolbar.inflateMenu(R.menu.menu_save)
        observe(mViewModel.menuSaveStateLiveData) { state ->
            setMenuSaveState(state)
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun setMenuSaveState(state: MenuSaveState) {
        // Reads the menu through the binding's toolbar. If no save item is found there, the state
        // is ignored.
        val menu = mDataBinding.toolbarLayout.toolbar.menu
        val saveItem = menu.findItem(R.id.save)
        if (null != saveItem) {
            when (state) {
                MenuSaveState.INVISIBILITY -> {
                    // INVISIBILITY hides the item by blanking its title and icon and disabling it.
                    // ENABLE and DISABLE only toggle enabled, so they do not bring back the title
                    // or icon.
                    saveItem.title = ""
                    saveItem.setIcon(0)
                    saveItem.setEnabled(false)
                }
                MenuSaveState.ENABLE -> {
                    saveItem.setEnabled(true)
                }
                MenuSaveState.DISABLE -> {
                    saveItem.setEnabled(false)
                }
            }
        }
    }

    private fun showLocationServiceDialog() {
        LogUtils.d(TAG, "showLocationServiceDialog")
        // Builds the dialog on the main thread, so callers on any thread can use it. It does
        // nothing if the activity is destroyed or finishing, or if a dialog is already held.
        TaskUtils.runOnMainThread(Runnable {
            if (!isDestroyed && !isFinishing && mDialog == null) {
                COUIAlertDialog.Builder(
                    this@ListChoiceActivity,
                    R.style.Theme_COUI_Dialog_Alert
                ).apply {
                    setTitle(R.string.location_service_closed_tips_title_1)
                    // The message is a format string filled with the app name.
                    setMessage(
                        String.format(
                            getString(R.string.location_service_closed_tips_content_wifi),
                            AppUtils.getAppName()
                        )
                    )
                    // Opens the system location settings with the request code, then closes the
                    // dialog. Data is reloaded on the next enter-animation callback.
                    setPositiveButton(R.string.go_to_open) { dialog, _ ->
                        startActivityForResult(
                            Intent().apply {
                                this.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                            },
                            REQUEST_CODE_GO_TO_SYSTEM_LOCATION_SETTINGS
                        )
                        dialog.dismiss()
                        needRefresh = true
                    }
                    // Back does not cancel the dialog by itself; the key listener below handles
                    // it.
                    setCancelable(false)
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        TaskUtils.runInBackground(Runnable {
                            if (!LocationUtils.isLocationServiceEnabled(this@ListChoiceActivity)) {
                                TaskUtils.runOnMainThread {
                                    finish()
                                }
                            }
                        })
                        dialog.dismiss()
                    }
                    // Back on ACTION_DOWN dismisses the dialog and closes the screen. The listener
                    // always returns false, so the key event is never reported as consumed.
                    setOnKeyListener { dialog, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss()
                            finish()
                        }
                        return@setOnKeyListener false
                    }
                    setOnDismissListener { _ ->
                        mDialog = null
                    }
                    val alertDialog = show()
                    // The message view exists only after show, so its text is centred here.
                    alertDialog.findViewById<View>(android.R.id.message).also { view ->
                        if (view is TextView) {
                            view.gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }
                    // Both buttons get the theme's couiTintControlNormal colour; a button that is
                    // missing is skipped.
                    val themeColor = COUIThemeUtils.getThemeAttrColor(
                        this@ListChoiceActivity,
                        R.attr.couiTintControlNormal
                    )
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        ?.setTextColor(themeColor)
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        ?.setTextColor(themeColor)
                    // Stored only after show, which is why the builder guard also checks for a
                    // non-null dialog.
                    mDialog = alertDialog
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choice
    }

    override fun getViewModelClass(): Class<ListChoiceViewModel> {
        return ListChoiceViewModel::class.java
    }

    class ChoiceViewHolder(private val dataBinding: ItemChoiceBinding) :
        BaseViewHolder(dataBinding.root) {

        /**
         * Holds the last bound item, so the click listener acts on the row's current data after
         * recycling.
         */
        private var item: ChoiceItem? = null

        fun bind(data: ChoiceItem) {
            item = data
            dataBinding.title.text = data.name
            if (data.isBigIcon) {
                dataBinding.smallIconLayout.visibility = View.GONE
                dataBinding.bigIconLayout.visibility = View.VISIBLE
                ImageLoader.loadIcon(
                    dataBinding.root.context,
                    data.icon,
                    dataBinding.bigIcon
                )
            } else {
                dataBinding.smallIconLayout.visibility = View.VISIBLE
                dataBinding.bigIconLayout.visibility = View.GONE
                ImageLoader.loadIcon(
                    dataBinding.root.context,
                    data.icon,
                    dataBinding.smallIcon
                )
            }

            // The view model is fetched from the row's context on every bind.
            val viewModel = getViewModel(
                dataBinding.root.context,
                ListChoiceViewModel::class.java
            )
            // Rows always use the checkbox. The hidden radio button is still set to the same
            // checked state below.
            dataBinding.radioButton.visibility = View.GONE
            dataBinding.checkBox.visibility = View.VISIBLE
            val checked: Boolean =
                viewModel.isSelected(data.id)
            if (checked) {
                // SELECT_ALL means checked and SELECT_NONE means unchecked, as the click handler also
                // assumes.
                dataBinding.checkBox.setState(COUICheckBox.SELECT_ALL)
            } else {
                dataBinding.checkBox.setState(COUICheckBox.SELECT_NONE)
            }
            dataBinding.radioButton.isChecked = checked
            // Reads the box's current state, not the bound value. Example: state 2 counts as
            // checked, so the box turns to SELECT_NONE and updateSelection gets false. Any other
            // state turns it to SELECT_ALL and passes true.
            dataBinding.root.setOnClickListener { view: View ->
                val viewMode = dataBinding.checkBox.state
                val checked = viewMode == 2
                dataBinding.checkBox.setState(if (checked) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL)
                item?.also {
                    val name: String? = it.name
                    val id: String? = it.id
                    // Without both name and id the box still flips, but the view model is not
                    // told.
                    if (name != null && id != null) {
                        viewModel.updateSelection(name, id, !checked)
                    }
                }
            }
        }
    }

    /**
     * Title rows inflate their layout and bind no data.
     */
    class ChoiceTitleViewHolder(binding: ItemChoiceTitleBinding) :
        BaseViewHolder(binding.root)

    class ChoiceTipsViewHolder(binding: ItemChoiceTipsBinding) :
        BaseViewHolder(binding.root) {

        /**
         * Hides the title and fills the summary with the location tip. Lookups are null-safe, so a
         * layout missing either view still binds.
         */
        fun showTips() {
            val title = itemView.findViewById<TextView>(android.R.id.title)
            val summary = itemView.findViewById<TextView>(android.R.id.summary)
            title?.visibility = View.GONE
            summary?.setText(R.string.single_choice_open_location_tips)
        }
    }

    class ChoiceAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Replaced as a whole by setData; the adapter never changes it in place.
         */
        private var items: List<ChoiceItem> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // View type 1 is a choice row, 3 is the tips row, and every other value, including
            // unknown ones, becomes a title row.
            return when (viewType) {
                1 -> {
                    ChoiceViewHolder(BaseViewHolder.inflateBinding(parent, R.layout.item_choice))
                }
                3 -> {
                    ChoiceTipsViewHolder(BaseViewHolder.inflateBinding(parent, R.layout.item_choice_tips))
                }
                else -> {
                    ChoiceTitleViewHolder(BaseViewHolder.inflateBinding(parent, R.layout.item_choice_title))
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Each item picks its own row type through mType.
            return items[position].mType
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // Only choice and tips rows need binding; title rows keep their inflated content.
            if (holder is ChoiceViewHolder) {
                holder.bind(items[position])
            }
            if (holder is ChoiceTipsViewHolder) {
                holder.showTips()
            }
        }

        fun setData(data: List<ChoiceItem>) {
            // Keeps the caller's list reference and redraws every row, without computing a diff.
            items = data
            notifyDataSetChanged()
        }
    }

}
