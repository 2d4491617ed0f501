/*
 * Serves card content through a content provider, backed by a lazily built NewsCardModel. The
 * six-argument query reads the operation from the first projection entry and the card path from
 * the selection args. It returns one-row cursors with play state, topics and consent flags, or it
 * starts playback. onCreate wires three change sources: the model's observer callback, the play
 * state flow collected in a coroutine, and a content observer on the agreement URI. Each one calls
 * notifyChange on URI_AI_NEWS so that the card queries again. shutdown unregisters the agreement
 * observer.
 */
package com.coloros.shortcuts.lite_cards

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.ContentObserver
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import app.AppContext
import app.content.GsonTool
import app.content.LightOsChecker
import app.content.ProviderUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.lite_cards.widget.NewsCardModel
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Serves card data under the "pelbetix" path. Both the six-argument query and the Bundle update
 * reject callers outside ALLOW_QUERY_PACKAGES. delete, insert, getType and the four-argument
 * update do nothing.
 */
class CommonQuickCardProvider : ContentProvider() {

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        LogUtils2.logDebug(TAG, "delete 0: $uri")
        return 0
    }

    override fun getType(uri: Uri): String? {
        LogUtils2.logDebug(TAG, "getType 0: $uri")
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        LogUtils2.logDebug(TAG, "insert 0: $uri")
        return null
    }

    override fun onCreate(): Boolean {
        LogUtils2.logDebug(TAG, "onCreate")
        // The null observer argument means notifyChange skips no observer, so every observer
        // registered on URI_AI_NEWS is told.
        viewModel.startObserving {
            context?.contentResolver?.notifyChange(
                URI_AI_NEWS,
                null
            )
        }
        // The null check inside keeps repeated calls from launching a second collector.
        startPlayStateCollectJob()
        // Changes to the agreement URI are relayed by statementObserver, so consent changes reach
        // the card.
        ProviderUtils.registerContentObserver(
            AppContext.instance.application,
            statementObserver,
            NewsCardModel.AGREEMENT_URI,
            true
        )
        return true
    }

    /**
     * A non-null value means the play state collector is already running.
     */
    private var playStateCollectJob: Job? = null

    /**
     * The model is built on first use, which is the startObserving call in onCreate.
     */
    private val viewModel: NewsCardModel by lazy {
        NewsCardModel(
            AppContext.instance.application
        )
    }

    private fun startPlayStateCollectJob() {
        if (playStateCollectJob == null) {
            // Each emitted state goes to PlayStateCollector, which sends a change notification for
            // URI_AI_NEWS.
            playStateCollectJob = CommonCoroutine.multiScope.launch {
                viewModel.getPlayStateFlow().collect(PlayStateCollector(this@CommonQuickCardProvider))
            }
        }
    }

    /**
     * query and update call this before any other work. A missing or unlisted caller gets a
     * SecurityException and nothing else runs.
     */
    private fun checkCallingPackage() {
        val packageName = callingPackage
        if (packageName == null) {
            throw SecurityException("Cannot determine calling package")
        }
        if (!ALLOW_QUERY_PACKAGES.contains(packageName)) {
            throw SecurityException("Package $packageName is not allowed to access this provider")
        }
    }

    /**
     * With a null Handler, onChange runs directly on the thread that delivers the change rather
     * than on a looper.
     */
    private val statementObserver = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            context?.contentResolver?.notifyChange(
                URI_AI_NEWS,
                null
            )
            LogUtils2.logDebug(TAG, "onChange, selfChange: $selfChange")
        }
    }

    override fun shutdown() {
        super.shutdown()
        ProviderUtils.unregisterContentObserver(AppContext.instance.application, statementObserver)
        LogUtils2.logDebug(TAG, "shutdown")
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        LogUtils2.logDebug(TAG, "query $uri $projection $selection $selectionArgs $sortOrder")
        // After the package check, this overload always returns a null cursor. Card data comes
        // only from the six-argument query.
        checkCallingPackage()
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        // The four-argument update does no package check and changes nothing.
        LogUtils2.logDebug(TAG, "update 0: $uri")
        return 0
    }

    /**
     * Maps the two paths under the authority to codes. Any other URI matches as NO_MATCH.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(CARD_PROVIDER_AUTHORITY, URI_PATH_START_ALIVE, URI_CODE_START_ALIVE)
        addURI(CARD_PROVIDER_AUTHORITY, URI_PATH_AI_NEWS, URI_CODE_AI_NEWS)
    }

    override fun update(uri: Uri, values: ContentValues?, extras: Bundle?): Int {
        LogUtils2.logDebug(TAG, "update: $uri")
        checkCallingPackage()
        val matchCode = matcher.match(uri)
        if (matchCode == URI_CODE_START_ALIVE) {
            LogUtils2.logDebug(TAG, "CARD_URI_START_ALIVE")
        } else {
            LogUtils2.logDebug(TAG, "other scene update card: $uri")
        }
        // The base Bundle update hands the extras' selection to the four-argument update above, so
        // this returns 0.
        return super.update(uri, values, extras)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        cancellationSignal: CancellationSignal?
    ): Cursor {
        // The arrays are turned into JSON only for the verbose log.
        val projectionStr = if (projection == null) null else with(GsonTool) { projection.toJson() };
        val selectionArgsStr = if (selectionArgs == null) null else with(GsonTool) { selectionArgs.toJson() };
        LogUtils2.logVerbose(
            TAG,
            "query: $uri projection: $projectionStr selection: " +
                    "$selection selectionArgs: $selectionArgsStr sortOrder: $sortOrder"
        )
        checkCallingPackage()
        var matrixCursor: MatrixCursor?
        val matchCode = matcher.match(uri)
        LogUtils2.logVerbose(TAG, "matchCode: $matchCode")
        if (matchCode == URI_CODE_AI_NEWS) {
            // Example: ["path", "id", "rect"] yields all three values. ["path"] yields only
            // cardPath, and pressedId and rect stay null.
            val cardPath = selectionArgs?.get(0)
            val pressedId =
                if ((selectionArgs != null) && selectionArgs.size >= SELECTION_ARGS_SIZE) selectionArgs[1] else null
            val rect = if ((selectionArgs != null) && selectionArgs.size >= SELECTION_ARGS_SIZE)
                selectionArgs[2] else null
            // The second projection entry is read only to log whether a playlist refresh was asked
            // for.
            val operation = projection?.get(0)
            LogUtils2.logVerbose(TAG, "query cardPath:$cardPath  operation: $operation")
            when (operation) {
                "topics" -> {
                    // Without consent, no model data is loaded, the state is "paused", and the
                    // topics column holds the string "null".
                    val agreeStatement = viewModel.getAgreeStatement(AppContext.instance.application)
                    val result: JSONObject?
                    val playState: String
                    if (agreeStatement) {
                        val refreshPlayList = projection?.get(1) == "refreshPlayList"
                        result = viewModel.loadTopicsCard(cardPath ?: "")
                        LogUtils2.logDebug(
                            TAG,
                            "query cardPath:$cardPath  result: $result refreshList: $refreshPlayList"
                        )
                        val playStatus = viewModel.getPlayStatus()
                        // The state comes from the Triple: second true and third true means
                        // "loading"; second true and third false means "playing"; second false
                        // means "paused".
                        playState = if (playStatus.second) {
                            if (playStatus.third) {
                                "loading"
                            } else {
                                "playing"
                            }
                        } else {
                            "paused"
                        }
                    } else {
                        result = null
                        playState = "paused"
                    }
                    // Consent and the light OS check are encoded as "y" or "n".
                    matrixCursor = MatrixCursor(arrayOf("playStatus", "topics", "agreeStatement", "lightOs"))
                    matrixCursor.addRow(
                        arrayOf(
                            playState,
                            result.toString(),
                            if (agreeStatement) "y" else "n",
                            if (LightOsChecker.isLightOs) "y" else "n"
                        )
                    )
                    LogUtils2.logDebug(TAG, "query getTopics: $uri end")
                }
                "play" -> {
                    matrixCursor = MatrixCursor(arrayOf("play"))
                    val agreeStatement = viewModel.getAgreeStatement(AppContext.instance.application)
                    if (agreeStatement) {
                        // pressedId and rect may be null here. The row says "ok" even when
                        // cardPath is null and nothing is built.
                        if (cardPath != null) {
                            viewModel.buildCardWithPlayState(cardPath, pressedId, rect)
                        }
                        matrixCursor.addRow(arrayOf("ok"))
                    } else {
                        // Refusing without consent also tells the card to query again, so it picks
                        // up the "n" flag.
                        matrixCursor.addRow(arrayOf("notAgree"))
                        context?.contentResolver?.notifyChange(URI_AI_NEWS, null)
                    }
                }
                "playStatus" -> {
                    // This has the same row layout as "topics", but the JSON comes from
                    // getCardJson instead of loadTopicsCard.
                    matrixCursor = MatrixCursor(arrayOf("playStatus", "topics", "agreeStatement", "lightOs"))
                    val agreeStatement = viewModel.getAgreeStatement(AppContext.instance.application)
                    val result: JSONObject?
                    val playState: String
                    if (agreeStatement) {
                        val refreshPlayList = projection?.get(1) == "refreshPlayList"
                        result = viewModel.getCardJson(cardPath ?: "")
                        LogUtils2.logDebug(
                            TAG,
                            "query cardPath:$cardPath  result: $result refreshList: $refreshPlayList"
                        )
                        val playStatus = viewModel.getPlayStatus()
                        playState = if (playStatus.second) {
                            if (playStatus.third) {
                                "loading"
                            } else {
                                "playing"
                            }
                        } else {
                            "paused"
                        }
                    } else {
                        result = null
                        playState = "paused"
                    }
                    matrixCursor.addRow(
                        arrayOf(
                            playState,
                            result.toString(),
                            if (agreeStatement) "y" else "n",
                            if (LightOsChecker.isLightOs) "y" else "n"
                        )
                    )
                }
                else -> matrixCursor = MatrixCursor(arrayOf("result is empty"))
            }
        } else {
            // This includes start_alive, which query does not serve.
            matrixCursor = MatrixCursor(arrayOf("result is empty"))
        }
        LogUtils2.logDebug(TAG, "query: $uri end")
        return matrixCursor
    }

    companion object {
        private const val TAG = "CommonQuickCardProvider"
        /**
         * The minimum number of selection args needed before indexes 1 and 2 are read.
         */
        private const val SELECTION_ARGS_SIZE = 3
        private const val URI_CODE_START_ALIVE = 1
        private const val URI_CODE_AI_NEWS = 2
        private const val URI_PATH_START_ALIVE = "start_alive"
        private const val URI_PATH_AI_NEWS = "pelbetix"
        private const val CARD_PROVIDER_AUTHORITY = "com.coloros.shortcuts.lite_cards.common_provider"
        /**
         * The calling package is compared by exact string.
         */
        private val ALLOW_QUERY_PACKAGES = arrayOf(
            "com.coloros.shortcuts",
            "com.android.launcher",
            "com.oplus.pantanal.ums",
            "com.oplus.metis",
            "com.oppo.launcher",
            "net.oneplus.launcher",
            "com.coloros.assistantscreen",
            "com.android.systemui"
        )
        private val CONTENT_URI: Uri = Uri.parse("content://$CARD_PROVIDER_AUTHORITY")
        internal val URI_AI_NEWS: Uri = Uri.withAppendedPath(CONTENT_URI, URI_PATH_AI_NEWS)
    }
}
