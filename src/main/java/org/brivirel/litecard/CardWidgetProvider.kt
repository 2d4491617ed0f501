/*
 * Serves card widget lifecycle requests over the content provider call channel. Each call is
 * permission-checked, then dispatched by method name to handlers that find, create or remove
 * widgets through CardWidgetManager, keyed by the bundle's "instanceId". onCreate must configure
 * the manager before any handler runs. Replies are Bundles with "code" and "message": -1 when
 * permission is denied, -2 for a missing id or a failure, and 0 for success.
 */
package org.brivirel.litecard

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.util.Log
import org.brivirel.storage.BaseSharedProvider
import org.brivirel.storage.Request
import org.brivirel.storage.util.Logger

abstract class CardWidgetProvider : BaseSharedProvider() {

    /**
     * Defaults to the shared CardConfig map; a subclass may override it, and onCreate hands the
     * result to the manager.
     */
    open val cardWidgetConfig: Map<String, String>
        get() = CardConfig.getInstance().cardConfigs

    /**
     * The authority is ignored, so both call variants share one permission check and dispatch.
     */
    final override fun call(authority: String, method: String, arg: String?, bundle: Bundle?): Bundle? {
        return call(method, arg, bundle)
    }

    /**
     * Unknown method names reach the base provider only after the permission check has passed.
     */
    final override fun call(method: String, arg: String?, bundle: Bundle?): Bundle? {
        // 统一在这里做权限 check
        if (!checkPermission()) {
            Logger.log(TAG, "${Binder.getCallingPid()} permission denied to CardWidgetProvider")
            // A denied caller gets a code -1 bundle rather than an exception, so callers must read
            // "code".
            val result = Bundle()
            result.putInt("code", -1)
            result.putString(
                "message",
                "permission denied to CardWidgetProvider"
            )
            return result
        }
        return when (method) {
            ON_CARD_CREATE -> onCardCreate(bundle)
            ON_CARD_UPDATE -> onCardUpdate(bundle)
            ON_CARD_DESTROY -> onCardDestroy(bundle)
            ON_CARD_SUBSCRIBE -> onCardSubscribe(bundle)
            ON_CARD_UNSUBSCRIBE -> onCardUnsubscribe(bundle)
            ON_CARD_EVENT -> onCardEvent(bundle)
            else -> super.call(method, arg, bundle)
        }
    }

    /**
     * Final so the manager always receives the config and authority before any call is handled.
     */
    final override fun onCreate(): Boolean {
        CardWidgetManager.setCardWidgetConfig(cardWidgetConfig)
        CardWidgetManager.setAuthority(configAuthority())
        return true
    }

    /**
     * Returns no data, because card traffic goes through the named call methods instead.
     */
    override fun doHandleRequestData(request: Request): Bundle? {
        return null
    }

    /**
     * Subclasses supply the authority that onCreate registers with the manager.
     */
    abstract fun configAuthority(): String

    /**
     * The table-style operations are final no-ops, so card data flows only through call.
     */
    final override fun insert(
        uri: Uri,
        contentValues: ContentValues?
    ): Uri? {
        return null
    }

    final override fun delete(
        uri: Uri,
        s: String?,
        strings: Array<String>?
    ): Int {
        return 0
    }

    final override fun update(
        uri: Uri,
        contentValues: ContentValues?,
        s: String?,
        strings: Array<String>?
    ): Int {
        return 0
    }

    final override fun getType(uri: Uri): String? {
        return null
    }

    final override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    /**
     * A null from createCard gives the same -2 "missing instance id" reply as an absent id, even
     * when the id was present.
     */
    private fun onCardCreate(data: Bundle?): Bundle? {
        var result: Bundle? = null
        Log.d(TAG, "onCardCreate:")
        if (data != null) {
            val cardId = data.getString("instanceId")
            if (cardId != null) {
                try {
                    Log.d(TAG, "cardId : $cardId")
                    // An existing widget for this id is reused, so repeated creates don't build a
                    // second one.
                    var widget = CardWidgetManager.getCardWidget(context!!, cardId)
                    if (widget == null) {
                        widget = CardWidgetManager.createCardWidget(context!!, data)
                    }
                    // The alive notice comes before the widget's work here and in every handler
                    // except unsubscribe.
                    CardWidgetManager.notifyWidgetAlive(widget)
                    result = widget.createCard(data)
                } catch (e: Exception) {
                    Log.w(TAG, "exception : " + e.message)
                    result = Bundle()
                    result.putInt("code", -2)
                    result.putString("message", e.message)
                }
            }
        }

        if (result != null) {
            return result
        }

        result = Bundle()
        result.putInt("code", -2)
        result.putString("message", "missing instance id")
        Log.w(TAG, "missing instance id")
        return result
    }

    /**
     * The existing widget's requestData is tried first, and a null reply falls back to a full
     * create. Only a null from create as well yields -2.
     */
    private fun onCardUpdate(data: Bundle?): Bundle? {
        Log.d(TAG, "onCardUpdate:")
        if (data != null) {
            val cardId = data.getString("instanceId")
            if (cardId != null) {
                // Unlike in create, this lookup is outside any try, so its exceptions reach the
                // caller.
                val widget = CardWidgetManager.getCardWidget(context!!, cardId)
                // Without an existing widget or its data, the card is created instead
                val result = if (widget != null) {
                    CardWidgetManager.notifyWidgetAlive(widget)
                    widget.requestData(data) ?: onCardCreate(data)
                } else {
                    onCardCreate(data)
                }
                if (result != null) {
                    return result
                }
            }
        }
        val result = Bundle()
        result.putInt("code", -2)
        result.putString("message", "missing instance id")
        Log.w(TAG, "missing instance id")
        return result
    }

    /**
     * Always replies 0, so a destroy for an unknown id still reports success.
     */
    private fun onCardDestroy(data: Bundle?): Bundle? {
        Log.d(TAG, "onCardDestroy:")
        if (data != null) {
            val cardId = data.getString("instanceId")
            if (cardId != null) {
                val widget = CardWidgetManager.getCardWidget(context!!, cardId)
                if (widget != null) {
                    CardWidgetManager.notifyWidgetAlive(widget)
                    // The widget tears down first and is then removed from the manager.
                    widget.onCardDestroy()
                    CardWidgetManager.removeWidget(context!!, cardId)
                }
            }
        }
        val result = Bundle()
        result.putInt("code", 0)
        result.putString("message", "success")
        return result
    }

    /**
     * Never creates a widget: an unknown id is skipped but still reported as success.
     */
    private fun onCardSubscribe(data: Bundle?): Bundle? {
        Log.d(TAG, "onCardSubscribe:")
        if (data != null) {
            val cardId = data.getString("instanceId")
            if (cardId != null) {
                val widget = CardWidgetManager.getCardWidget(context!!, cardId)
                if (widget != null) {
                    CardWidgetManager.notifyWidgetAlive(widget)
                    widget.onCardSubscribe(data)
                }
            }
        }
        val result = Bundle()
        result.putInt("code", 0)
        result.putString("message", "success")
        return result
    }

    private fun onCardUnsubscribe(data: Bundle?): Bundle? {
        Log.d(TAG, "onCardUnsubscribe:")
        if (data != null) {
            val cardId = data.getString("instanceId")
            if (cardId != null) {
                val widget = CardWidgetManager.getCardWidget(context!!, cardId)
                if (widget != null) {
                    // The widget handles the call first, and the alive notice follows.
                    widget.onCardUnsubscribe(data)
                    CardWidgetManager.notifyWidgetAlive(widget)
                }
            }
        }
        val result = Bundle()
        result.putInt("code", 0)
        result.putString("message", "success")
        return result
    }

    /**
     * Mirrors onCardCreate but calls handleCardEvent, so an event for an unknown id creates the
     * widget first.
     */
    private fun onCardEvent(data: Bundle?): Bundle? {
        Log.d(TAG, "onCardEvent:")
        var result: Bundle? = null
        if (data != null) {
            val cardId = data.getString("instanceId")
            if (cardId != null) {
                try {
                    var widget = CardWidgetManager.getCardWidget(context!!, cardId)
                    if (widget == null) {
                        widget = CardWidgetManager.createCardWidget(context!!, data)
                    }
                    CardWidgetManager.notifyWidgetAlive(widget)
                    result = widget.handleCardEvent(data)
                } catch (e: Exception) {
                    Log.w(TAG, "exception : " + e.message)
                    result = Bundle()
                    result.putInt("code", -2)
                    result.putString("message", e.message)
                }
            }
        }

        if (result != null) {
            return result
        }

        result = Bundle()
        result.putInt("code", -2)
        result.putString("message", "missing instance id")
        Log.w(TAG, "missing instance id")
        return result
    }

    companion object {

        const val TAG = "CardCallBackProvider"

        /**
         * Method names that call dispatches on.
         */
        const val ON_CARD_CREATE = "onCardCreate"
        const val ON_CARD_UPDATE = "onCardUpdate"
        const val ON_CARD_DESTROY = "onCardDestroy"
        const val ON_CARD_SUBSCRIBE = "onCardSubscribe"
        const val ON_CARD_UNSUBSCRIBE = "onCardUnsubscribe"
        const val ON_CARD_EVENT = "onCardEvent"
    }
}
