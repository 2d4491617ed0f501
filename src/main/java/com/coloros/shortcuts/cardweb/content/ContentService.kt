package com.coloros.shortcuts.cardweb.content

import com.coloros.shortcuts.cardweb.content.bean.DiscoveryContentResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Card service
 */
internal interface ContentService {

    /**
     * Fetch discovery contents.
     * @param apiVersion API version used in the path
     * @param requestJson JSON request body
     */
    @POST("/breeno_cmd/discovery/{version}/contents")
    suspend fun fetchContents(@Path("version") apiVersion: String, @Body requestJson: RequestBody): DiscoveryContentResponse
}
