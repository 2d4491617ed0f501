package com.coloros.shortcuts.basecard

import android.content.Context
import android.os.Bundle

/**
 * Bind and unbind both get the widget's extras and a context.
 */
interface CardCallback {
    fun bindCard(extras: Bundle?, context: Context)
    fun unbindCard(extras: Bundle?, context: Context)

}
