/*
 * Fetches discovery content cards from the command service on the IO dispatcher. The repository
 * supplies its JSON fragment through getBaseJson, sends the inherited cachedParams as a UTF-8 JSON
 * body to ContentService.fetchContents with the path version v1, and returns the parsed
 * DiscoveryContentResponse. Any Exception is logged and replaced by a default-constructed
 * response, so callers get a value instead of a thrown error.
 */
package com.coloros.shortcuts.cardweb.content

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.cardweb.content.bean.DiscoveryContentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.CmdServiceCreator
import net.api.RetrofitRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Discovery content repository
 */
internal class DiscoveryContentRepository : RetrofitRepository() {
    companion object {
        private const val TAG = "DiscoveryContentRepository"
    }

    override fun getBaseJson(): String {
        return aidsJson
    }

    /**
     * A bare key and value fragment rather than a complete JSON object; it names the single aid
     * discovery_content_card.
     */
    private val aidsJson = "\"aids\":[{\"aid\":\"discovery_content_card\"}]"

    private val contentService: ContentService = CmdServiceCreator.create(ContentService::class.java)

    suspend fun refreshServerContentCardData(): DiscoveryContentResponse {
        return withContext(Dispatchers.IO) {
            try {
                LogUtils2.logDebug(TAG, "refreshServerData")
                val castBody = cachedParams.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                return@withContext contentService.fetchContents("v1", castBody)
            } catch (exception: Exception) {
                LogUtils2.logInfo(TAG, "refreshServerContentCardData exception", exception)
                return@withContext DiscoveryContentResponse()
            }
        }
    }
}
