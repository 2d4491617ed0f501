/*
 * Maps card URIs to CardWidget implementation class names, creates widgets by reflection, caches
 * them in memory by instance id and stores each one as JSON in shared preferences so they can be
 * rebuilt later. Lookups read the in-memory map first and fall back to a one-time rebuild from
 * preferences. setCardWidgetConfig must run before creating or rebuilding widgets, and
 * setAuthority must run before notifyWidgetDataChange. Each data change notifies a content URI and
 * schedules a main-thread expiry check, which notifyWidgetAlive or removeWidget can cancel.
 */
package org.brivirel.litecard

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object CardWidgetManager {
    private const val TAG = "CardWidgetManager"
    /**
     * 600000 ms, or ten minutes; used both as the expiry delay and as the inactivity threshold
     * measured against SystemClock.uptimeMillis.
     */
    private const val ACTIVE_TIME = 1000 * 60 * 10

    const val CARD_WIDGET_PREF = "card_widget_pref"

    /** cardWidgetConfig: map[uri: className] */
    val cardWidgetConfig: MutableMap<String, String> = LinkedHashMap()

    /**
     * Keyed by instanceId and guarded by synchronizing on the map itself; initCardWidgets writes
     * here without its own lock and is only called from inside those synchronized blocks.
     */
    private val cardWidgetImplMap = HashMap<String, CardWidget>()
    /**
     * Set after the first rebuild, so later cache misses no longer reread preferences; it is never
     * set back to false, so an emptied cache is not refilled by a rebuild.
     */
    private val initState = AtomicBoolean(false)


    private var authority = ""

    /**
     * Merges into the existing config, so an existing URI key is overwritten; widgets that are
     * already cached are not touched.
     */
    fun setCardWidgetConfig(configMap: Map<String, String>){
        cardWidgetConfig.putAll(configMap)
    }

    private fun generateCardUri(pkg: String?, path: String?): String {
        if (pkg == null || path == null) {
            Log.w(TAG, "rpkPkg == null || path == null")
            return ""
        }
        val uri = StringBuilder("hap://widget/$pkg")
        if (path.startsWith("/")) uri.append(path)
        else uri.append("/$path")
        if (uri.endsWith('/')) uri.deleteCharAt(uri.length - 1)
        return uri.toString()
    }

    /**
     * 初始化卡片Widget
     */
    private fun initCardWidgets(context: Context, block: ((CardWidget) -> Boolean)?) {
        if (initState.get()) {
            Log.w(TAG, "widgets have been init")
            return
        }
        val configs = cardWidgetConfig
        // These early returns leave initState false, so a later lookup retries the rebuild.
        if (configs.isEmpty()) {
            Log.e(TAG, "CardWidgetConfig is empty, please call setCardWidgetConfig first.")
            return
        }
        val sp = context.getSharedPreferences(CARD_WIDGET_PREF, Context.MODE_PRIVATE)
        if (sp == null) {
            Log.w(TAG, "sp is null")
            return
        }
        Log.d(TAG, "initCardWidgets -> sp size : ${sp.all.size}")
        // Each value is expected to be the JSON string written by saveWidget; a non-string value
        // throws ClassCastException and is handled by the catch below.
        sp.all.forEach {
            try {
                val widgetInfo = JSONObject(it.value as String)
                val instanceId = widgetInfo.optString("instanceId")
                val pkg = widgetInfo.optString("package")
                val path = widgetInfo.optString("path")
                val uri = generateCardUri(pkg, path)
                val widgetImpl = configs[uri]
                if (widgetImpl != null) {
                    val cardWidget = newCardWidget(widgetImpl, context)
                    if (cardWidget != null) {
                        cardWidget.setupInfo(widgetInfo)

                        // 只缓存block筛选过后的
                        if (block != null) {
                            val want = block.invoke(cardWidget)
                            if (want) {
                                cardWidgetImplMap[instanceId] = cardWidget
                            }
                        } else {
                            cardWidgetImplMap[instanceId] = cardWidget

                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "generate widget#${it.key} fail : ${e.message}")
                // Drops the broken entry so it cannot fail on a later rebuild.
                sp.edit().remove(it.key).apply()
            }

        }
        // Set even if some entries failed, so the rebuild from preferences runs at most once.
        initState.compareAndSet(false, true)
    }

    /**
     * The class must have a constructor taking a Context, and setting it accessible allows a
     * private one; any failure, including a wrong cast, returns null, which callers treat as
     * unsupported.
     */
    private fun newCardWidget(widgetImpl: String, context: Context): CardWidget? {
        try {
            val declaredConstructor =
                Class.forName(widgetImpl).getDeclaredConstructor(Context::class.java)
            declaredConstructor.isAccessible = true
            return declaredConstructor.newInstance(context) as CardWidget
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Caches first, then persists; apply writes to preferences asynchronously, so the data on disk
     * can briefly lag the cache.
     */
    private fun saveWidget(context: Context, widget: CardWidget) {
        Log.d(TAG, "saveWidget : ${widget.instanceId}")
        synchronized(cardWidgetImplMap) {
            widget.instanceId?.let {
                cardWidgetImplMap[it] = widget
            }
        }
        val sp = context.getSharedPreferences(CARD_WIDGET_PREF, Context.MODE_PRIVATE)
        val widgetInfo = JSONObject()
        widgetInfo.put("instanceId", widget.instanceId)
        widgetInfo.put("package", widget.mPackage)
        widgetInfo.put("path", widget.path)
        widgetInfo.put("host", widget.host)
        widgetInfo.put("scene", widget.scene)
        widgetInfo.put("version", widget.version)
        widgetInfo.put("sha256", widget.sha256)
        widgetInfo.put("size", widget.size)
        widgetInfo.put("shortId", widget.shortId)
        widgetInfo.put("min_provider_version",widget.minProviderVersion)
        widgetInfo.put("provider_package",widget.providerPackage)
        widgetInfo.put("platform_version",widget.platformVersion)
        sp?.edit()?.putString(widget.instanceId, widgetInfo.toString())?.apply()
    }

    /**
     * Resolves the URI from the bundle's package and path, instantiates the mapped class, fills it
     * from the bundle and saves it; throws if the config is empty, the URI is unmapped or
     * instantiation fails.
     */
    @Throws(Exception::class)
    fun createCardWidget(context: Context, bundle: Bundle): CardWidget {
        Log.d(TAG, "careateCardWidget:")
        val configs = cardWidgetConfig
        if (configs.isEmpty()) {
            Log.e(TAG, "CardWidgetConfig of CardWidgetProvider is empty")
            throw Exception("CardWidgetConfig of CardWidgetProvider is empty")
        }
        val pkg = bundle.getString("package")
        val path = bundle.getString("path")
        val uri = generateCardUri(pkg, path)
        val widgetImpl = configs[uri]
        if (widgetImpl != null) {
            val cardWidget = newCardWidget(widgetImpl, context)
            if (cardWidget != null) {
                cardWidget.setupInfo(bundle)
                saveWidget(context, cardWidget)
                return cardWidget
            }
        }
        val desc = "no CardWidget support for $uri"
        Log.w(TAG, desc)
        throw Exception(desc)
    }

    fun getCardWidget(context: Context, instanceId: String?): CardWidget? {
        Log.d(TAG, "getCardWidget : $instanceId")
        synchronized(cardWidgetImplMap) {
            // On a miss, the whole cache is rebuilt from preferences once; after that,
            // initCardWidgets returns at once, anchor stays null and a miss returns null.
            return cardWidgetImplMap[instanceId] ?: run {
                var anchor: CardWidget? = null
                initCardWidgets(context) { cardWidget ->
                    if (cardWidget.instanceId == instanceId) anchor = cardWidget
                    true
                }
                anchor
            }
        }
    }

    fun getCardWidgets(context: Context?, cardUri: String): List<CardWidget> {
        Log.w(TAG, "getCardWidgets : $cardUri")
        val result = ArrayList<CardWidget>()
        synchronized(cardWidgetImplMap) {
            // A non-empty cache is treated as complete, so preferences are not consulted even if
            // they hold more entries.
            val empty = cardWidgetImplMap.isEmpty()
            if (!empty) {
                cardWidgetImplMap.forEach {
                    val uri = generateCardUri(it.value.mPackage, it.value.path)
                    if (uri == cardUri) result.add(it.value)
                }
                return result
            } else {
                // 可能没有缓存, 触发一次缓存
                initCardWidgets(context!!) { cardWidget ->
                    val uri = generateCardUri(cardWidget.mPackage, cardWidget.path)
                    if (uri == cardUri) result.add(cardWidget)
                    true
                }
                return result
            }
        }
    }

    /**
     * Same cache-or-rebuild logic as getCardWidgets, but matches on shortId instead of the
     * generated URI.
     */
    fun getCardWidgetsByShortId(context: Context?, shortId: String): List<CardWidget> {
        Log.w(TAG, "getCardWidgetsByShortId : $shortId")
        val result = ArrayList<CardWidget>()
        synchronized(cardWidgetImplMap) {
            val empty = cardWidgetImplMap.isEmpty()
            if (!empty) {
                cardWidgetImplMap.forEach {
                    if (it.value.shortId == shortId) result.add(it.value)
                }
                return result
            } else {
                // 可能没有缓存, 触发一次缓存
                initCardWidgets(context!!) { cardWidget ->
                    if (cardWidget.shortId == shortId) result.add(cardWidget)
                    true
                }
                return result
            }
        }
    }

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Message 0 carries a widget. If its lastActiveTime is more than ACTIVE_TIME old, the
            // widget is disabled, removed and destroyed; otherwise nothing happens and no new
            // check is scheduled. Example: lastActiveTime 1000 checked at 601000 gives a
            // difference of 600000, which is not greater, so the widget is kept.
            when (msg.what) {
                0 -> {
                    val cardWidget = msg.obj as CardWidget
                    if ((SystemClock.uptimeMillis() - cardWidget.lastActiveTime) > ACTIVE_TIME) {
                        cardWidget.setDisable()
                        cardWidget.instanceId?.let {
                            removeWidget(cardWidget.context, it)
                        }
                        Log.d(TAG, "$cardWidget maybe removed")
                        cardWidget.onCardDestroy()
                        return
                    }
                }
            }
        }
    }

    internal fun notifyWidgetAlive(widget: CardWidget) {
        // Cancels the pending expiry check for this widget, matched by object identity.
        if (mHandler.hasMessages(0, widget)) mHandler.removeMessages(0, widget)
    }

    internal fun notifyWidgetDataChange(ctx: Context, widget: CardWidget) {
        Log.d(TAG, "notifyWidgetDataChange:")
        if (authority.isEmpty()) {
            Log.e(TAG, "please setup authority of CardWidgetProvider first.")
            return
        }
        val uri = Uri.parse(generateCardUri(widget.mPackage, widget.path)).buildUpon()
            .scheme("content")
            .authority(authority).appendPath(widget.instanceId).build()
        // The expiry check is scheduled only if none is pending, so repeated changes do not push
        // back the deadline.
        ctx.contentResolver.notifyChange(uri, null)
        // 调度销毁
        if (!mHandler.hasMessages(0, widget)) mHandler.sendMessageDelayed(
            mHandler.obtainMessage(0, widget),
            ACTIVE_TIME.toLong()
        )
    }

    /**
     * Removes the widget from preferences even if it was not cached, and cancels its pending
     * expiry check only if it was cached.
     */
    fun removeWidget(ctx: Context, instanceId: String) {
        Log.d(TAG, "removeWidget : $instanceId")
        val cardWidget = synchronized(cardWidgetImplMap) {
            cardWidgetImplMap.remove(instanceId)
        }
        val sp = ctx.getSharedPreferences(CARD_WIDGET_PREF, Context.MODE_PRIVATE)
        sp?.edit()?.remove(instanceId)?.apply()

        cardWidget?.let {
            // 解除调度
            if (mHandler.hasMessages(0, cardWidget)) {
                mHandler.removeMessages(0, cardWidget)
            }
        }
    }

    /**
     * Used as the authority of the content URIs built in notifyWidgetDataChange.
     */
    fun setAuthority(auth: String) {
        authority = auth
    }
}
