/*
 * Holds state for the main screen as LiveData: edit and sort modes, the page index, loading, step
 * state and several one-shot events. The add-to-desktop and new-shortcut flags feed a
 * MediatorLiveData that is true when either flag is true, and both setters also pass their value
 * to CardTouchHelper.setDisabled. onInit fills in the default modes and registers with EventBus,
 * and onCleared unregisters, so bus results reach the model only between those two calls. Opening
 * a shortcut's config looks the shortcut up on a background thread and then starts its edit
 * activity on the main thread.
 */
package com.coloros.shortcuts.ui

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsCountUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.utils.CardTouchHelper

import configui.ConfigItemState
import events.ConfigResult

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "MainViewModel"
        /**
         * Recomputed from the current values of both flags, so an unset flag counts as false; for
         * example, add-to-desktop true with new-shortcut unset gives true.
         */
        private fun updateCombinedState(
            anyChecked: MediatorLiveData<Boolean>,
            viewModel: MainViewModel
        ) {
            anyChecked.value =
                viewModel.addToDesktopFlag.value == true || viewModel.newShortcutFlag.value == true
        }

        private fun openShortcutConfig(
            shortcutId: Int,
            activity: Activity,
            viewModel: MainViewModel
        ) {
            // Runs on the background thread started by onShortcutFirstClick, which keeps the
            // lookup off the main thread.
            val shortcut = ShortcutRepo.getInstance().findById(shortcutId)
            if (shortcut == null) {
                LogUtils2.logDebug(
                    TAG,
                    "go to shortcut config activity but shortcut is null, shortcutId: $shortcutId"
                )
                return
            }
            // The activity start is only posted, so the background thread goes on to the unused
            // check below without waiting for it.
            ThreadUtils.postToMainThread {
                startEditManualShortcut(activity, shortcut, viewModel)
            }
            // updateUnused is called only for a shortcut that was found and is still marked
            // unused.
            if (shortcut.unused) {
                shortcut.updateUnused()
            }
        }

        private fun startEditManualShortcut(
            activity: Activity,
            shortcut: Shortcut,
            viewModel: MainViewModel
        ) {
            EditManualShortcutActivity.start(activity, shortcut.id, viewModel.sourceTag)
        }
    }

    private val addToDesktopFlag = MutableLiveData<Boolean>()
    private val newShortcutFlag = MutableLiveData<Boolean>()
    /**
     * Also run once at construction, so the combined value starts as false instead of unset.
     */
    private val anyChecked = MediatorLiveData<Boolean>().apply {
        addSource(addToDesktopFlag) { updateCombinedState(this, this@MainViewModel) }
        addSource(newShortcutFlag) { updateCombinedState(this, this@MainViewModel) }
        updateCombinedState(this, this@MainViewModel)
    }
    fun getAnyChecked(): LiveData<Boolean> = anyChecked
    private val shortcutLiveData: MutableLiveData<Shortcut> = MutableLiveData()
    fun getShortcutLiveData(): MutableLiveData<Shortcut> = shortcutLiveData
    private var newShortcutResult: MutableLiveData<Int> = MutableLiveData()
    fun getNewShortcutResult(): MutableLiveData<Int> = newShortcutResult
    /**
     * Passed to EditManualShortcutActivity.start when a shortcut's config is opened.
     */
    private var sourceTag: String? = null
    fun getShortcutConfigEvent(): LiveData<Void> = shortcutConfigEvent
    fun getNavigateToEditEvent(): LiveData<Void> = navigateToEditEvent
    fun getSourceTag(): String? = sourceTag
    fun getNewShortcutFlag(): LiveData<Boolean> = newShortcutFlag
    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private var selectedIndex = -1
    fun getSelectedIndex() = selectedIndex
    fun getPageIndex(): LiveData<Int> = pageIndex
    fun getShowLoading(): MutableLiveData<Boolean> = showLoading
    /**
     * True only when the sort mode is exactly 1; null, the value before onInit, counts as false.
     */
    val isSortMode: Boolean
        get() {
            val value = sortMode.value
            return value != null && value == 1
        }

    fun refreshServerData() {
        LogUtils2.logDebug(TAG, "refreshServerData: ")
    }

    private val editMode = MutableLiveData<Int?>()
    private val sortMode = MutableLiveData<Int?>()
    private val navigateToEditEvent = MutableLiveData<Void>()
    private val shortcutConfigEvent = MutableLiveData<Void>()
    private val pageIndex = MutableLiveData<Int>()
    private val showLoading = MutableLiveData<Boolean>()
    private val editOpen = MutableLiveData<Boolean>()
    private var resultTag: String? = null

    override fun onInit() {
        LogUtils2.logDebug(TAG, "onViewModeCreate")
        // Defaults only fill unset values, so a mode already set survives repeated onInit calls.
        if (editMode.value == null) {
            editMode.value = 0
        }
        if (sortMode.value == null) {
            sortMode.value = 0
        }
        // The check keeps a second onInit call from registering the model twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun onItemClick(viewId: Int) {
        when (viewId) {
            ViewIds.item_edit -> {
                // The first argument to EditEnterCount is 1 in sort mode and 2 otherwise; other
                // view ids count nothing.
                if (isSortMode) {
                    StatisticsCountUtils.EditEnterCount(1, 1).addCount()
                } else {
                    StatisticsCountUtils.EditEnterCount(2, 1).addCount()
                }
            }
            ViewIds.item_setting -> {
                StatisticsCountUtils.SettingEnterCount().addCount()
            }
        }
    }

    fun setResultTag(resultTag: String?) {
        this.resultTag = resultTag
    }

    fun getResultTag(): String? = resultTag

    fun setEditMode(mode: Int) {
        editMode.value = mode
    }

    fun getEditMode(): Int? = editMode.value

    fun setSortMode(mode: Int) {
        sortMode.value = mode
    }

    fun getSortModeLiveData(): LiveData<Int?> = sortMode

    fun setShowLoading(isShow: Boolean) {
        showLoading.value = isShow
    }

    fun setEditOpen(isEditOpen: Boolean) {
        editOpen.value = isEditOpen
    }

    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setPageIndex(index: Int) {
        // Unlike the other setters this uses postValue, so it may be called off the main thread;
        // observers get the value on a later main-thread pass, and only the last of several quick
        // posts.
        pageIndex.postValue(index)
    }

    private val addToDesktopResult = MutableLiveData<ConfigItemState>()
    fun getAddToDesktopResult(): MutableLiveData<ConfigItemState> = addToDesktopResult

    private var firstStepState = MutableLiveData<Int>()
    fun getFirstStepState(): MutableLiveData<Int> = firstStepState

    fun onShortcutFirstClick(shortcutId: Int, activity: Activity) {
        LogUtils2.logDebug(TAG, "shortcutFirstClick: ")
        // Negative ids are rejected before any background work starts.
        if (shortcutId < 0) {
            LogUtils2.logDebug(TAG, "shortcutFirstClick no shortcutId")
            return
        }
        ThreadUtils.executeBackground {
            openShortcutConfig(shortcutId, activity, this)
        }
    }

    fun getAddToDesktopFlag(): LiveData<Boolean> = addToDesktopFlag

    fun setAddToDesktopFlag(showConfig: Boolean) {
        // The same value goes to CardTouchHelper.setDisabled before the flag changes, and the flag
        // change then updates anyChecked.
        CardTouchHelper.setDisabled(showConfig)
        addToDesktopFlag.value = showConfig
    }

    fun setNewShortcutFlag(showConfig: Boolean) {
        CardTouchHelper.setDisabled(showConfig)
        newShortcutFlag.value = showConfig
    }

    /**
     * Called when the user statement is agreed and the pages are shown: no add-to-desktop step is
     * pending yet.
     */
    fun resetGuideState() {
        firstStepState.value = 0
    }

    fun resetStepState() {
        // Sets the step state to 1 and emits a null value on shortcutConfigEvent for its
        // observers.
        firstStepState.value = 1
        shortcutConfigEvent.value = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddToDesktopResult(result: ConfigItemState) {
        addToDesktopResult.postValue(result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setNewShortcutResult(result: ConfigResult) {
        // The result's content is not read; every event sets 1, and LiveData notifies observers
        // again even when the value was already 1.
        newShortcutResult.value = 1
    }

    /**
     * Set when the user confirms deleting the checked items; the page that shows them deletes its
     * selection, then the edit mode the delete bar was opened from closes.
     */
    val confirmDeleteEvent = MutableLiveData<Unit>()

    fun deleteSelected() {
        confirmDeleteEvent.value = Unit
        // setValue dispatches to active observers at once, so observers of confirmDeleteEvent run
        // before the flags are cleared.
        onEditClosed()
    }

    fun onEditClosed() {
        // Emits a null value as the navigation event, then clears the new-shortcut flag if
        // editOpen is true and the add-to-desktop flag otherwise, including when editOpen is
        // unset.
        navigateToEditEvent.value = null
        if (editOpen.value == true) {
            setNewShortcutFlag(false)
        } else {
            setAddToDesktopFlag(false)
        }
    }

}
