package com.oplus.shortcuts.lab.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.lab.repo.NewsDataRepository
import com.oplus.shortcuts.news.board.NewsTopicSum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The AI brief's topic list page: the brief of [taskId], and the row last opened ([playIndex]).
 */
class PelbeTixListViewModel : BaseViewModel() {

    val topicSum = MutableLiveData<NewsTopicSum?>()
    val loading = MutableLiveData(false)
    val taskId = MutableLiveData<String?>()
    val playIndex = MutableLiveData(-1)

    /**
     * Shows the cached brief at once, then loads it (from the server when [forceUpdate]).
     */
    fun loadData(forceUpdate: Boolean = false) {
        NewsDataRepository.getNewsTopicSum()?.let { post(it) }
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val result = NewsDataRepository.fetchNewsTopicList(forceUpdate)
            if (result != null) {
                post(result)
            }
            loading.postValue(false)
        }
    }

    private fun post(sum: NewsTopicSum) {
        taskId.postValue(sum.taskId)
        topicSum.postValue(sum)
    }
}
