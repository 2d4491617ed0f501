/*
 * Holds the selected tab index in LiveData; getTabIndex returns null until setTabIndex has been
 * called.
 */
package com.coloros.shortcuts.ui.my

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel

class MyFragmentViewModel : BaseViewModel() {

    private val tabIndex = MutableLiveData<Int>()

    fun setTabIndex(currentTabIndex: Int) {
        tabIndex.value = currentTabIndex
    }

    fun getTabIndex(): Int? {
        return tabIndex.value
    }
}
