package com.coloros.shortcuts.framework.net

import androidx.lifecycle.MutableLiveData
import sa.b_2

/**
 * One instance per call. LiveDataCallAdapter starts the call on first activation.
 */
open class CallLiveDataResult<T>(private val call: b_2<T>) : MutableLiveData<T>()
