/*
 * Retrofit declarations for three topic-tracking POST endpoints that take typed request objects;
 * unlike the Response-returning news calls, these return the BaseData body directly.
 */
package news.api

import com.oplus.shortcuts.lab.model.bean.BaseData
import com.oplus.shortcuts.lab.model.bean.TopicDetailsParam
import com.oplus.shortcuts.lab.model.bean.TopicListPageRequest
import com.oplus.shortcuts.lab.model.bean.TopicUpdatesParam
import com.oplus.shortcuts.news.subs.TopicListPageResponse
import com.oplus.shortcuts.news.subs.TopicTrackUpdate
import com.oplus.shortcuts.news.subs.TopicUpdate
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface TopicApi {

    @POST("api/ai/track/v1/topics/listPage")
    suspend fun fetchTopicList(@Body req: TopicListPageRequest): BaseData<TopicListPageResponse>

    /**
     * Both this call and the details call send a caller-supplied Content-Hash header alongside the
     * body.
     */
    @POST("api/ai/track/v1/topics/updates")
    suspend fun fetchTopicUpdates(
        @Body req: TopicUpdatesParam,
        @Header("Content-Hash") hash: String
    ): BaseData<TopicTrackUpdate>

    /**
     * Details responses may be cached for up to one hour, without the private restriction used for
     * news details.
     */
    @Headers("Cache-Control: max-age=3600")
    @POST("api/ai/track/v1/topics/details")
    suspend fun fetchTopicDetails(
        @Body req: TopicDetailsParam,
        @Header("Content-Hash") hash: String
    ): BaseData<TopicUpdate>
}
