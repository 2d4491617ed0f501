/*
 * Backs an article detail screen. loadData checks both ids, marks loading, and fetches the article
 * from NewsDataRepository in the background. It publishes the result into articleData only when
 * the content differs. getDisplayItems then expands the one article into a list of copies with
 * different viewType values for a list adapter. buildConfig provides the Markwon renderer, and
 * openUrl opens links from the page.
 */
package com.oplus.shortcuts.lab.vm

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.lab.pelbetix.PelbeTixMarkwonPlugin
import com.oplus.shortcuts.lab.model.bean.NewsArticle
import com.oplus.shortcuts.lab.repo.NewsDataRepository
import io.noties.markwon.Markwon
import io.noties.markwon.SoftBreakAddsNewLinePlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lab.news.areContentsTheSame

class PelbeTixDetailViewModel : BaseViewModel() {
    val articleData = MutableLiveData<NewsArticle?>(null)
    val loadingData = MutableLiveData<Boolean>(false)

    val taskIdData = MutableLiveData<String?>()
    val topicIdData = MutableLiveData<String?>()

    /**
     * Treats soft line breaks in the markdown as real new lines, and adds the screen's own plugin.
     */
    fun buildConfig(context: Context): Markwon {
        return Markwon.builder(context)
            .usePlugin(SoftBreakAddsNewLinePlugin.create())
            .usePlugin(PelbeTixMarkwonPlugin())
            .build()
    }

    fun loadData(taskId: String?, topicId: String?) {
        // A null or empty id returns early, leaving the loading state and the data as they were.
        if (taskId.isNullOrEmpty() || topicId.isNullOrEmpty()) {
            LogUtils2.logInfo("Injector", "loadData invalid: $taskId/$topicId")
            return
        }

        taskIdData.postValue(taskId)
        topicIdData.postValue(topicId)
        // Setting the value directly requires this call to run on the main thread.
        loadingData.value = true

        // load in a background thread
        viewModelScope.launch(Dispatchers.Default) {
            val result = NewsDataRepository.getArticle(taskId, topicId)
            // Skips the post when the content is unchanged, so observers do not rebuild for an
            // identical article. A null result keeps the old article.
            if (result != null && !areContentsTheSame(result, articleData.value)) {
                articleData.postValue(result)
            }
            // Clears loading whether or not an article was found.
            loadingData.postValue(false)
        }
    }

    /**
     * A null URL does nothing, and any parse or start failure is swallowed by runCatching.
     */
    fun openUrl(url: String?) {
        runCatching {
            url?.let {
                val uri: Uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The activity is started from the application context rather than an Activity, so
                // the new-task flag is required.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (intent.resolveActivity(AppContext.context.packageManager) != null) {
                    AppContext.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Returns copies of the article in a fixed order. The header is 1, or 7 when there is no
     * poster. It is followed by 2, 4 and 5, then 6 only if refs is non-empty, then 3, then 7. For
     * example, with no poster and no refs the order is 7, 2, 4, 5, 3, 7.
     */
    fun getDisplayItems() : List<NewsArticle> {
        if (articleData.value == null) {
            return emptyList()
        } else {
            val displayItems = mutableListOf<NewsArticle>()
            // header + article + footer
            articleData.value?.poster?.takeIf { it.isNotEmpty() }?.let {
                displayItems.add(articleData.value!!.copy(viewType = 1))
            } ?: kotlin.run {
                displayItems.add(articleData.value!!.copy(viewType = 7))
            }

            displayItems.add(articleData.value!!.copy(viewType = 2))
            displayItems.add(articleData.value!!.copy(viewType = 4))
            displayItems.add(articleData.value!!.copy(viewType = 5))

            articleData.value?.refs?.takeIf { it.isNotEmpty() }?.let {
                displayItems.add(articleData.value!!.copy(viewType = 6))
            }
            displayItems.add(articleData.value!!.copy(
                summary = articleData.value!!.summary,
                viewType = 3)
            )

            displayItems.add(articleData.value!!.copy(viewType = 7))
            return displayItems
        }
    }
}
