/*
 * Keeps the news category preference list as JSON in shared preferences, returns it synchronously,
 * and refreshes it in the background. getPrefers reads the cached JSON. If that is blank or does
 * not parse, it returns a built-in default list. In the cases where a cache or placeholder exists,
 * it passes that set to checkUpdatePreferOptions, which fetches from the server on the IO
 * dispatcher when expired, merges the user's subscriptions into the fetched list and saves it.
 * importPrefers and the refresh both use mergeCategories, which keeps one list's categories and
 * takes only subscribe values 1 or -1 from the other.
 */
package com.oplus.shortcuts.lab.repo

import app.content.GsonTool
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.PrefUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.oplus.shortcuts.lab.http.CommonBodyParams
import com.oplus.shortcuts.lab.model.bean.Category
import com.oplus.shortcuts.lab.model.bean.NewsPrefOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.AiServiceCreator
import news.api.NewsApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 数据不存在情况进行网络请求，返回默认数据
 * 数据存在未过期，直接返回缓存数据
 * 数据存在过期，返回旧数据，异步请求新数据
 */
class NewsPrefOptionRepo private constructor() {

    companion object {
        private const val TAG = "NewsPreferOptionRepo"

        /**
         * Single shared instance, created on first access under a lock.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NewsPrefOptionRepo() }
    }

    /**
     * Built only on first fallback and reused afterwards.
     */
    private val defaultOptions by lazy { buildDefaultOptions() }
    private val api by lazy {
        AiServiceCreator.instance.create(NewsApi::class.java, null)
    }

    fun getPrefers(): List<Category> {
        val cacheData = PrefUtil.getString("prefs_ai_news", "news_prefers", "")
        if (cacheData.isEmpty() || cacheData.isBlank()) {
            // An empty placeholder with updateTime 0 is passed, so a fetched list is merged
            // against no categories and is saved exactly as the server returned it.
            checkUpdatePreferOptions(NewsPrefOptions(0, emptyList()))
            return defaultOptions.categoryList
        }
        LogUtils2.logDebug(TAG, "getPrefers cacheData= $cacheData")
        val allOptions = GsonTool.fromJson(cacheData, NewsPrefOptions::class.java, null)
        if (allOptions != null) {
            checkUpdatePreferOptions(allOptions)
            return allOptions.categoryList
        }
        LogUtils2.logWarn(TAG, "parse prefer options failed, use default data")
        return defaultOptions.categoryList
    }

    fun getCachedJson(): String {
        return PrefUtil.getString("prefs_ai_news", "news_prefers", "")
    }

    fun getSubscribedCategories(): List<Category> {
        // Keeps subscribe values 1 and 0. Categories marked -1, or any other value, are dropped.
        return getPrefers().filter { it.subscribe == 1 || it.subscribe == 0 }
    }

    fun savePrefers(options: NewsPrefOptions) {
        PrefUtil.putValueAsync("prefs_ai_news", "news_prefers", with(GsonTool) { options.toJson() })
    }

    fun importPrefers(json: String): Boolean {
        if (json.isEmpty()) {
            LogUtils2.logDebug(TAG, "prefs is null")
            return false
        }

        val localPrefers = PrefUtil.getString("prefs_ai_news", "news_prefers", "")
        // With nothing stored locally, the incoming JSON is written without being parsed or
        // checked.
        if (localPrefers.isEmpty()) {
            PrefUtil.putValueAsync("prefs_ai_news", "news_prefers", json)
            return true
        }

        val localPrefer = GsonTool.fromJson(localPrefers, NewsPrefOptions::class.java, null)
        if (localPrefer == null) {
            PrefUtil.putValueAsync("prefs_ai_news", "news_prefers", json)
            return true
        }

        val importPrefers = GsonTool.fromJson(json, NewsPrefOptions::class.java, null)
        // Local is passed as the list to keep. The result has the local categories, with subscribe
        // values 1 or -1 copied from imported entries of the same id. The result is null if the
        // import does not parse.
        val updateJson = importPrefers?.let { mergeCategories(it, localPrefer) }?.let { with(GsonTool) { it.toJson() } }
        if (updateJson.isNullOrEmpty()) {
            LogUtils2.logDebug(TAG, "migrate error")
            return false
        }

        PrefUtil.putValueAsync("prefs_ai_news", "news_prefers", updateJson)
        return true
    }

    private fun checkUpdatePreferOptions(preferOptions: NewsPrefOptions) {
        if (preferOptions.isExpired()) {
            ShortcutsScope.launch(Dispatchers.IO) {
                // A failed request ends the coroutine without touching the stored data.
                val newOptions = requestPreferOptions() ?: return@launch
                LogUtils2.logDebug(TAG, "requestPreferOptions: $newOptions")
                // The old options supply subscriptions and the fetched list supplies categories.
                // Categories the server no longer returns are discarded along with their
                // subscriptions.
                savePrefers(mergeCategories(preferOptions, newOptions))
            }
        } else {
            LogUtils2.logDebug(TAG, "checkUpdatePreferOptions: not expired")
        }
    }

    /**
     * 构建兜底默认值
     */
    private fun buildDefaultOptions() = NewsPrefOptions(
        updateTime = 0,
        categoryList = listOf(
            Category(id = 834322, name = "社会新闻", subscribe = 0),
            Category(id = 837634, name = "生活资讯", subscribe = 0),
            Category(id = 837639, name = "体育运动", subscribe = 0),
            Category(id = 837647, name = "影音娱乐", subscribe = 0),
            Category(id = 837650, name = "科学教育", subscribe = 0),
            Category(id = 837654, name = "数码科技", subscribe = 0),
            Category(id = 837669, name = "时政军事", subscribe = 0),
            Category(id = 3271048, name = "财经动态", subscribe = 0),
            Category(id = 3271058, name = "汽车资讯", subscribe = 0)
        )
    )

    /**
     * 迁移订阅数据到新的过期数据分类列表
     */
    private fun mergeCategories(
        validOptions: NewsPrefOptions,
        expiredOptions: NewsPrefOptions
    ): NewsPrefOptions {
        // Example: expired [A(id 1, 0), B(id 2, 0)] and valid [A(id 1, 1), C(id 3, -1)] give [A(id
        // 1, 1), B(id 2, 0)]. C is ignored because only expired ids are kept, and a valid value of
        // 0 never overrides.
        val currentCategories = expiredOptions.categoryList
        val optionsCategories = validOptions.categoryList
        return expiredOptions.copy(categoryList = currentCategories.map { category ->
            optionsCategories.find { it.id == category.id }
                ?.let { optionsCategory ->
                    val subscribe = optionsCategory.subscribe
                    if ((subscribe == 1) || (subscribe == -1)) {
                        LogUtils2.logDebug(TAG, "migrate(${category.id}), subscribe: $subscribe")
                        category.copy(subscribe = subscribe)
                    } else {
                        category
                    }
                } ?: category
        })
    }

    /**
     * Yields null on a non-successful HTTP status, a body code other than 200, missing data, or
     * any thrown error, so callers only need a null check.
     */
    private suspend fun requestPreferOptions() = try {
        val requestBody = with(GsonTool) { CommonBodyParams().toJson() }
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        api.fetchNewsPrefers(requestBody)
            .let { response ->
                if (response.isSuccessful && response.body()?.code == 200) {
                    // The time is stamped with the local clock at receipt, replacing whatever
                    // updateTime the server sent.
                    response.body()?.data?.copy(updateTime = System.currentTimeMillis())
                } else {
                    LogUtils2.logDebug(TAG, "requestPreferOptions failed: ${response.code()}/${response.message()}")
                    null
                }
            }
    } catch (t: Throwable) {
        LogUtils2.logError(TAG, "requestPreferOptions failed: ", t)
        null
    }
}
