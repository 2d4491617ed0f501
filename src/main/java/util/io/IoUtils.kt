/*
 * Closes a resource while keeping an earlier exception primary, attaching any close failure to it
 * as suppressed.
 */
package util.io

object IoUtils {

    @JvmStatic
    fun closeAndSuppress(resource: AutoCloseable?, exception: Throwable?) {
        if (resource != null) {
            if (exception == null) {
                // With no prior exception, a close failure propagates.
                resource.close()
            } else {
                try {
                    resource.close()
                } catch (closeException: Throwable) {
                    exception.addSuppressed(closeException)
                }
            }
        }
    }
}
