/*
 * Turns a Retrofit call into LiveData. The request is sent lazily, once, when the LiveData first
 * gets an active observer. A response posts its body, and a failure posts an ApiResponse holding a
 * negative error code and the throwable's message. Both paths use postValue because Retrofit
 * callbacks may arrive off the main thread.
 */
package com.coloros.shortcuts.baseweb.calladapter

import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.baseweb.CallLiveDataResult
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.atomic.AtomicBoolean

class LiveDataCallAdapter {

    fun adapt(call: Call<Any>): CallLiveDataResult<Any> {
        return object : CallLiveDataResult<Any>() {
            /**
             * onActive fires each time active observers go from zero to one, so this flag keeps
             * the call from being enqueued again.
             */
            private var started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            // Retrofit gives a null body for non-2xx responses, so observers may
                            // receive null here.
                            postValue(response.body())
                            LogUtils2.logDebug("ServiceCreator", "onResponse:" + "${response.body()}")
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            // Network availability is checked before cancellation, so a call
                            // cancelled while offline reports -10087, not -10089.
                            val errorCode = if (!NetUtils.isNetworkAvailable())
                                -10087 // no network
                            else if (call.isCanceled)
                                -10089 // request canceled
                            else
                                -10086 // other request failure
                            // The message is empty when the throwable has none.
                            val response = ApiResponse(null, errorCode, t.message ?: "")
                            postValue(response)
                            LogUtils2.logDebug("ServiceCreator", "onFailure:" + response.toString())
                        }
                    })
                }
            }
        }
    }
}
