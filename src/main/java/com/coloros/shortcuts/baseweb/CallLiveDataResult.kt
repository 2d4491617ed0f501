/*
 * LiveData type that carries the result of an adapted Retrofit call.
 */
package com.coloros.shortcuts.baseweb

import androidx.lifecycle.MutableLiveData

open class CallLiveDataResult<T> : MutableLiveData<T>() {
}
