/*
 * Base for view models that show one shortcut set. It keeps the current set and one live list of
 * items, with protected accessors for subclasses and public ones for the view, and subclasses
 * supply bindShortcutSet.
 */
package com.coloros.shortcuts.ui.discovery.shortcutset

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.BaseViewModel
import models.BaseItemModel
import models.ShortcutSet

abstract class BaseShortcutSetViewModel : BaseViewModel() {
    private val shortcutsLiveData = MutableLiveData<List<BaseItemModel>>()

    /**
     * Returns the same LiveData object as getShortcutsLiveData, so values a subclass posts reach
     * the view's observers.
     */
    protected fun getShortcutListLiveData(): MutableLiveData<List<BaseItemModel>> {
        return shortcutsLiveData
    }

    fun getShortcutsLiveData(): MutableLiveData<List<BaseItemModel>> {
        return shortcutsLiveData
    }

    /**
     * 保存当前展示的组合集
     */
    private var shortcutSet: ShortcutSet? = null

    protected fun getCurrentShortcutSet(): ShortcutSet? {
        return shortcutSet
    }

    protected fun setShortcutSet(newShortcutSet: ShortcutSet?) {
        this.shortcutSet = newShortcutSet
    }

    fun getShortcutSet(): ShortcutSet? {
        return shortcutSet
    }

    abstract fun bindShortcutSet(shortcutSet: ShortcutSet)
}
