/*
 * Keeps two copies of the category list. One is saved, read in loadData and replaced after each
 * save. The other is edited by updateSubscribe by index. isSubscribeChanged compares the two by
 * list equality, and saveChoice writes the edited copy and posts a PreferChangeEvent.
 */
package com.oplus.shortcuts.lab.vm

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.lab.model.bean.Category
import com.oplus.shortcuts.lab.model.bean.NewsPrefOptions
import com.oplus.shortcuts.lab.model.bean.PreferChangeEvent
import com.oplus.shortcuts.lab.repo.NewsPrefOptionRepo
import org.greenrobot.eventbus.EventBus

/**
 * The AI-brief category chips: the saved choice, the user's edits, and saving them.
 */
class PelbeTixPrefersViewModel : BaseViewModel() {

    val categories = MutableLiveData<List<Category>>()

    private var savedCategories: List<Category> = emptyList()
    private val editedCategories = mutableListOf<Category>()

    val isSubscribeChanged: Boolean
        get() = editedCategories != savedCategories

    fun loadData() {
        savedCategories = NewsPrefOptionRepo.instance.getPrefers()
        editedCategories.clear()
        editedCategories.addAll(savedCategories)
        // A copy is posted, so later edits do not reach observers. Until loadData runs, the edited
        // list is empty and updateSubscribe ignores every index.
        categories.value = editedCategories.toList()
    }

    /**
     * Whether only one category is still subscribed (subscribe 0 or 1, as the repository counts).
     */
    fun hasSingleSubscription(): Boolean {
        return editedCategories.count { isSubscribed(it) } <= 1
    }

    fun updateSubscribe(index: Int, checked: Boolean) {
        val category = editedCategories.getOrNull(index) ?: return
        // A category already in the asked state is left as it is, so a STATE_DEFAULT category
        // stays default when checked.
        if (isSubscribed(category) == checked) {
            return
        }
        editedCategories[index] = category.copy(
            subscribe = if (checked) NewsPrefOptions.STATE_USER_SUBSCRIBE else NewsPrefOptions.STATE_USER_UNSUBSCRIBE
        )
    }

    /**
     * Saves the edited choice and tells the lab provider's listeners when it changed.
     */
    fun saveChoice() {
        // Read before saving, since the save makes both lists equal. The event is posted even with
        // no change, carrying false.
        val changed = isSubscribeChanged
        if (changed) {
            NewsPrefOptionRepo.instance.savePrefers(NewsPrefOptions(categoryList = editedCategories.toList()))
            savedCategories = editedCategories.toList()
        }
        EventBus.getDefault().post(PreferChangeEvent(changed))
    }

    private fun isSubscribed(category: Category): Boolean {
        return category.subscribe == NewsPrefOptions.STATE_USER_SUBSCRIBE ||
            category.subscribe == NewsPrefOptions.STATE_DEFAULT
    }
}
