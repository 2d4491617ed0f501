/*
 * Holds the parsed content provider Uri as one shared constant.
 */
package app.server

import android.net.Uri

object LabProviderUri {
    val providerUri: Uri = Uri.parse("content://com.coloros.shortcuts.lab.provider")
}
