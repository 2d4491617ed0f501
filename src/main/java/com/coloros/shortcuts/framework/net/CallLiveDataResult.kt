/*
 * LiveData that keeps the Retrofit call it was built for; the call adapter subclasses it.
 */
package com.coloros.shortcuts.framework.net

import androidx.lifecycle.MutableLiveData
import retrofit2.Call

open class CallLiveDataResult<T>(private val call: Call<T>) : MutableLiveData<T>()
