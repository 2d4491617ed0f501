/*
 * Gives static entry points for content provider calls, queries, updates and change observers. The
 * call, query and update methods pass their arguments unchanged to ProviderUtils and return its
 * result as is, null included. The observer methods pick a ContentResolver themselves and fall
 * back to the application context when no context is passed. They log a failure instead of
 * throwing, so callers never get an exception from them.
 */
package com.coloros.shortcuts.base.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.AppContext
import app.content.ProviderUtils

object CardDataProvider {
    private const val TAG = "ProviderUtils"

    /**
     * Takes the same arguments as ContentResolver.call, addressed by URI; this method adds no null
     * handling or default of its own.
     */
    @JvmStatic
    fun callProvider(
        context: Context,
        uri: Uri,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        return ProviderUtils.callProviderByUri(context, uri, method, arg, extras)
    }

    /**
     * Like callProvider, but addressed by an authority string, and the context may be null; what
     * happens then is decided inside ProviderUtils.
     */
    @JvmStatic
    fun callProviderByAuthority(context: Context?, authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        return ProviderUtils.callProviderByAuthority(context, authority, method, arg, extras)
    }

    @JvmStatic
    fun queryProvider(context: Context?, uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return ProviderUtils.queryByUri(context, uri, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * The nullable row count is passed through from ProviderUtils without being turned into 0.
     */
    @JvmStatic
    fun updateProvider(context: Context?, uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int? {
        return ProviderUtils.updateByUri(context, uri, values, selection, selectionArgs)
    }

    /**
     * With notifyForDescendants false, the observer hears changes to the exact uri and its
     * ancestors, but not to URIs beneath it.
     */
    @JvmStatic
    fun registerObserver(context: Context?, observer: ContentObserver, uri: Uri, notifyForDescendants: Boolean = false) {
        runCatching {
            // The elvis covers the whole chain, so the application context's resolver is used
            // whenever context is null.
            val resolver: ContentResolver? = context?.contentResolver
                ?: AppContext.instance.context.contentResolver

            if (resolver != null) {
                resolver.registerContentObserver(uri, notifyForDescendants, observer)
            } else {
                LogUtils2.logWarning(TAG, "registerContentObserver failed: null resolver!")
            }
        }.onFailure {
            LogUtils2.logInfo(TAG, "registerContentObserver fail", it)
        }
    }

    /**
     * Mirrors registerObserver, with the same resolver fallback, and logs failures instead of
     * throwing; pass the same observer instance that was registered.
     */
    @JvmStatic
    fun unregisterObserver(context: Context?, observer: ContentObserver) {
        runCatching {
            val resolver: ContentResolver? = context?.contentResolver
                ?: AppContext.instance.context.contentResolver

            if (resolver != null) {
                resolver.unregisterContentObserver(observer)
            } else {
                LogUtils2.logWarning(TAG, "unregisterContentObserver failed: null resolver!")
            }
        }.onFailure {
            LogUtils2.logInfo(TAG, "unregisterContentObserver fail", it)
        }
    }
}
