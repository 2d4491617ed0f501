/*
 * Base ViewModel with a reset hook and a LiveData mapping helper.
 */
package com.coloros.shortcuts.base

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    companion object {

        /**
         * Adapts a Java-style Function to the lifecycle map extension.
         */
        fun <X, Y> map(source: LiveData<X>, mapFunction: Function<X, Y>): LiveData<Y> =
            source.map { mapFunction.apply(it) }

    }

    open fun onReset() {

    }

}
