/*
 * Turns a Retrofit call into LiveData that starts the request when an observer first becomes
 * active. It then posts either the response body or an ApiResponse error built here. The call is
 * enqueued once per returned LiveData, and every later value comes from the Retrofit callback.
 */
package com.coloros.shortcuts.framework.net.calladapter

import com.coloros.shortcuts.framework.net.ApiResponse
import com.coloros.shortcuts.framework.net.CallLiveDataResult
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.utils.LogUtils
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * package: com.coloros.shortcuts.framework.net.calladapter
 * description :CallAdapter of LiveData
 *
 */

class LiveDataCallAdapter<T>(private val responseType: Type) : CallAdapter<T, CallLiveDataResult<T>> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<T>): CallLiveDataResult<T> {
        //创建 LiveData ， 在 onActive 函数中调用 call.enqueue() 并用回调结果设置 LiveData 结果。
        return object : CallLiveDataResult<T>(call) {
            /**
             * onActive runs again each time observers come back after going inactive, so this flag
             * keeps the request from being enqueued a second time.
             */
            private val subscribed = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                if (subscribed.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<T> {
                        override fun onFailure(call: Call<T>, t: Throwable) {

                            // Checks run in order: with no network the code is NET_ERROR even for
                            // a cancelled call, then cancellation gives CANCELED, and anything
                            // else gives ERROR.
                            val errCode = if (!NetUtils.isNetworkAvailable()) {
                                ApiResponse.NET_ERROR
                            } else {
                                if (call.isCanceled) {
                                    ApiResponse.CANCELED
                                } else {
                                    ApiResponse.ERROR
                                }
                            }
                            val error = ApiResponse<T>(null, errCode, t.message ?: "")
                            // The unchecked cast is only correct for observers when T is itself an
                            // ApiResponse type; postValue may be called from any thread.
                            postValue(error as T?)
                            LogUtils.debug("ShortcutApi", "onFailure:$error")
                        }


                        override fun onResponse(call: Call<T>, response: Response<T>) {
                            // Retrofit gives a null body for non-2xx responses, so observers
                            // receive null with no status code.
                            postValue(response.body())
                            LogUtils.debug("ShortcutApi", "onResponse:${response.body()?.toString()}")
                        }
                    })
                }
            }
        }
    }

}
