/*
 * Retrofit declarations for three POST endpoints that take a raw OkHttp request body and return
 * news lists, article details or preference options wrapped in BaseData inside a Response.
 */
package news.api

import com.oplus.shortcuts.lab.model.bean.BaseData
import com.oplus.shortcuts.lab.model.bean.NewsArticle
import com.oplus.shortcuts.lab.model.bean.NewsPrefOptions
import com.oplus.shortcuts.news.board.NewsTopicSum
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface NewsApi {

    @POST("api/ai/brief/v1/news/list")
    suspend fun fetchNewsList(@Body req: RequestBody): Response<BaseData<NewsTopicSum>>

    /**
     * Detail requests carry a Content-Hash header and ask for private caching of up to one hour.
     */
    @Headers("Cache-Control: private, max-age=3600")
    @POST("api/ai/brief/v1/news/detail")
    suspend fun fetchNewsDetail(
        @Body req: RequestBody,
        @Header("Content-Hash") hash: String
    ): Response<BaseData<NewsArticle>>

    @POST("api/ai/brief/v1/news/prefers")
    suspend fun fetchNewsPrefers(
        @Body req: RequestBody
    ): Response<BaseData<NewsPrefOptions>>
}
