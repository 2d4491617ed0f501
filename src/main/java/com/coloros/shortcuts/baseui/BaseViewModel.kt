/*
 * ViewModel base whose empty onInit hook fragments call after fetching it.
 */
package com.coloros.shortcuts.baseui

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    open fun onInit() { }

}
