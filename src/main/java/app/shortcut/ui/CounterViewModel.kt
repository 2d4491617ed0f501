/*
 * Holds an integer progress in LiveData; getProgress returns null until setProgress has first been
 * called.
 */
package app.shortcut.ui

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel

class CounterViewModel : BaseViewModel() {

    private val progressData = MutableLiveData<Int>()

    fun setProgress(progress: Int) {
        progressData.value = progress
    }

    fun getProgress(): Int? = progressData.value
}
