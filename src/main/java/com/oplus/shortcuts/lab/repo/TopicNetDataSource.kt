/*
 * Fetches a topic list page, a single topic's details and updates for several topics from a
 * TopicApi held by a process-wide singleton. Each public method builds its request parameter,
 * reads the recordId from that parameter's header and passes the API call as a lambda to
 * requestWithRetry. requestWithRetry first checks the OS version, then makes up to three timed
 * attempts. It stamps the recordId onto each response and turns server-reported errors into
 * failures, so callers get a Result instead of handling network exceptions themselves.
 */
package com.oplus.shortcuts.lab.repo

import support.GsonProvider
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.oplus.shortcuts.lab.model.bean.BaseData
import com.oplus.shortcuts.lab.model.bean.TopicDetailsParam
import com.oplus.shortcuts.lab.model.bean.TopicListPageRequest
import com.oplus.shortcuts.lab.model.bean.TopicParam
import com.oplus.shortcuts.lab.model.bean.TopicUpdatesParam
import com.oplus.shortcuts.news.subs.TopicListPageResponse
import com.oplus.shortcuts.news.subs.TopicTrackUpdate
import com.oplus.shortcuts.news.subs.TopicUpdate
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import net.api.AiServiceCreator
import news.api.TopicApi
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

class TopicNetDataSource private constructor() {

    private val api: TopicApi = AiServiceCreator.create(TopicApi::class.java, GsonProvider.gson())

    companion object {
        @Volatile
        private var INSTANCE: TopicNetDataSource? = null

        // Double-checked locking: the volatile read skips the lock once INSTANCE is set, and the
        // second null check inside synchronized stops two threads from each building an instance.
        fun getInstance(): TopicNetDataSource {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TopicNetDataSource().also { INSTANCE = it }
            }
        }
    }

    class TopicNetworkDisabledException(message: String) : Exception(message)

    private fun computeRetryDelay(e: Throwable, attempt: Int): Long {
        /**
         * SocketException backs off by attempt: attempt 0 gives 300*1/2 = 150 ms, and attempt 1
         * gives 300*2/2 = 300 ms. Every other error waits a flat 300 ms, and the result is never
         * below 100 ms.
         */
        val baseDelay = if (e is SocketException) 300L * (attempt + 1) / 2 else 300L
        return baseDelay.coerceAtLeast(100L)
    }

    private fun isRetryable(e: Throwable?): Boolean {
        if (e == null) return false
        // Each listed type is an IOException, so any IOException counts as retryable, while other
        // exceptions end the request at once.
        return e is SocketException || e is SocketTimeoutException ||
            e is IOException || e is UnknownHostException || e is ConnectException
    }

    private fun shouldRetry(e: Throwable?, attempt: Int, operation: String, recordId: String): Boolean {
        if (e == null) return false
        val retryable = isRetryable(e)
        if (retryable) {
            // The attempt is logged 1-based against the fixed total of three used by
            // requestWithRetry.
            LogUtils2.logWarning("TopicNetDataSource", "$operation (retryable), recordId=$recordId, attempt=${attempt + 1}/3, will retry, error=$e")
            return true
        }
        LogUtils2.logWarning("TopicNetDataSource", "$operation (non-retryable), recordId=$recordId, attempt=${attempt + 1}/3, error=$e")
        return false
    }

    private suspend fun <T : Any> requestWithRetry(
        operation: String,
        recordId: String,
        timeoutMs: Long = 6000L,
        block: suspend () -> BaseData<T>
    ): Result<BaseData<T>> {
        // Below the required OS version the API call is never made, and callers get a
        // TopicNetworkDisabledException failure.
        if (!ShortcutVersionUtils.getOplusOs37Plus()) {
            LogUtils2.logInfo("TopicNetDataSource", "requestWithRetry blocked below OS16: $operation")
            return Result.failure(TopicNetworkDisabledException("topic network disabled below OS16"))
        }
        var lastError: Throwable? = null
        repeat(3) { attempt ->
            try {
                val data = withTimeout(timeoutMs) {
                    // When checkNewsServerException returns an exception, it is thrown here so
                    // that it goes through the same catch blocks. It is retried only if it is
                    // retryable by isRetryable.
                    block().copy(recordId = recordId).also { it.checkNewsServerException(recordId)?.let { e -> throw e } }
                }
                return Result.success(data)
            } catch (e: TimeoutCancellationException) {
                lastError = e
                LogUtils2.logWarning("TopicNetDataSource", "$operation timeout, recordId=$recordId, attempt=${attempt + 1}/3, will retry, error=$e")
            } catch (e: CancellationException) {
                LogUtils2.logWarning("TopicNetDataSource", "$operation cancelled, recordId=$recordId, attempt=${attempt + 1}/3, error=$e")
                return Result.failure(e)
            } catch (e: Exception) {
                lastError = e
                if (!shouldRetry(e, attempt, operation, recordId)) {
                    return Result.failure(e)
                }
            }
            // The delay runs only between attempts, never after the third one. Every path that
            // reaches this point has set lastError.
            if (attempt < 2) {
                delay(computeRetryDelay(lastError!!, attempt))
            }
        }
        LogUtils2.logError("TopicNetDataSource", "$operation failed after all retries, recordId=$recordId, error=$lastError")
        // If no error was recorded, a generic RuntimeException is returned so the Result is still
        // a failure.
        return Result.failure(lastError ?: RuntimeException("$operation failed after retries"))
    }

    suspend fun getTopicListPage(page: Int, pageSize: Int, keyword: String?): Result<BaseData<TopicListPageResponse>> {
        val request = TopicListPageRequest(page, pageSize, keyword)
        val recordId = request.header.recordId
        LogUtils2.logDebug("TopicNetDataSource", "getTopicListPage recordId = $recordId")
        return requestWithRetry(
            operation = "getTopicListPage exception",
            recordId = recordId
        ) { api.fetchTopicList(request) }
    }

    suspend fun getTopicsMoreDetails(topicId: String): Result<BaseData<TopicUpdate>> {
        // The request is signed with the SHA-256 of the topic id, sent alongside the parameter.
        val sign = EncryptionUtil.sha256Of(topicId)
        val param = TopicDetailsParam(topicId)
        val recordId = param.header.recordId
        LogUtils2.logDebug("TopicNetDataSource", "getTopicsMoreDetails recordId = $recordId")
        return requestWithRetry(
            operation = "getTopicsMoreDetails exception",
            recordId = recordId
        ) { api.fetchTopicDetails(param, sign) }
    }

    suspend fun getTopicsUpdates(topicIds: List<String>): Result<BaseData<TopicTrackUpdate>> {
        // The copied list feeds both the parameters and the signature, so both use the same ids in
        // the same order. The signature hashes the list's string form, for example "[a, b]".
        val ids = topicIds.toList()
        val list = ids.map { TopicParam(it) }
        val sign = EncryptionUtil.sha256Of(ids.toString())
        val param = TopicUpdatesParam(list)
        val recordId = param.header.recordId
        LogUtils2.logDebug("TopicNetDataSource", "reqTopicNewsUpdate recordId = $recordId")
        return requestWithRetry(
            operation = "getTopicsUpdates exception",
            recordId = recordId
        ) { api.fetchTopicUpdates(param, sign) }
    }
}
