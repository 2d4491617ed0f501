/*
 * Static wrappers over android.util.Log; a null message throws NullPointerException before
 * logging.
 */
package org.brivirel.storage.util

import android.util.Log

class Logger {

    companion object {

        fun warn(tag: String?, message: String?) {
            Log.w(tag, message!!)
        }

        fun log(tag: String?, message: String?) {
            Log.d(tag, message!!)
        }
    }
}
