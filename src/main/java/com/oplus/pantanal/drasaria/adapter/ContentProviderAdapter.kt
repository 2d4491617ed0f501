/*
 * Runs content-provider requests described by an incoming contract: onResponse stores the contract
 * as the current context, and dispatchRequest parses its bundle into attributes, builds a content
 * URI and routes to a query, insert, delete, update or call handler. Each handler acquires an
 * unstable provider client and runs the provider call as a FutureTask on one shared worker thread.
 * The calling thread then waits for that task up to a per-request timeout. Results go out through
 * respond, which attaches a bundle, or complete, which sends only a code and message; both read
 * currentContext, so it must be set before dispatching. Once acquired, the client is closed in
 * each handler's finally block.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.text.TextUtils
import com.oplus.pantanal.drasaria.adapter.attributes.ContentProviderAttributes
import com.oplus.pantanal.drasaria.adapter.attributes.ContentProviderAttributes.MethodE
import com.oplus.pantanal.drasaria.adapter.common.TypeUtils
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import drasaria.device.BundleConverter
import drasaria.log.DrasaRiaLog
import java.io.Serializable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Fails with a NullPointerException on a null context, since the argument is asserted non-null
 * before it reaches the base class.
 */
class ContentProviderAdapter(context: Context?) : BaseApiAdapter(context!!) {
    /**
     * Request being served; replaced on each onResponse and read by every handler, and by respond
     * and complete for the reply and its message.
     */
    private var currentContext: BaseContext? = null
    /**
     * One worker thread, so provider tasks queue and run one after another; a task still running
     * after its caller timed out keeps the thread busy and delays later tasks.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Invokes the provider's call method with attr.method and attr.arg and returns whatever Bundle
     * the provider produces as the reply's extras.
     */
    private fun callProvider(uri: Uri, attr: ContentProviderAttributes) {
        val providerClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
        if (providerClient == null) {
            complete(ResultCodeE.PROVIDER_CLIENT_NULL)
            return
        }
        val task = FutureTask {
            val method: String? = attr.method
            val arg: String? = attr.arg
            val cv = Bundle()
            // Query args go in first and request params second, so a params key replaces a
            // query-arg key of the same name.
            attr.queryArgs?.run {cv.putAll(this)}
            currentContext?.params?.run {cv.putAll(TypeUtils.toBundle(this))}
            val authority = uri.authority
            val bundle = if (authority != null) {
                // A null method fails the non-null assertion inside the task, which surfaces as an
                // ExecutionException and an ERROR reply.
                providerClient.call(authority, method!!, arg, cv)
            } else {
                // Without an authority no call is made, and the reply is OK with null extras.
                null
            }
            currentContext!!.extraBundle = bundle
            ResultCodeE.OK
        }
        try {
            executor.execute(task)
            // timeout in milliseconds, 10 seconds when missing or not a number
            val duration = attr.timeout?.toLongOrNull() ?: 10 * 1000L
            // Blocks the calling thread until the task finishes or the limit passes, e.g. a
            // timeout of "2500" waits at most 2.5 seconds.
            val resultCode = task.get(duration, TimeUnit.MILLISECONDS)
            // Set before respond so the reply carries this message instead of the result code's
            // name.
            currentContext!!.message = "ok from ApiProxy.ContentProviderAdapter"
            respond(resultCode, currentContext!!.extraBundle)
        } catch (e: ExecutionException) {
            DrasaRiaLog.debug(TAG, "_call: " + e.message)
            currentContext!!.message = e.message
            complete(ResultCodeE.ERROR)
        } catch (e: InterruptedException) {
            DrasaRiaLog.debug(TAG, "_call: " + e.message)
            currentContext!!.message = e.message
            complete(ResultCodeE.ERROR)
        } catch (e: TimeoutException) {
            // Interrupting the worker gives the abandoned call a chance to stop early; any result
            // it still produces is discarded.
            task.cancel(true)
            currentContext!!.message = e.message
            complete(ResultCodeE.TIME_OUT)
        } finally {
            providerClient.close()
        }
    }

    /**
     * Deletes by selection when one is given, otherwise by a Bundle of extras and params; a count
     * of zero or less is reported as ERROR, so deleting nothing counts as failure.
     */
    private fun deleteRows(uri: Uri, attr: ContentProviderAttributes) {
        val providerClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
        if (providerClient == null) {
            complete(ResultCodeE.PROVIDER_CLIENT_NULL)
            return
        }
        val task = FutureTask<Int?> {
            val where = attr.where
            val args = attr.selectionArgs
            // Reads as non-empty where OR (args present and non-empty), so where null with args
            // ["1"] still takes the selection form.
            if (!TextUtils.isEmpty(where) || args != null && !args.isEmpty()) {
                DrasaRiaLog.debug(TAG, "delete $where $args")
                providerClient.delete(uri, where, args)
            } else {
                // without a selection, delete by the extras and request params
                if (attr.extras != null || currentContext!!.params != null) {
                    val deleteExtras = Bundle()
                    attr.extras?.run {deleteExtras.putAll(this)}
                    currentContext!!.params?.run {deleteExtras.putAll(TypeUtils.toBundle(this))}
                    DrasaRiaLog.debug(TAG, "delete extras")
                    providerClient.delete(uri, deleteExtras)
                } else {
                    DrasaRiaLog.debug(TAG, "_delete: params null")
                    // Neither a selection nor extras nor params: nothing is deleted and the count
                    // 0 becomes an ERROR reply.
                    0
                }
            }
        }
        try {
            executor.execute(task)
            val duration = attr.timeout?.toLongOrNull() ?: 10 * 1000L
            val res = task.get(duration, TimeUnit.MILLISECONDS)
            if (res!! <= 0) {
                complete(ResultCodeE.ERROR)
            } else {
                complete(ResultCodeE.OK)
            }
        } catch (e: ExecutionException) {
            DrasaRiaLog.debug(TAG, "delete bad : " + e.message)
            complete(ResultCodeE.ERROR)
        } catch (e: InterruptedException) {
            DrasaRiaLog.debug(TAG, "delete bad : " + e.message)
            complete(ResultCodeE.ERROR)
        } catch (e: TimeoutException) {
            // No message is set here, so the reply uses any message already on the context or else
            // the code's name.
            DrasaRiaLog.debug(TAG, "delete time out : ")
            complete(ResultCodeE.TIME_OUT)
        } finally {
            providerClient.close()
        }
    }

    /**
     * Inserts one row built from attr.contentValues merged with the request params; a null
     * returned URI means ERROR, any URI means OK, and the URI itself is not sent back.
     */
    private fun insertRecord(uri: Uri, attr: ContentProviderAttributes) {
        val input = attr.contentValues ?: Bundle()
        // Built on the calling thread before the client is acquired, so an exception here escapes
        // to dispatchRequest's catch without touching the provider.
        val contentValues = BundleConverter.toContentValues(
            TypeUtils.mergeBundles(input, TypeUtils.toBundle(currentContext!!.params))
        )
        val providerClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
        if (providerClient == null) {
            complete(ResultCodeE.PROVIDER_CLIENT_NULL)
            return
        }
        val task = FutureTask<Uri?> {
            DrasaRiaLog.debug(TAG, "insert")
            providerClient.insert(uri, contentValues, attr.extras)
        }
        try {
            executor.execute(task)
            val duration = attr.timeout?.toLongOrNull() ?: 10 * 1000L
            val res = task.get(duration, TimeUnit.MILLISECONDS)
            if (res == null) {
                complete(ResultCodeE.ERROR)
            } else {
                complete(ResultCodeE.OK)
            }
        } catch (e: ExecutionException) {
            DrasaRiaLog.debug(TAG, "insert bad : " + e.message)
            complete(ResultCodeE.ERROR)
        } catch (e: InterruptedException) {
            DrasaRiaLog.debug(TAG, "insert bad : " + e.message)
            complete(ResultCodeE.ERROR)
        } catch (e: TimeoutException) {
            DrasaRiaLog.debug(TAG, "insert time out  : " + e.message)
            complete(ResultCodeE.TIME_OUT)
        } finally {
            providerClient.close()
        }
    }

    /**
     * Parses the context's bundle, builds the target URI and routes by method type; exceptions
     * thrown outside the worker tasks are turned into reply codes here.
     */
    private fun dispatchRequest() {
        var attr: ContentProviderAttributes?
        val parser = ContentProviderAttributes.Parser()
        try {
            attr = parser.parse(currentContext!!.bundle)
        } catch (e: IllegalArgumentException) {
            // A parse failure replies INVALID_ARGUMENT with the exception text and passes
            // notifyCaller as false, unlike complete's default.
            buildReply(currentContext!!, false, ResultCodeE.INVALID_ARGUMENT, e.message.toString(), notifyCaller = false)
            return
        }
        val authority = attr?.authority
        val id = attr?.id
        val uri = Uri.parse(
            "content://" + authority + if (TextUtils.isEmpty(id)) "" else "/" + id
        )
        try {
            // A null attr or an unrecognised type falls to else and replies ERROR.
            when (attr?.getType()) {
                MethodE.QUERY -> queryProvider(uri, attr)
                MethodE.INSERT -> insertRecord(uri, attr)
                MethodE.DELETE -> deleteRows(uri, attr)
                MethodE.UPDATE -> updateProvider(uri, attr)
                MethodE.CALL -> callProvider(uri, attr)
                else -> complete(ResultCodeE.ERROR)
            }
        } catch (e: OperationCanceledException) {
            // Cancellation thrown on this thread gets its own code; exceptions inside the
            // FutureTasks arrive wrapped in ExecutionException and are handled by each handler
            // instead.
            e.printStackTrace()
            complete(ResultCodeE.CONTENT_RESOLVER_CANCELLED)
        } catch (e: Exception) {
            e.printStackTrace()
            complete(ResultCodeE.ERROR)
        }
    }

    /**
     * Runs a query and flattens the cursor into a list of column-name-to-value maps under
     * contentProviderResponse, plus cursor extras under contentProviderExtraData when present.
     */
    private fun queryProvider(uri: Uri, attr: ContentProviderAttributes) {
        val bundle = Bundle()
        val data = ArrayList<Map<String, Any?>>()
        val providerClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
        if (providerClient == null) {
            complete(ResultCodeE.PROVIDER_CLIENT_NULL)
            return
        }
        // Shared with the task so a timeout on this thread can cancel the provider query and the
        // task can tell its cursor was abandoned.
        val signal = CancellationSignal()
        val task = FutureTask {
            val cols = attr.projection
            val where = attr.selection
            val params = attr.selectionArgs
            val order = attr.sortOrder
            val ext = Bundle()
            attr.queryArgs?.run {ext.putAll(this)}
            currentContext?.params?.run {ext.putAll(TypeUtils.toBundle(this))}
            DrasaRiaLog.verbose(TAG, "query " + ext.isEmpty + " ")
            // query arguments take precedence over a plain selection
            val result = if (!ext.isEmpty) {
                // On this path attr.selection, selectionArgs and sortOrder are not passed to the
                // provider at all.
                providerClient.query(uri, cols, ext, signal)
            } else {
                providerClient.query(uri, cols, where, params, order, signal)
            }
            // a cursor arriving after the timeout is not read by anyone
            if (signal.isCanceled) {
                result?.close()
                null
            } else {
                result
            }
        }
        try {
            executor.execute(task)
            val duration = attr.timeout?.toLongOrNull() ?: 10 * 1000L
            val cursor = task.get(duration, TimeUnit.MILLISECONDS)
            if (cursor == null) {
                // A provider returning no cursor still replies OK, with an empty map rather than a
                // list under the same key.
                bundle.putSerializable("contentProviderResponse", HashMap<String, Any>())
                respond(ResultCodeE.OK, bundle)
                return
            }
            try {
            if (cursor.moveToFirst()) {
                do {
                    val row = HashMap<String, Any?>()
                    // A column name repeated in the cursor keeps only its last value in that row's
                    // map.
                    val columnCount = cursor.columnCount
                    for (i in 0 until columnCount) {
                        val type = cursor.getType(i)
                        val name = cursor.getColumnName(i)
                        when (type) {
                            // Each cell keeps its SQLite storage type, e.g. a row (id=3, name="x")
                            // becomes {id=3L, name="x"}, with FLOAT as Double and BLOB as
                            // ByteArray.
                            Cursor.FIELD_TYPE_NULL -> row[name] = null
                            Cursor.FIELD_TYPE_INTEGER -> row[name] = cursor.getLong(i)
                            Cursor.FIELD_TYPE_FLOAT -> row[name] = cursor.getDouble(i)
                            Cursor.FIELD_TYPE_STRING -> row[name] = cursor.getString(i)
                            Cursor.FIELD_TYPE_BLOB -> row[name] = cursor.getBlob(i)
                            else -> DrasaRiaLog.error(TAG, "impossible types:$type")
                        }
                    }
                    data.add(row)
                } while (cursor.moveToNext())
            }
            if (cursor.extras != null) {
                val map = BundleConverter.toMap(cursor.extras)
                bundle.putSerializable("contentProviderExtraData", map as Serializable)
            }
            } finally {
                // Closed even when reading rows or extras throws; the outer catch then reports
                // ERROR.
                cursor.close()
            }
            bundle.putSerializable("contentProviderResponse", data)
            respond(ResultCodeE.OK, bundle)
        } catch (e: ExecutionException) {
            DrasaRiaLog.error(TAG, "query bad : " + e.message, e)
            currentContext!!.message = e.message
            complete(ResultCodeE.ERROR)
        } catch (e: TimeoutException) {
            // Cancelling the signal lets the provider abort the query, and the task closes any
            // cursor that still arrives.
            task.cancel(true)
            signal.cancel()
            DrasaRiaLog.error(TAG, "query time out : " + e.message, e)
            currentContext!!.message = e.message
            complete(ResultCodeE.TIME_OUT)
        } catch (e: Exception) {
            DrasaRiaLog.error(TAG, "query bad : " + e.message, e)
            currentContext!!.message = e.message
            complete(ResultCodeE.ERROR)
        } finally {
            providerClient.close()
        }
    }

    /**
     * Success means the code's value equals OK's; the message falls back to the code's name when
     * the context has none.
     */
    private fun respond(e: ResultCodeE, extra: Bundle?) {
        val ok = e.value == ResultCodeE.OK.value
        buildReply(currentContext!!, ok, e, currentContext!!.message ?: e.name, extra, false)
    }

    /**
     * Sends only a code and message, notifying the caller unless told otherwise; success is judged
     * by value, as in respond.
     */
    private fun complete(e: ResultCodeE, notifyCaller: Boolean = true) {
        val ok = e.value == ResultCodeE.OK.value
        buildReply(currentContext!!, ok, e, currentContext!!.message ?: e.name, notifyCaller = notifyCaller)
    }

    /**
     * Updates with attr.contentValues merged with request params, using the selection when where
     * or selectionArgs is non-empty and otherwise attr.extras.
     */
    private fun updateProvider(uri: Uri, attr: ContentProviderAttributes) {
        val src = attr.contentValues ?: Bundle()
        val contentValues = BundleConverter.toContentValues(
            TypeUtils.mergeBundles(src, TypeUtils.toBundle(currentContext!!.params))
        )
        val providerClient = context.contentResolver.acquireUnstableContentProviderClient(uri)
        if (providerClient == null) {
            complete(ResultCodeE.PROVIDER_CLIENT_NULL)
            return
        }
        val task = FutureTask<Int?> {
            val where = attr.where
            val params = attr.selectionArgs
            DrasaRiaLog.debug(TAG, "update $where $params")
            if (TextUtils.isEmpty(where) && (params == null || params.isEmpty())) {
                providerClient.update(uri, contentValues, attr.extras)
            } else {
                providerClient.update(uri, contentValues, where, params)
            }
        }
        try {
            executor.execute(task)
            val duration = attr.timeout?.toLongOrNull() ?: 10 * 1000L
            val res = task.get(duration, TimeUnit.MILLISECONDS)
            // The count must be positive: 0 matching rows gives ERROR even when the provider did
            // not fail.
            if (res!! <= 0) {
                complete(ResultCodeE.ERROR)
            } else {
                complete(ResultCodeE.OK)
            }
        } catch (e: ExecutionException) {
            DrasaRiaLog.debug(TAG, "update bad : " + e.message)
            complete(ResultCodeE.ERROR)
        } catch (e: InterruptedException) {
            DrasaRiaLog.debug(TAG, "update bad : " + e.message)
            complete(ResultCodeE.ERROR)
        } catch (e: TimeoutException) {
            DrasaRiaLog.debug(TAG, "update time out : ")
            complete(ResultCodeE.TIME_OUT)
        } finally {
            providerClient.close()
        }
    }

    /**
     * The contract must be a BaseContext, and a null or other type fails the cast; the whole
     * request then runs on this thread, blocking for up to the request's timeout.
     */
    override fun onResponse(contract: ResultContract?) {
        currentContext = contract as BaseContext
        dispatchRequest()
    }

    companion object {
        private const val TAG = "USIP:ContentProviderAdapter"
    }
}
