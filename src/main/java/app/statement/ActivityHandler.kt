/*
 * Abstract contract built on a view-model activity and an optional callback; subclasses decide
 * applicability and implement refresh, state update, binding and unbinding.
 */
package app.statement

import android.app.Activity
import callback.ActivityCallback
import com.coloros.shortcuts.baseui.BaseViewModelActivity

abstract class ActivityHandler(
        protected val activity: BaseViewModelActivity<*, *>,
        protected val callback: ActivityCallback?
) {

    abstract fun canHandle(): Boolean

    abstract fun refresh()

    abstract fun updateState(from: Activity, alwaysReturn: Boolean)

    abstract fun unbind()

    abstract fun bindActivity(from: Activity)

}
