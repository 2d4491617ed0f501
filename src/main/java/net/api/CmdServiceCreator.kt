package net.api

import com.coloros.shortcuts.baseweb.interceptor.AddHeaderInterceptor
import com.coloros.shortcuts.baseweb.interceptor.DnsRetryInterceptor
import com.coloros.shortcuts.baseweb.interceptor.GetJsonInterceptor
import com.coloros.shortcuts.baseweb.interceptor.NoNetworkInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the clients of the command API (/cmd/..., /breeno_cmd/...): requests carry the device
 * headers and the appId/appKey sign of AddHeaderInterceptor, answers are read with Gson. The base
 * URL is a setting (ServerConfig.getCmdBaseUrl), read when the first client is built.
 */
object CmdServiceCreator {

    @JvmField
    val instance: CmdServiceCreator = this

    private val retrofit: Retrofit by lazy {
        // Offline requests are answered at once (404 "{}") before anything is signed or sent.
        val client = OkHttpClient.Builder()
            .addInterceptor(NoNetworkInterceptor())
            .addInterceptor(AddHeaderInterceptor())
            .addInterceptor(DnsRetryInterceptor())
            .addInterceptor(GetJsonInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(ServerConfig.getCmdBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
