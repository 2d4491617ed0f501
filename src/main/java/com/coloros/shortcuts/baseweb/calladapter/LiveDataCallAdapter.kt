package com.coloros.shortcuts.baseweb.calladapter

import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.baseweb.CallLiveDataResult
import ij.b_2
import ij.d
import ij.t_2
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import p1.NetworkUtils

class LiveDataCallAdapter {

    /**
     * The request starts the first time the LiveData gets an active observer, not when adapt is
     * called.
     */
    fun adapt(call: b_2<Any>): CallLiveDataResult<Any> {
        return object : CallLiveDataResult<Any>() {
            private var started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // compareAndSet sends the call only once. Observers that come back later get the
                // last posted value.
                if (started.compareAndSet(false, true)) {
                    call.e(object : d<Any> {
                        override fun a(call: b_2<Any>, response: t_2<Any>) {
                            // postValue is safe from any thread, so the callback thread does not
                            // matter.
                            postValue(response.a())
                            Logger.d("ServiceCreator", "onResponse:" + "${response.a()}")
                        }

                        override fun b(call: b_2<Any>, t: Throwable) {
                            // The no-network check comes first, so a call cancelled while offline
                            // reports -10087.
                            val errorCode = if (!NetworkUtils.isNetworkConnected())
                                -10087 // no network
                            else if (call.isCanceled)
                                -10089 // request canceled
                            else
                                -10086 // other request failure
                            // A failure posts an ApiResponse with null data. A null exception
                            // message becomes "".
                            val response = ApiResponse(null, errorCode, t.message ?: "")
                            postValue(response)
                            Logger.d("ServiceCreator", "onFailure:" + response.toString())
                        }
                    })
                }
            }
        }
    }
}
