package net.api

import com.coloros.shortcuts.baseweb.interceptor.DnsRetryInterceptor
import com.coloros.shortcuts.baseweb.interceptor.NoNetworkInterceptor
import com.coloros.shortcuts.baseweb.interceptor.PostCacheInterceptor
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the clients of the AI-news API (api/ai/brief/..., api/ai/track/...). Its requests are
 * signed in their bodies (CommonBodyParams), so no header is added; POSTs that carry a
 * Content-Hash and a Cache-Control max-age are answered from PostCacheInterceptor's disk cache
 * while fresh. The base URL is a setting (ServerConfig.getAiBaseUrl), read when the first client is
 * built.
 */
object AiServiceCreator {

    @JvmField
    val instance: AiServiceCreator = this

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(NoNetworkInterceptor())
            .addInterceptor(PostCacheInterceptor("ai_api"))
            .addInterceptor(DnsRetryInterceptor())
            .build()
    }

    /**
     * Answers are read with the given Gson, or a default one when it is null.
     */
    fun <T> create(serviceClass: Class<T>, gson: Gson?): T {
        return Retrofit.Builder()
            .baseUrl(ServerConfig.getAiBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson ?: Gson()))
            .build()
            .create(serviceClass)
    }
}
