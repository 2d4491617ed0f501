/*
 * Retrofit interface that posts caller-built bodies to /cmd/list and /cmd/listChildren and returns
 * raw response bodies for the caller to parse.
 */
package com.coloros.shortcuts.framework.net.repository

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CommandListApi {
    @POST("/cmd/list")
    fun getList(@Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/cmd/listChildren")
    fun getChildren(@Body requestBody: RequestBody): Call<ResponseBody>
}
