/*
 * Serializable base holding an integer adapter view type, default zero.
 */
package com.coloros.shortcuts.base

import java.io.Serializable

open class BaseAdapterViewType : Serializable {
    var adapterViewType = 0
}
