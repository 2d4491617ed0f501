/*
 * Fetches news topic lists and single topic details from a remote service by posting JSON bodies
 * built with GsonTool. The list path runs getPelbeTixList into reqNewsTopicListImpl, which loads
 * the settings config, reads the personalised recommendation preference and stamps requestTime on
 * non-empty results. The detail path posts task and topic ids along with a trace id hashed from
 * both. Both paths catch every Throwable and return null on failure, on a non-200 code or when
 * data is missing.
 */
package com.oplus.shortcuts.lab.repo

import android.app.ActivityManager
import news.api.NewsApi
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PrefUtil
import com.oplus.shortcuts.lab.http.CommonBodyParams
import com.oplus.shortcuts.lab.http.NewsDetailParams
import com.oplus.shortcuts.lab.http.NewsListParams
import com.oplus.shortcuts.lab.http.TimbreInfo
import com.oplus.shortcuts.lab.model.bean.Category
import com.oplus.shortcuts.lab.model.bean.NewsArticle
import com.oplus.shortcuts.lab.tts.SettingManager
import com.oplus.shortcuts.news.board.NewsTopicSum
import app.content.GsonTool
import net.api.AiServiceCreator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import throttle.Throttle
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 海热新闻业务接口
 *
 */
class NewsUpdater {
    // 非 Monkey 测试时节流间隔为 1000，否则为 20
    private val throttle by lazy { Throttle(if (notMonkey) 1000L else 20L, TAG) }
    /**
     * ActivityManager.isUserAMonkey reports whether the UI is driven by the monkey test tool; the
     * result is read once and cached by lazy.
     */
    private val notMonkey by lazy { !ActivityManager.isUserAMonkey() }
    private val requestFlag by lazy { AtomicBoolean(false) }
    /**
     * The API client is created once, when the instance is constructed, and both request methods
     * share it.
     */
    private val newsApi: NewsApi = AiServiceCreator.create(NewsApi::class.java, null)

    /**
     * Reads "personal_recommend" from the "shortcut" preferences, defaulting to false when unset;
     * the value fills isPersonalizedRecommend in each list request.
     */
    private fun getPersonalRecommend() :Boolean{
        val isOpen:Boolean = PrefUtil.getBoolean("shortcut", "personal_recommend",false)
        LogUtils.logInfo(TAG,"getPersonalRecommend isOpen:$isOpen")
        return isOpen
    }

    /**
     * 请求海热新闻主题列表数据
     *
     * @param[categories] categories
     */
    private suspend fun reqNewsTopicListImpl(categories: List<Category>): NewsTopicSum? {
        try {
            // Loads the config first, so the cached config read next supplies the role used as the
            // timbre name.
            SettingManager.loadConfig()
            val item = SettingManager.getCachedConfig()
            // 构建请求参数
            val commonParams: CommonBodyParams = NewsListParams(
                preferCategoryList = categories,
                timbre = TimbreInfo(id = 2105285, name = item.role, true),
                isPersonalizedRecommend = getPersonalRecommend()
            )

            // 构建请求
            val requestBody = with(GsonTool) { commonParams.toJson() }
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            // The recordId comes from the params header and lets this request be matched with
            // server logs.
            LogUtils.logDebug(TAG, "reqNewsTopicList recordId=${commonParams.header.recordId}")
            // 执行网络请求
            val response = newsApi.fetchNewsList(requestBody)
            // Both the HTTP status and the body code must pass, so an HTTP 200 whose body carries
            // code 500 takes the else branch and returns null.
            if (response.isSuccessful && response.body()?.code == 200) {
                // 解析响应
                return response.body()?.data?.let {
                    LogUtils.logDebug(TAG, "requestNewsTopicList: $it")
                    // An empty topics list is treated like missing data, so callers never receive
                    // a timestamped result without topics.
                    if (it.topics.isNotEmpty()) {
                        // 在获取响应数据中保存 cacheTime
                        it.copy(requestTime = System.currentTimeMillis())
                    } else {
                        null
                    }
                } ?: run {
                    // Reached when the body or its data is null.
                    LogUtils.logInfo(TAG, "requestNewsTopicList: data is null")
                    null
                }
            } else {
                LogUtils.logInfo(TAG, "requestNewsTopicList failed: ${response.message()}")
            }
        } catch (e: Throwable) {
            // Any exception, such as a network or JSON error, is logged and produces null.
            LogUtils.logWarning(TAG, "requestNewsTopicList failed: ", e)
        }
        return null
    }

    /**
     * 根据媒体类型分类列表获取新闻列表
     *
     * @param[categories] 媒体类型分类 [Category] 列表
     */
    suspend fun getPelbeTixList(categories: List<Category>): NewsTopicSum? {
        // Adds logging around reqNewsTopicListImpl and returns its result unchanged.
        LogUtils.logInfo(TAG, "getPelbeTixList")
        val topicList = reqNewsTopicListImpl(categories)
        LogUtils.logDebug(TAG, "net request result = $topicList")
        return topicList
    }

    /**
     * 使用主题ID发起请求获取主题详情
     *
     * @param topicId topicId
     * @param taskId the brief the topic belongs to
     * @return [NewsArticle]
     */
    suspend fun reqNewsTopicDetail(topicId: String, taskId: String): NewsArticle? {
        try {
            // 构建请求参数
            val commonParams: CommonBodyParams = NewsDetailParams(
                taskId = taskId,
                topicId = topicId
            )

            // 构建请求
            val requestBody = with(GsonTool) { commonParams.toJson() }
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            LogUtils.logDebug(TAG, "reqNewsTopicDetail recordId=${commonParams.header.recordId}")
            // The trace id is the SHA-256 of topicId and taskId joined by '#', so topic "a" with
            // task "b" hashes "a#b", and the same pair always gives the same id.
            val traceId = EncryptionUtil.sha256Of("$topicId#$taskId")

            // 执行网络请求
            val response = newsApi.fetchNewsDetail(requestBody, traceId)
            // The data is returned as is and may still be null even when both checks pass.
            if (response.isSuccessful && response.body()?.code == 200) {
                // 解析响应
                return response.body()?.data
            } else {
                LogUtils.logDebug(TAG, "requestNewsTopicDetail failed: ${response.code()}/${response.message()}")
            }
        } catch (e: Throwable) {
            LogUtils.logWarning(TAG, "requestNewsTopicDetail failed: ", e)
        }
        return null
    }

    companion object {
        private const val TAG = "NewsUpdater"
    }
}
