/*
 * Fetches the full card catalogue through AllCardsApi on the IO dispatcher and hands back an
 * AllCardsResponse. Any failure is logged and replaced by an empty response, so callers never see
 * the exception.
 */
package com.coloros.shortcuts.cardweb.allcards

import com.coloros.shortcuts.base.utils.LogUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.api.CmdServiceCreator
import net.api.RetrofitRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class AllCardsRepository : RetrofitRepository() {
    /**
     * Request fragment with no enclosing braces, exposed through the getBaseJson override.
     */
    private val requestBody = "\"aids\":[{\"aid\":\"cards\"}]"
    private val api: AllCardsApi =
        CmdServiceCreator.instance.create(
            AllCardsApi::class.java
        )

    override fun getBaseJson(): String {
        return requestBody
    }

    suspend fun requestAllCards(): AllCardsResponse = withContext(Dispatchers.IO) {
        try {
            api.requestCards(
                "v1",
                buildRequestJson().toRequestBody(
                    "application/json; charset=utf-8".toMediaType()
                )
            )
        } catch (e: Exception) {
            LogUtils2.logInfo("", "requestAllCards error", e)
            // Any exception, including network or parse errors, yields a default response whose
            // data is null, so callers must check data rather than catch.
            return@withContext AllCardsResponse()
        }
    }
}
