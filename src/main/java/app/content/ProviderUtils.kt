/*
 * Wraps ContentResolver access so that provider calls, queries, updates and observer changes never
 * throw to the caller. Each data method acquires an unstable ContentProviderClient for the target
 * URI, runs one operation inside use so the client is closed afterwards, and turns a missing
 * client or any exception into a logged null. Callers must treat null as "no result", because it
 * covers a null context, an unavailable provider and a failure alike.
 */
package app.content

import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import logging.Logger

object ProviderUtils {

    private const val TAG = "ProviderUtils"

    // A null result from the provider is logged the same way as a missing client.
    @JvmStatic
    fun callProviderByUri(context: Context, uri:Uri,method: String, arg: String?, extras: Bundle?): Bundle? {
        Logger.debug(TAG, "callProvider by uri, method:$method arg:$arg")
        return runCatching {
            // An unstable client lets a provider process that dies mid-call surface as an
            // exception, which the getOrElse below catches.
            val providerClient: ContentProviderClient? = context.contentResolver.acquireUnstableContentProviderClient(uri)
            providerClient?.use {
                // orEmpty means a URI without an authority passes an empty string rather than null
                // as the authority argument.
                it.call(uri.authority.orEmpty(), method, arg, extras)
            } ?: run {
                Logger.warn(TAG, "callProvider by uri, acquireUnstableContentProviderClient null")
                null
            }
        }.getOrElse {
            Logger.error(TAG, "callProvider by uri fail ${it.message}")
            null
        }
    }

    @JvmStatic
    fun callProviderByAuthority(context: Context?, authority: String, method: String, arg: String? = null, extras: Bundle? = null): Bundle? {
        if(context == null) {
            Logger.info(TAG, "context is null, callProvider by auth, method:$method arg:$arg")
            return null
        }
        Logger.debug(TAG, "callProvider by auth, method:$method arg:$arg")
        return runCatching {
            val providerUri = Uri.Builder().scheme("content").authority(authority).build()
            val providerClient: ContentProviderClient? = context.contentResolver.acquireUnstableContentProviderClient(providerUri)
            // As in callProviderByUri, a null Bundle returned by the provider also reaches the
            // warning branch below.
            providerClient?.use {
                it.call(authority, method, arg, extras)
            } ?: run {
                Logger.warn(TAG, "callProvider by auth, acquireUnstableContentProviderClient null")
                null
            }
        }.getOrElse {
            Logger.error(TAG, "callProvider by auth fail ${it.message}")
            null
        }
    }

    @JvmStatic
    fun queryByUri(context: Context?, uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if(context == null) {
            Logger.info(TAG, "context is null, query by uri:$uri")
            return null
        }
        Logger.debug(TAG, "query by uri:$uri")
        return kotlin.runCatching {
            val providerClient: ContentProviderClient? = context.contentResolver.acquireUnstableContentProviderClient(uri)
            providerClient?.use {
                // A null cursor from the provider also falls into the warning branch, so the log
                // does not always mean the client was missing.
                it.query(uri, projection, selection, selectionArgs, sortOrder)
            } ?: run {
                Logger.warn(TAG, "query by uri, acquireUnstableContentProviderClient null")
                null
            }
        }.getOrElse {
            Logger.error(TAG, "query by uri failed ${it.message}")
            null
        }
    }

    @JvmStatic
    fun registerContentObserver(context: Context?, contentObserver: ContentObserver, uri: Uri, notifyForDescendants: Boolean) {
        kotlin.runCatching {
            // registerContentObserver returns Unit, so the elvis branch runs only when the context
            // or its resolver is null.
            context?.contentResolver?.registerContentObserver(uri, notifyForDescendants, contentObserver)
                ?:   Logger.warn(TAG, "registerContentObserver failed: null resolver!")
        }.onFailure {
            Logger.error(TAG, "registerContentObserver fail  ${it.message}")
        }
    }

    @JvmStatic
    fun unregisterContentObserver(context: Context?, contentObserver: ContentObserver) {
        kotlin.runCatching {
            context?.contentResolver?.unregisterContentObserver(contentObserver)
                ?:  Logger.warn(TAG, "unregisterContentObserver failed: null resolver!")
        }.onFailure {
            Logger.error(TAG, "unregisterContentObserver fail ${it.message}")
        }
    }

    @JvmStatic
    fun updateByUri(context: Context?, uri: Uri, values: ContentValues?, where: String?, selectionArgs: Array<out String>?): Int? {
        if(context == null) {
            Logger.info(TAG, "context is null, update by uri:$uri")
            return null
        }
        Logger.debug(TAG, "update by uri:$uri")
        return runCatching {
            val providerClient: ContentProviderClient? = context.contentResolver.acquireUnstableContentProviderClient(uri)
            // Only a missing client reaches this branch, since update returns a plain Int and
            // cannot yield null.
            if (providerClient == null) {
                Logger.warn(TAG, "update by uri, acquireUnstableContentProviderClient null")
                null
            } else {
                providerClient.use {
                    it.update(uri, values, where, selectionArgs)
                }
            }
        }.getOrElse {
            Logger.error(TAG, "update by uri failed ${it.message}")
            null
        }
    }
}
