/*
 * Opens the system picker for images in external media storage and returns the chosen item's URI
 * as a string. The String input is not used when building the intent.
 */
package com.coloros.shortcuts.cardedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.coloros.shortcuts.base.utils.LogUtils2

class ImagePickContract : ActivityResultContract<String, String>() {

    companion object {
        private const val TAG = "ShortActivityResultContract"
    }

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ).apply {
            type = "image/*"
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String {
        LogUtils2.logDebug(TAG, "parseResult resultCode:$resultCode")
        return when {
            // Any result other than RESULT_OK, including a cancel, maps to an empty string, so the
            // result is never null.
            resultCode != Activity.RESULT_OK -> {
                ""
            }
            else -> {
                // With RESULT_OK but no intent or data, this yields an empty string.
                intent?.data?.toString() ?: ""
            }
        }
    }
}
