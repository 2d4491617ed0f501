/*
 * Declares the callback that receives activity results from a launched intent.
 */
package com.coloros.shortcuts.baseui

import androidx.activity.result.ActivityResult

interface ActivityResultListener {
    fun onResult(result: ActivityResult)
}
