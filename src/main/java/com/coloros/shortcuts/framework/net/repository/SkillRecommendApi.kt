/*
 * Declares a Retrofit POST call for one page of skill recommendations, sending page and pageSize
 * as query parameters and returning the raw body.
 */
package com.coloros.shortcuts.framework.net.repository

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 分页获取技能推荐数据接口。
 */
interface SkillRecommendApi {

    @POST("/api/phone/aiSkillInfo/page/v1")
    fun getSkillRecommend(
        @Query("page") page: Int,
        @Query("pageSize")
        pageSize: Int = 10
    ): Call<ResponseBody>
}
