/*
 * Declares a Retrofit suspend call that POSTs a body to a versioned functions path and returns the
 * parsed response, or null.
 */
package com.coloros.shortcuts.cardweb.function

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface WebFunctionService {

    @POST("/breeno_cmd/function/{version}/functions")
    suspend fun getFunctions(@Path("version") version: String, @Body requestBody: RequestBody?): FunctionResponse?
}
