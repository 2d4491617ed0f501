/*
 * Retrofit service that POSTs a JSON body to the versioned cards endpoint and suspends until the
 * response is parsed.
 */
package com.coloros.shortcuts.cardweb.allcards

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AllCardsApi {
    @POST("/breeno_cmd/card/{version}/cards")
    suspend fun requestCards(
        @Path("version") version: String,
        @Body body: RequestBody
    ): AllCardsResponse
}
