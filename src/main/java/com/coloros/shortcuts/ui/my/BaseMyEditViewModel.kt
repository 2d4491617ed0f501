/*
 * Base ViewModel for edit pages: it registers itself on the default EventBus once per init and
 * sets isDataRefreshed when a RefreshEvent arrives on the main thread.
 */
package com.coloros.shortcuts.ui.my

import androidx.annotation.VisibleForTesting
import com.coloros.shortcuts.baseui.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的相关布局下的编辑页面的ViewModel基类，用于存放共同的刷新逻辑
 */
open class BaseMyEditViewModel : BaseViewModel() {

    /**
     * Only ever set to true in this class; nothing here resets it.
     */
    protected var isDataRefreshed = false

    override fun onInit() {
        super.onInit()
        // EventBus throws when the same subscriber registers twice, and onInit may run more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @VisibleForTesting
    public override fun onCleared() {
        super.onCleared()
        // Clears the bus's hold on this ViewModel, so no events reach it after it is cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(refreshEvent: RefreshEvent) {
        isDataRefreshed = true
    }

    /**
     * 用于Eventbus发送刷新事件
     */
    class RefreshEvent
}
