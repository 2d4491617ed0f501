package com.coloros.shortcuts.cardedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContract

import logging.Logger

/**
 * 跳转系统相册选择图片
 */
class ShortActivityResultContract : ActivityResultContract<String, String>() {

    companion object {
        private const val TAG = "ShortActivityResultContract"
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String {
        Logger.d(TAG, "parseResult resultCode:$resultCode")
        var data = ""
        if (resultCode == Activity.RESULT_OK) {
            // Cancelling, a null result intent and a missing data URI all give an empty string
            // rather than null, so callers test isEmpty().
            data = intent?.data?.toString() ?: ""
        }
        return data
    }

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
    }
}
