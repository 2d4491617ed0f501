/*
 * Runs one function from the intent extras, then closes itself. A missing id or a missing helper
 * finishes the activity at once. Otherwise it registers itself with ActivityTracker, calls
 * executeFunction and finishes in that call's completion callback.
 */
package com.coloros.shortcuts.function.exec.dispatch

import android.app.Activity
import android.os.Bundle
import app.KoinComponentHelper
import com.coloros.shortcuts.base.utils.LogUtils
import app.support.PermissionHelper

class FunctionServiceDispatchActivity : Activity() {

    companion object {
        private const val TAG = "FunctionServiceDispatch"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero is both the default and the "missing" marker, so a function id of 0 is never run.
        val functionId = intent.getIntExtra("dispatch_function_id", 0)
        val cardType = intent.getIntExtra("dispatch_card_type", Int.MIN_VALUE)
        if (functionId == 0) {
            finish()
            return
        }
        val helper = KoinComponentHelper.injectFactory<PermissionHelper>()
        if (helper == null) {
            LogUtils.logError(TAG, "IFunctionManagerHelper is null")
            finish()
            return
        }
        val cardTypeOpt = if (cardType == Int.MIN_VALUE) null else cardType
        // Registered before executeFunction, so the helper can reach this activity through the
        // tracker; onDestroy clears it.
        ActivityTracker.setActivity(this)
        helper.executeFunction(
            functionId,
            this,
            cardTypeOpt,
        ) {
            finish()
        }
    }

    override fun onDestroy() {
        ActivityTracker.clearActivity(this)
        super.onDestroy()
    }
}
