package com.coloros.shortcuts.basecard

import android.content.Context
import android.os.Bundle

/**
 * Bind and unbind both get the widget's extras (null when the call carried none) and a context.
 */
interface CardCallback {
    fun bindCard(extras: Bundle?, context: Context)
    fun unbindCard(extras: Bundle?, context: Context)

}
