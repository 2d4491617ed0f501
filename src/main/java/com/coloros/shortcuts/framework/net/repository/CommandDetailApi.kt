/*
 * Retrofit interface that posts a caller-built request body to /cmd/detail and returns the raw
 * response body undecoded.
 */
package com.coloros.shortcuts.framework.net.repository

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CommandDetailApi {

    @POST("/cmd/detail")
    fun getCommandDetail(@Body requestBody: RequestBody): Call<ResponseBody>
}
