package util

import android.os.Build

/**
 * Checks of the running Android version.
 */
object AndroidVersion {

    /**
     * Activity.isDestroyed exists from API 17 on.
     */
    @JvmStatic
    fun isAtLeastApi17(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

    @JvmStatic
    fun supportsActivityDestroyed(): Boolean = isAtLeastApi17()
}
