package net.api

import app.AppContext
import java.io.File

/**
 * Base of the repositories that post to the command API. A subclass gives the part of the request
 * body that names what it wants (getBaseJson, a JSON fragment without braces, such as
 * "aids":[{"aid":"cards"}]); the request body is that fragment inside braces.
 */
abstract class RetrofitRepository {

    /**
     * The body of the last data shown (the cached file or the last server answer); a server answer
     * equal to it needs no refresh.
     */
    protected var token: String? = null

    /**
     * The request body, built once on first use.
     */
    protected val cachedParams: String by lazy { buildRequestJson() }

    /**
     * The file under the app's files dir where this repository keeps its last server answer.
     */
    protected val cacheFilePath: String by lazy {
        File(AppContext.context.filesDir, "${javaClass.simpleName}.json").absolutePath
    }

    /**
     * The JSON fragment, without the outer braces, that this repository asks for.
     */
    protected abstract fun getBaseJson(): String?

    /**
     * A new request body: the fragment of getBaseJson inside braces ("{}" when there is none).
     */
    protected fun buildRequestJson(): String {
        return "{${getBaseJson() ?: ""}}"
    }

    fun getRequestJson(): String = buildRequestJson()

    /**
     * True when the new body is the same non-empty text as the one already shown.
     */
    protected fun isSameData(old: String?, new: String?): Boolean {
        return !old.isNullOrEmpty() && old == new
    }
}
