package net.api

import com.coloros.shortcuts.baseweb.interceptor.BrennoSkillHeaderInterceptor
import com.coloros.shortcuts.baseweb.interceptor.DnsRetryInterceptor
import com.coloros.shortcuts.baseweb.interceptor.NoNetworkInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the clients of the skill recommendation API (/api/phone/aiSkillInfo/...): requests carry
 * the skill headers and sign of BrennoSkillHeaderInterceptor. The base URL is a setting
 * (ServerConfig.getSkillBaseUrl), read when the first client is built.
 */
object ServiceCreator {

    @JvmField
    val instance: ServiceCreator = this

    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(NoNetworkInterceptor())
            .addInterceptor(BrennoSkillHeaderInterceptor())
            .addInterceptor(DnsRetryInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(ServerConfig.getSkillBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
