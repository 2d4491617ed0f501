/*
 * Serves Android system settings requests. dispatch builds a SettingParams from the incoming
 * context's bundle, checks the setting table (GLOBAL, SYSTEM or SECURE) and the method, and hands
 * the context's parameter list to doPut, doGet, doIncrease or doDecrease. Get requests answer
 * through sendResult, with one event per parameter. Put, increase and decrease compute a string
 * value and write it through putGlobalValue, putSystemValue or putSecureValue, and each of those
 * posts one reply per write. Every reply goes to the shared currentContext field, which dispatch
 * sets first, so dispatch must run before any helper; onResponse wraps dispatch and turns escaping
 * exceptions into error replies.
 */
package com.oplus.pantanal.drasaria.adapter

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.oplus.pantanal.drasaria.adapter.context.BaseContext
import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE
import com.oplus.pantanal.drasaria.adapter.context.ResultContract
import com.oplus.pantanal.drasaria.base.Param
import drasaria.log.DrasaRiaLog
import app.action.params.SettingParams

/**
 * The non-null assertion on context makes construction throw a NullPointerException when null is
 * passed, so the base adapter receives a real Context.
 */
class SettingsAdapter(context: Context?) : BaseApiAdapter(context!!) {

    /**
     * Context of the request being handled. dispatch overwrites it on each call and every reply
     * helper reads it, so replies go to the most recently dispatched request; while it is null,
     * replies are skipped without notice.
     */
    private var currentContext: BaseContext? = null

    /**
     * Lowers each setting by the param value (or the default value), never going below the minimum value.
     */
    @Synchronized
    private fun doDecrease(params: SettingParams, inputParams: List<Param>?) {
        // An empty or null list answers once with INVALID_ARGUMENT and writes nothing. This path
        // fills the context fields itself and builds the bundle with buildResultBundle instead of
        // calling buildReply.
        if (inputParams == null || inputParams.isEmpty()) {
            DrasaRiaLog.debug("USIP:SettingsAdapter", "doDecrese: sendData is null ")
            currentContext?.apply {
                resultCode = ResultCodeE.INVALID_ARGUMENT
                message = "doDecrese: sendData is null"
                extraBundle = buildResultBundle(resultCode!!.value, message!!)
                response?.onEvent(this)
            }
            return
        }
        // The lower bound and the fallback step come from the request-level params and apply to
        // every parameter in the list. Example for an int setting: current 5, paramValue "3",
        // minValue 4 gives 5 - 3 = 2, which is below 4, so "4" is written.
        val minV = params.minValue
        val defValue = params.defaultValue
        for (p in inputParams) {
            val type = p.parameterType
            // A parameter without its own value falls back to defaultValue. If both are null the
            // type branch yields null, and the put helper then replies ERROR without writing.
            val tempV = p.paramValue ?: defValue
            val key = p.parameterName
            // Parsed once per parameter, although it depends only on params. A non-numeric handle
            // such as "abc" becomes null, so the read and the write fall back to the calls for the
            // current user.
            val userHandle = params.userHandle?.run {
                (this).toIntOrNull()
            }
            // Type names are matched exactly here, while the put helpers lowercase them, so "INT"
            // or "string" yield null and an ERROR reply. The typed getters throw
            // Settings.SettingNotFoundException for a missing key; nothing catches it here, so it
            // reaches onResponse.
            var newV = when (type) {
                "float32",
                "float" -> {
                    if (tempV == null) {
                        null
                    } else {
                        // The float result is written with Float.toString, so a current 2.5 minus
                        // 1 is stored as "1.5", and a whole result such as 4 is stored as "4.0".
                        var t = getFloatSetting(key, params.settingType, userHandle) - tempV.toFloat()
                        if (minV != null && t < minV.toFloat()) {
                            t = minV.toFloat()
                        }
                        t.toString()
                    }
                }

                "int",
                "int32" -> {
                    if (tempV == null) {
                        null
                    } else {
                        // Int subtraction wraps on overflow before the minimum check. tempV.toInt
                        // throws NumberFormatException for text like "1.5", and that exception
                        // escapes to the caller.
                        var t = getIntSetting(key, params.settingType, userHandle) - tempV.toInt()
                        if (minV != null && t < minV.toInt()) {
                            t = minV.toInt()
                        }
                        t.toString()
                    }
                }

                "long",
                "int64" -> {
                    if (tempV == null) {
                        null
                    } else {
                        // Same read, subtract and clamp steps as the int branch, carried out in
                        // Long.
                        var t = getLongSetting(key, params.settingType, userHandle) - tempV.toLong()
                        if (minV != null && t < minV.toLong()) {
                            t = minV.toLong()
                        }
                        t.toString()
                    }
                }

                else -> null
            }

            // dispatch has already rejected any other table, so one of these branches runs. Each
            // put call posts its own reply, so a list of n parameters produces n replies on the
            // same context.
            when (params.settingType) {
                GLOBAL_TYPE -> {
                    putGlobalValue(type, newV, key, userHandle)
                }

                SYSTEM_TYPE -> {
                    putSystemValue(type, newV, key, userHandle)
                }

                SECURE_TYPE -> {
                    putSecureValue(type, newV, key, userHandle)
                }
            }
        }

    }

    /**
     * Reads each named setting from the table given by settingsType and reports it with
     * sendResult, one event per parameter, so a single list can yield both OK and ERROR replies.
     * Reads here use the current user only; userHandle is not consulted.
     */
    private fun doGet(settingsType: String?, inputParams: List<Param>?) {
        // An empty or null list answers once with INVALID_ARGUMENT through buildReply and reads
        // nothing.
        if (inputParams == null || inputParams.isEmpty()) {
            DrasaRiaLog.debug("USIP:SettingsAdapter", "doGet: sendData is null ")
            currentContext?.apply {
                buildReply(this, false, ResultCodeE.INVALID_ARGUMENT, "doGet: inputParams is null")
            }
            return
        }
        // The three table checks are separate ifs, not else-ifs, but dispatch lets only these
        // three values through, so exactly one block runs.
        if (settingsType == GLOBAL_TYPE) {
            for (param in inputParams) {
                // Type names are lowercased, so "INT32" and "int32" are handled alike; a null type
                // falls to the else branch.
                when (param.parameterType?.lowercase()) {
                    "string" -> {
                        // getString returns null for an absent key instead of throwing, so that
                        // case is reported as ERROR with failMessage rather than through the
                        // exception path.
                        runSafely({
                            val value = Settings.Global.getString(context.contentResolver, param.parameterName)
                            if (value == null) {
                                sendResult(ResultCodeE.ERROR, failMessage, param.parameterName, value)
                            } else {
                                sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                            }
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "int",
                    "int32" -> {
                        // The typed getters without a default throw
                        // Settings.SettingNotFoundException when the key is absent or its value
                        // does not parse as the type. runSafely turns that into an ERROR reply
                        // that carries the exception message, or an empty message when there is
                        // none.
                        runSafely({
                            val value = Settings.Global.getInt(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "long",
                    "int64" -> {
                        runSafely({
                            val value = Settings.Global.getLong(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "float",
                    "float32" -> {
                        runSafely({
                            val value = Settings.Global.getFloat(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    else -> {
                        // An unsupported type is logged and reported for that parameter with
                        // INVALID_ARGUMENT, and the loop goes on with the next parameter.
                        DrasaRiaLog.error(
                            "USIP:SettingsAdapter",
                            "not supported type: ${param.parameterName}(${param.parameterType})"
                        )
                        sendResult(
                            ResultCodeE.INVALID_ARGUMENT,
                            "not supported type: ${param.parameterType}",
                            param.parameterName,
                            null
                        )
                    }
                }
            }
        }
        // Same per-type handling as the GLOBAL block, reading from Settings.System.
        if (settingsType == SYSTEM_TYPE) {
            for (param in inputParams) {
                when (param.parameterType?.lowercase()) {
                    "string" -> {
                        runSafely({
                            val value = Settings.System.getString(context.contentResolver, param.parameterName)
                            if (value == null) {
                                sendResult(ResultCodeE.ERROR, failMessage, param.parameterName, value)
                            } else {
                                sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                            }
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "int",
                    "int32" -> {
                        runSafely({
                            val value = Settings.System.getInt(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "long",
                    "int64" -> {
                        runSafely({
                            val value = Settings.System.getLong(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "float",
                    "float32" -> {
                        runSafely({
                            val value = Settings.System.getFloat(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    else -> {
                        DrasaRiaLog.error(
                            "USIP:SettingsAdapter",
                            "not supported type: ${param.parameterName}(${param.parameterType})"
                        )
                        sendResult(
                            ResultCodeE.INVALID_ARGUMENT,
                            "not supported type: ${param.parameterType}",
                            param.parameterName,
                            null
                        )
                    }
                }
            }
        }
        // Same per-type handling as the GLOBAL block, reading from Settings.Secure.
        if (settingsType == SECURE_TYPE) {
            for (param in inputParams) {
                when (param.parameterType?.lowercase()) {
                    "string" -> {
                        runSafely({
                            val value = Settings.Secure.getString(context.contentResolver, param.parameterName)
                            if (value == null) {
                                sendResult(ResultCodeE.ERROR, failMessage, param.parameterName, value)
                            } else {
                                sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                            }
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "int",
                    "int32" -> {
                        runSafely({
                            val value = Settings.Secure.getInt(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "long",
                    "int64" -> {
                        runSafely({
                            val value = Settings.Secure.getLong(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    "float",
                    "float32" -> {
                        runSafely({
                            val value = Settings.Secure.getFloat(context.contentResolver, param.parameterName)
                            sendResult(ResultCodeE.OK, successMessage, param.parameterName, value)
                        }) { ex ->
                            sendResult(ResultCodeE.ERROR, errorMessage = ex.message ?: "", param.parameterName, null)
                        }
                    }

                    else -> {
                        DrasaRiaLog.error(
                            "USIP:SettingsAdapter",
                            "not supported type: ${param.parameterName}(${param.parameterType})"
                        )
                        sendResult(
                            ResultCodeE.INVALID_ARGUMENT,
                            "not supported type: ${param.parameterType}",
                            param.parameterName,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Catches any Exception from block, logs it under a separate tag and passes it to onError. A
     * failing parameter therefore produces an error reply instead of ending the loop in doGet.
     * Throwables that are not Exceptions still propagate.
     */
    private fun runSafely(block: () -> Unit, onError: (Exception) -> Unit) {
        try {
            block()
        } catch (ex: Exception) {
            DrasaRiaLog.debug("ANDROID_SETTINGS", "execute error", ex)
            onError.invoke(ex)
        }
    }

    /**
     * Reads the current value for increase and decrease. Global reads ignore userHandle; System
     * and Secure use the per-user call when a handle is given. The elvis only replaces the null
     * from an unknown table with 0.0f, because the Settings getters return a primitive or throw,
     * so a missing key throws rather than reading as zero.
     */
    private fun getFloatSetting(key: String?, settingsType: String?, userHandle: Int?) = when (settingsType) {
        GLOBAL_TYPE -> {
            Settings.Global.getFloat(context.contentResolver, key)
        }

        SYSTEM_TYPE -> {
            if (userHandle != null) {
                Settings.System.getFloatForUser(context.contentResolver, key, userHandle)
            } else {
                Settings.System.getFloat(context.contentResolver, key)
            }
        }

        SECURE_TYPE -> {
            if (userHandle != null) {
                Settings.Secure.getFloatForUser(context.contentResolver, key, userHandle)
            } else {
                Settings.Secure.getFloat(context.contentResolver, key)
            }
        }

        else -> null
    } ?: 0.0f

    /**
     * Same table and user selection as getFloatSetting, for Int values, with 0 for an unknown
     * table.
     */
    private fun getIntSetting(key: String?, settingsType: String?, userHandle: Int?) = when (settingsType) {
        GLOBAL_TYPE -> {
            Settings.Global.getInt(context.contentResolver, key)
        }

        SYSTEM_TYPE -> {
            if (userHandle != null) {
                Settings.System.getIntForUser(context.contentResolver, key, userHandle)
            } else {
                Settings.System.getInt(context.contentResolver, key)
            }
        }

        SECURE_TYPE -> {
            if (userHandle != null) {
                Settings.Secure.getIntForUser(context.contentResolver, key, userHandle)
            } else {
                Settings.Secure.getInt(context.contentResolver, key)
            }
        }

        else -> null
    } ?: 0

    /**
     * Same table and user selection as getFloatSetting, for Long values, with 0L for an unknown
     * table.
     */
    private fun getLongSetting(key: String?, settingsType: String?, userHandle: Int?) = when (settingsType) {
        GLOBAL_TYPE -> {
            Settings.Global.getLong(context.contentResolver, key)
        }

        SYSTEM_TYPE -> {
            if (userHandle != null) {
                Settings.System.getLongForUser(context.contentResolver, key, userHandle)
            } else {
                Settings.System.getLong(context.contentResolver, key)
            }
        }

        SECURE_TYPE -> {
            if (userHandle != null) {
                Settings.Secure.getLongForUser(context.contentResolver, key, userHandle)
            } else {
                Settings.Secure.getLong(context.contentResolver, key)
            }
        }

        else -> null
    } ?: 0L

    /**
     * Writes one value to the global table, then replies OK with successMessage when the write
     * returns true, and ERROR with failMessage otherwise. A null value gives false without any
     * write.
     */
    private fun putGlobalValue(type: String?, value: String?, putKey: String?, userHandle: Int?) {
        DrasaRiaLog.debug(
            "USIP:SettingsAdapter",
            "putGlobalValues: type=$type value$value  key$putKey userHandle$userHandle"
        )
        val ret = when (type?.lowercase()) {
            "string" -> {
                // Only the string branch has a per-user global write. For int, long and float, a
                // non-null userHandle yields false and an ERROR reply without calling Settings.
                value?.run {
                    if (userHandle != null) {
                        Settings.Global.putStringForUser(context.contentResolver, putKey, value, userHandle)
                    } else {
                        Settings.Global.putString(context.contentResolver, putKey, value)
                    }
                } ?: false
            }

            "int",
            "int32" -> {
                value?.run {
                    if (userHandle != null) {
                        false
                    } else {
                        // value.toInt throws NumberFormatException for non-numeric text. It is not
                        // caught here; when the request came through onResponse it becomes an
                        // ERROR reply.
                        Settings.Global.putInt(context.contentResolver, putKey, value.toInt())
                    }
                } ?: false
            }

            "long",
            "int64" -> {
                value?.run {
                    if (userHandle != null) {
                        false
                    } else {
                        Settings.Global.putLong(context.contentResolver, putKey, value.toLong())
                    }
                } ?: false
            }

            "float",
            "float32" -> {
                value?.run {
                    if (userHandle != null) {
                        false
                    } else {
                        Settings.Global.putFloat(context.contentResolver, putKey, value.toFloat())
                    }
                } ?: false
            }

            else -> {
                // An unknown or null type is logged and nothing is written, so the reply is ERROR.
                DrasaRiaLog.error("USIP:SettingsAdapter", "not supported type: $putKey($value)")
                false
            }
        }
        DrasaRiaLog.debug("USIP:SettingsAdapter", "putGlobalValues: $ret")
        // One reply per call, which is why the per-parameter loops in doPut, doIncrease and
        // doDecrease send one event per parameter.
        currentContext?.apply {
            buildReply(
                this,
                ret,
                if (ret) ResultCodeE.OK else ResultCodeE.ERROR,
                if (ret) successMessage else failMessage
            )
        }

    }

    /**
     * Same reply contract as putGlobalValue, for the secure table. Here every type has a per-user
     * write, used when userHandle is non-null.
     */
    private fun putSecureValue(type: String?, value: String?, key: String?, userHandle: Int?) {
        val ret = when (type?.lowercase()) {
            "string" -> {
                value?.run {
                    if (userHandle != null) {
                        Settings.Secure.putStringForUser(context.contentResolver, key, value, userHandle)
                    } else {
                        Settings.Secure.putString(context.contentResolver, key, value)
                    }
                } ?: false
            }

            "int",
            "int32" -> {
                // toInt, toLong and toFloat throw NumberFormatException on text that does not
                // parse, and the exception escapes this method before any reply is posted.
                value?.run {
                    if (userHandle != null) {
                        Settings.Secure.putIntForUser(context.contentResolver, key, value.toInt(), userHandle)
                    } else {
                        Settings.Secure.putInt(context.contentResolver, key, value.toInt())
                    }
                } ?: false
            }

            "long",
            "int64" -> {
                value?.run {
                    if (userHandle != null) {
                        Settings.Secure.putLongForUser(context.contentResolver, key, value.toLong(), userHandle)
                    } else {
                        Settings.Secure.putLong(context.contentResolver, key, value.toLong())
                    }
                } ?: false
            }

            "float",
            "float32" -> {
                value?.run {
                    if (userHandle != null) {
                        Settings.Secure.putFloatForUser(context.contentResolver, key, value.toFloat(), userHandle)
                    } else {
                        Settings.Secure.putFloat(context.contentResolver, key, value.toFloat())
                    }
                } ?: false
            }

            else -> {
                DrasaRiaLog.error("USIP:SettingsAdapter", "not supported type: $key($value)")
                false
            }
        }
        currentContext?.apply {
            buildReply(
                this,
                ret,
                if (ret) ResultCodeE.OK else ResultCodeE.ERROR,
                if (ret) successMessage else failMessage
            )
        }
        DrasaRiaLog.debug("USIP:SettingsAdapter", "putSecureValues: $ret")
    }

    /**
     * Same reply contract as putGlobalValue, for the system table, with a per-user write for every
     * type when userHandle is non-null.
     */
    private fun putSystemValue(type: String?, value: String?, key: String?, userHandle: Int?) {
        val ret = when (type?.lowercase()) {
            "string" -> {
                value?.run {
                    if (userHandle != null) {
                        Settings.System.putStringForUser(context.contentResolver, key, value, userHandle)
                    } else {
                        Settings.System.putString(context.contentResolver, key, value)
                    }
                } ?: false
            }

            "int",
            "int32" -> {
                // The int branch uses toIntOrNull, unlike the long and float branches, so text
                // such as "12a" yields false and an ERROR reply instead of an exception.
                value?.toIntOrNull()?.run {
                    if (userHandle != null) {
                        Settings.System.putIntForUser(context.contentResolver, key, this, userHandle)
                    } else {
                        Settings.System.putInt(context.contentResolver, key, this)
                    }
                } ?: false
            }

            "long",
            "int64" -> {
                value?.run {
                    if (userHandle != null) {
                        Settings.System.putLongForUser(context.contentResolver, key, value.toLong(), userHandle)
                    } else {
                        Settings.System.putLong(context.contentResolver, key, value.toLong())
                    }
                } ?: false
            }

            "float",
            "float32" -> {
                value?.run {
                    if (userHandle != null) {
                        Settings.System.putFloatForUser(context.contentResolver, key, value.toFloat(), userHandle)
                    } else {
                        Settings.System.putFloat(context.contentResolver, key, value.toFloat())
                    }
                } ?: false
            }

            else -> {
                DrasaRiaLog.error("USIP:SettingsAdapter", "not supported type: $key($value)")
                false
            }
        }
        currentContext?.apply {
            buildReply(
                this,
                ret,
                if (ret) ResultCodeE.OK else ResultCodeE.ERROR,
                if (ret) successMessage else failMessage
            )
        }
        DrasaRiaLog.debug("USIP:SettingsAdapter", "putSystemValues: $ret ")
    }

    /**
     * Writes each parameter's value as given, with no bounds and no default applied. A null
     * paramValue makes the put helper reply ERROR.
     */
    private fun doPut(params: SettingParams, inputParams: List<Param>?) {
        if (inputParams == null || inputParams.isEmpty()) {
            DrasaRiaLog.debug("USIP:SettingsAdapter", "doPut: sendData is null ")
            currentContext?.apply {
                buildReply(this, false, ResultCodeE.INVALID_ARGUMENT, "doPut: sendData is null")
            }
            return
        }
        // Parsed once for the whole list. Non-numeric text becomes null and selects the
        // current-user writes.
        val userHandle = params.userHandle?.run {
            (this).toIntOrNull()
        }
        for (param in inputParams) {
            val type = param.parameterType
            val value = param.paramValue
            val key = param.parameterName
            when (params.settingType) {
                GLOBAL_TYPE -> {
                    putGlobalValue(type, value, key, userHandle)
                }

                SYSTEM_TYPE -> {
                    putSystemValue(type, value, key, userHandle)
                }

                SECURE_TYPE -> {
                    putSecureValue(type, value, key, userHandle)
                }
            }
        }
    }

    /**
     * Raises each setting by the param value (or the default value), never going above the maximum value.
     */
    private fun doIncrease(params: SettingParams, inputParams: List<Param>?) {
        // Locks the adapter instance, the same monitor that @Synchronized on doDecrease uses, so
        // increase and decrease requests on this adapter do not interleave their read-then-write
        // steps. doPut and doGet take no lock.
        synchronized(this) {
            if (inputParams == null || inputParams.isEmpty()) {
                DrasaRiaLog.debug("USIP:SettingsAdapter", "doIncrese: sendData is null ")
                currentContext?.apply {
                    buildReply(this, false, ResultCodeE.INVALID_ARGUMENT, "doGet: inputParams is null")
                }
                return
            }
            // Example for an int setting: current 8, no paramValue, defaultValue 5 and maxValue 10
            // gives 8 + 5 = 13, which is clamped to 10 and written as "10". With maxValue null,
            // the sum is written unclamped.
            val maxV = params.maxValue
            val defValue = params.defaultValue
            for (p in inputParams) {
                val type = p.parameterType
                val tempV = p.paramValue ?: defValue
                val key = p.parameterName
                val userHandle = params.userHandle?.run {
                    (this).toIntOrNull()
                }

                // The same exact-match type rules as in doDecrease apply: any other type name
                // gives null and an ERROR reply from the put helper.
                var newV = when (type) {
                    "float32",
                    "float" -> {
                        if (tempV == null) {
                            null
                        } else {
                            var t = getFloatSetting(key, params.settingType, userHandle) + tempV.toFloat()
                            if (maxV != null && t > maxV.toFloat()) {
                                t = maxV.toFloat()
                            }
                            t.toString()
                        }
                    }

                    "int",
                    "int32" -> {
                        if (tempV == null) {
                            null
                        } else {
                            // Int addition wraps on overflow before the maximum check, and
                            // non-numeric tempV throws NumberFormatException out of this method.
                            var t = getIntSetting(key, params.settingType, userHandle) + tempV.toInt()
                            if (maxV != null && t > maxV.toInt()) {
                                t = maxV.toInt()
                            }
                            t.toString()
                        }
                    }

                    "long",
                    "int64" -> {
                        if (tempV == null) {
                            null
                        } else {
                            var t = getLongSetting(key, params.settingType, userHandle) + tempV.toLong()
                            if (maxV != null && t > maxV.toLong()) {
                                t = maxV.toLong()
                            }
                            t.toString()
                        }
                    }

                    else -> null
                }

                // Routed like doDecrease, with one reply per parameter.
                when (params.settingType) {
                    GLOBAL_TYPE -> {
                        putGlobalValue(type, newV, key, userHandle)
                    }

                    SYSTEM_TYPE -> {
                        putSystemValue(type, newV, key, userHandle)
                    }

                    SECURE_TYPE -> {
                        putSecureValue(type, newV, key, userHandle)
                    }
                }
            }
        }
    }

    /**
     * Entry point for an incoming request. Exceptions escaping dispatch are mapped to a result
     * code: Settings.SettingNotFoundException, such as a missing key during increase or decrease,
     * to INVALID_ARGUMENT; SecurityException to PERMISSION_DENIED; anything else, such as
     * NumberFormatException, to ERROR. Replies posted before the exception stay sent, so a request
     * can receive several events that end with the error.
     */
    override fun onResponse(context: ResultContract?) {
        try {
            dispatch(context as BaseContext)
        } catch (ex: Exception) {
            DrasaRiaLog.error("USIP:SettingsAdapter", "settings error :${ex.message}", ex)
            if (ex is Settings.SettingNotFoundException) {
                buildReply(
                    context as BaseContext,
                    false,
                    ResultCodeE.INVALID_ARGUMENT,
                    "settings not found :${ex.message}"
                )
            } else if (ex is SecurityException) {
                buildReply(
                    context as BaseContext,
                    false,
                    ResultCodeE.PERMISSION_DENIED,
                    "settings error :${ex.message}"
                )
            } else {
                buildReply(context as BaseContext, false, ResultCodeE.ERROR, "settings error :${ex.message}")
            }
        }
    }

    /**
     * Stores the context first, because every reply path reads currentContext rather than taking
     * the context as an argument.
     */
    fun dispatch(context: BaseContext?) {
        currentContext = context
        val settingParams = SettingParams.Builder().build(context?.bundle)
        // Table names are compared case-sensitively with the companion constants, so "global" is
        // rejected here with INVALID_ARGUMENT.
        if (settingParams.settingType != GLOBAL_TYPE
            && settingParams.settingType != SYSTEM_TYPE
            && settingParams.settingType != SECURE_TYPE
        ) {
            currentContext?.apply {
                buildReply(
                    this,
                    false,
                    ResultCodeE.INVALID_ARGUMENT,
                    "unsupported settings type: ${settingParams.settingType}"
                )
            }
            return
        }
        // Method values are matched against the SettingParams constants; any other value gets an
        // INVALID_ARGUMENT reply.
        when (settingParams.method) {
            SettingParams.VALUE_PUT -> {
                doPut(settingParams, context?.params)
            }

            SettingParams.VALUE_GET -> {
                doGet(settingParams.settingType, context?.params)
            }

            SettingParams.VALUE_INCREASE -> {
                doIncrease(settingParams, context?.params)
            }

            SettingParams.VALUE_DECREASE -> {
                doDecrease(settingParams, context?.params)
            }

            else -> {
                currentContext?.apply {
                    buildReply(
                        this,
                        false,
                        ResultCodeE.INVALID_ARGUMENT,
                        "unsupported settings method: ${settingParams.method}"
                    )
                }
            }
        }
    }

    /**
     * Sets resultCode and message on the context and takes the base bundle from formatOutParams,
     * or a fresh Bundle when that returns null. It then adds "name" and "value" entries and fires
     * the event. The value's runtime type picks the typed put; a null value, as on each error path
     * of doGet, adds neither key.
     */
    private fun sendResult(resultCode: ResultCodeE, errorMessage: String, name: String?, value: Any?) {
        currentContext?.apply {
            this.resultCode = resultCode
            this.message = errorMessage
            val outBundle = formatOutParams(this, true, resultCode.value, errorMessage) ?: Bundle()
            when (value) {
                is String -> {
                    outBundle.putString("name", name)
                    outBundle.putString("value", value)
                }

                is Int -> {
                    outBundle.putString("name", name)
                    outBundle.putInt("value", value)
                }

                is Long -> {
                    outBundle.putString("name", name)
                    outBundle.putLong("value", value)
                }

                is Float -> {
                    outBundle.putString("name", name)
                    outBundle.putFloat("value", value)
                }
            }
            this.extraBundle = outBundle
            response?.onEvent(this)
        }
    }

    /**
     * Table names compared with SettingParams.settingType in dispatch and in the routing of each
     * method; matching is exact.
     */
    companion object {
        private val GLOBAL_TYPE = "GLOBAL"
        private val SYSTEM_TYPE = "SYSTEM"
        private val SECURE_TYPE = "SECURE"
    }

}
