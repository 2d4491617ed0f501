/*
 * Activity result contract that opens MainActivity with the input string as the
 * "pageStatementIntercept" extra. On RESULT_OK it returns the "agreeResult" flag, which is false
 * when absent and null when no intent comes back; any other code gives false.
 */
package com.coloros.shortcuts.ui.prechoice

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.base.utils.LogUtils

class PreChoiceCardToMainContact : ActivityResultContract<String, Boolean?>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context, MainActivity::class.java).apply {
            putExtra("pageStatementIntercept", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean? {
        LogUtils.log(TAG, "parseResult resultCode:$resultCode")
        return when (resultCode) {
            Activity.RESULT_OK -> intent?.getBooleanExtra("agreeResult", false)
            else -> false
        }
    }

    companion object {
        private const val TAG = "PreChoiceCardToMainContact"
    }
}
