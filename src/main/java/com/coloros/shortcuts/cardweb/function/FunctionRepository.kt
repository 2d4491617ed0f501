/*
 * Fetches the function catalogue from the server and stores it locally as categories and specs.
 * refreshServerData is the entry point: it launches a coroutine on the function-spec dispatcher
 * and calls getServerFunction only when TimeUtils.moreThanOneDay2 reports true for the
 * "last_update_function" key. getServerFunction posts the JSON from getRequestJson to functionApi,
 * converts the returned list with toCategoriesAndSpecs and writes both results to their repos. The
 * timestamp is saved only after a successful write, so a failed or empty fetch leaves it unchanged
 * for the next refresh call to act on.
 */
package com.coloros.shortcuts.cardweb.function

import cards.mapper.toCategoriesAndSpecs
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.carddata.repo.FunctionCategoryRepo
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import kotlinx.coroutines.launch
import net.api.CmdServiceCreator
import net.api.RetrofitRepository
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class FunctionRepository: RetrofitRepository() {
    companion object {
        private const val TAG = "FunctionRepository"
    }

    private val requestBody = "\"aids\":[{\"aid\":\"functions\"}]"
    /**
     * Hands the fragment above to the base class; getServerFunction sends what getRequestJson
     * returns as the request body.
     */
    override fun getBaseJson(): String? {
        return requestBody
    }

    private val functionApi: WebFunctionService = CmdServiceCreator.instance.create(WebFunctionService::class.java)
    private suspend fun getServerFunction() {
        LogUtils2.logDebug(TAG, "getServerFunction")
        val body = getRequestJson().toRequestBody("application/json; charset=utf-8".toMediaType())
        val response = functionApi.getFunctions("v1", body)
        // A null response and any code other than 200 both take the warning branch; a null data,
        // list or conversion result ends silently.
        if (response?.code == 200) {
            LogUtils2.logDebug(TAG, "getServerFunction onResponse: success")
            val serverFunctionList = response.data?.functionList
            if (serverFunctionList != null) {
                // Get category list and spec list
                val categoryAndSpecList = serverFunctionList.toCategoriesAndSpecs()
                if (categoryAndSpecList != null) {
                    LogUtils2.logDebug(TAG, "getServerFunction onResponse: insert data")
                    // Update category list and spec list
                    FunctionCategoryRepo.getInstance().updateAll(categoryAndSpecList.first)
                    FunctionSpecRepo.getInstance().updateAll(categoryAndSpecList.second)

                    // Save update time
                    SpUtils.putValueAsync(
                        "shortcut",
                            "last_update_function",
                        System.currentTimeMillis()
                    )

                }
            }
        } else {
            LogUtils2.logWarning(TAG, "getServerFunction onResponse fail or parse error")
        }
    }

    fun refreshServerData() {
        ShortcutsScope.launch(ShortcutsScope.functionSpecDispatcher) {
            try {
                LogUtils2.logDebug(TAG, "refreshServerData")
                val needUpdate = TimeUtils.moreThanOneDay2("last_update_function")
                if (needUpdate) {
                    LogUtils2.logDebug(TAG, "refreshServerData for more than one time per day")
                    getServerFunction()
                }
            } catch (e: Exception) {
                LogUtils2.logInfo(TAG, "refreshServerData exception", e)
                FunctionResponse()
            }
        }
    }
}
