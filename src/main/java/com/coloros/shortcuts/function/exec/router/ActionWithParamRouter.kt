/*
 * Starts an activity whose intent action is the authority of a URI path, with extras taken from
 * the query parameters. accept requires a non-empty authority that resolves to an explicit
 * activity. go builds the intent, types each parameter through putParam, and reports whether every
 * parameter was added without an exception. Keys prefixed array_ become string arrays split on
 * "|". Values true or false become booleans. Values prefixed int_, float_ or long_ become numbers
 * after whitespace is stripped, and anything else stays a string.
 */
package com.coloros.shortcuts.function.exec.router

import android.content.Context
import android.content.Intent
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.function.exec.utils.UrlParser
import java.util.regex.Pattern

open class ActionWithParamRouter(applicationContext: Context) : Router {

    companion object {
        private const val TAG = "ActionWithParamRouter"
        private const val PUT_PARAM_PREFIX_INT = "int_"
        private const val PUT_PARAM_PREFIX_FLOAT = "float_"
        private const val PUT_PARAM_PREFIX_LONG = "long_"
        private const val PUT_PARAM_PREFIX_ARRAY = "array_"
    }

    private val context: Context = applicationContext

    /**
     * 去除extra中的空白字符
     */
    private val paramPattern: Pattern = Pattern.compile("\\s*|\t|\r|\n")

    private fun hasAuthorityActivity(path: String): Boolean {
        val action = UrlParser.toUri(path)?.authority ?: ""
        return action.isNotEmpty() && AppUtils.getExplicitActivityIntent(Intent(action)) != null
    }

    private fun jumpWithParams(path: String): Boolean {
        var result = false
        val uri = UrlParser.toUri(path)
        val action = uri?.authority ?: ""
        val queryParameterNames = uri?.queryParameterNames
        LogUtils2.logDebug(TAG, " jump = $action")
        if (action.isNotEmpty()) {
            val intent = Intent(action)
            try {
                // Parameters are added in the order that queryParameterNames yields them.
                if (!queryParameterNames.isNullOrEmpty()) {
                    queryParameterNames.let {
                        for (paramKey in it) {
                            uri?.getQueryParameter(paramKey)?.let { paramValue ->
                                putParam(paramKey, paramValue, intent)
                            }
                        }
                    }
                }
                // Reached only when every value was added. A value such as int_abc throws from
                // toInt, stops the remaining parameters and leaves result false.
                result = true
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "jump exception", e)
            }
            // The activity is started even after an exception, carrying only the extras added
            // before it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            AppUtils.startActivitySafe(context, intent)
        }

        return result
    }

    private fun cleanParam(param: String): String {
        return if (param.isNotEmpty()) {
            val matcher = paramPattern.matcher(param)
            matcher.replaceAll("")
        } else {
            ""
        }
    }

    fun putParam(param: String, paramValue: String, intent: Intent) {
        if (param.startsWith(
                PUT_PARAM_PREFIX_ARRAY
            )
        ) {
            putArrayParam(param, paramValue, intent)
        } else {
            putTypedParam(param, paramValue, intent)
        }
    }

    private fun putArrayParam(paramKey: String, paramValue: String, intent: Intent) {
        // For example, key array_tags with value a|b|c puts the extra tags = ["a", "b", "c"].
        val key = paramKey.replace(PUT_PARAM_PREFIX_ARRAY, "")
        val value = paramValue.split("|").toTypedArray()
        if (key.isNotEmpty() && value.isNotEmpty()) {
            LogUtils2.logDebug(TAG, " go paramKey = $key and value = $value")
            intent.putExtra(key, value)
        }
    }

    private fun putTypedParam(paramKey: String, paramValue: String, intent: Intent) {
        when {
            // An exact, case-sensitive match, so "True" stays a string.
            paramValue == "true" -> {
                intent.putExtra(paramKey, true)
            }
            paramValue == "false" -> {
                intent.putExtra(paramKey, false)
            }
            // The key keeps its name and only the value carries the type; for example, count=int_5
            // puts Int 5 under count.
            paramValue.startsWith(
                PUT_PARAM_PREFIX_INT
            ) -> {
                intent.putExtra(
                    paramKey,
                    cleanParam(paramValue.replace(PUT_PARAM_PREFIX_INT, ""))
                        .toInt()
                )
            }
            paramValue.startsWith(PUT_PARAM_PREFIX_FLOAT) -> {
                intent.putExtra(
                    paramKey,
                    cleanParam(paramValue.replace(PUT_PARAM_PREFIX_FLOAT, ""))
                        .toFloat()
                )
            }
            paramValue.startsWith(PUT_PARAM_PREFIX_LONG) -> {
                intent.putExtra(
                    paramKey,
                    cleanParam(paramValue.replace(PUT_PARAM_PREFIX_LONG, ""))
                        .toLong()
                )
            }
            else -> {
                intent.putExtra(paramKey, paramValue)
            }
        }
    }

    override fun accept(path: String): Boolean {
        return hasAuthorityActivity(path)
    }

    override fun go(path: String, callback: Router.Callback) {
        LogUtils2.logDebug(TAG, "go: ")
        val success = jumpWithParams(path)
        callback.onResult(success)
    }
}
