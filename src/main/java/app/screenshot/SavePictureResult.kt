/*
 * Immutable outcome of saving a picture: a success flag plus the saved URI, which may be null;
 * equality and hash both use the two fields.
 */
package app.screenshot

import android.net.Uri

data class SavePictureResult(
    val isSuccess: Boolean,
    val uri: Uri?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SavePictureResult) return false
        if (isSuccess != other.isSuccess) return false
        if (uri != other.uri) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isSuccess.hashCode()
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }
}
