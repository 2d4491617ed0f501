/*
 * Requests the command shortcut list from the server, parses it into ShortcutModel objects and
 * splits them into two lists for a consumer. refreshServerData enqueues the call. A successful
 * HTTP response goes to a background task, where handleResponse reads the body and passes it to
 * dispatchResponse. dispatchResponse parses the JSON on the IO dispatcher and sorts the models by
 * type. Results reach the consumer as a pair of ApiResponse values whose data is null on any
 * error.
 */
package com.coloros.shortcuts.framework.net.repository

import net.api.CmdServiceCreator
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.function.BiConsumer

class AllShortcutRepository : DiscoveryRepository() {

    /**
     * Fragment returned by getBaseJson, asking for the command aid and operType values 1 and 2.
     */
    private val REQUEST_BODY = "\"aids\":[{\"aid\":\"command\"}],\"operType\":[1,2]"

    private val apiService =
        CmdServiceCreator.create(CommandListApi::class.java)

    /**
     * Only the first element of data.list is read, and only when its aid is "command". Each of its
     * children goes through DiscoveryRepository.parseShortcut with the manual file host URL, and
     * models that report unavailable are dropped. A missing data object or an empty list gives an
     * empty result rather than null.
     */
    private fun parseData(json: JSONObject): List<ShortcutModel> {
        LogUtils2.logDebug(TAG, "dealData: ")
        val item = ArrayList<ShortcutModel>()
        val dataJson = ShortcutGsonUtil.getJSONObject(json, "data")
        if (dataJson == null) {
            LogUtils2.logDebug(TAG, "dealData: dataJson == null")
            return item
        }
        val dataListArray = ShortcutGsonUtil.getJSONArray(dataJson, "list")
        val fileHostJson = ShortcutGsonUtil.getJSONObject(dataJson, "fileHost")
        val manualFileHostUrl = ShortcutGsonUtil.getString(fileHostJson, "manual")
        if (dataListArray == null || dataListArray.length() == 0) {
            LogUtils2.logDebug(TAG, "dealData: dataListArray == null")
            return item
        }
        val zeroElement = ShortcutGsonUtil.getArrayObject(dataListArray, 0)
        if ("command" == ShortcutGsonUtil.getString(zeroElement, "aid")) {
            val childrenArray = ShortcutGsonUtil.getJSONArray(zeroElement, "children")
            if (childrenArray != null && childrenArray.length() > 0) {
                val len = childrenArray.length()
                for (i in 0 until len) {
                    val model = DiscoveryRepository.parseShortcut(
                        ShortcutGsonUtil.getArrayObject(childrenArray, i),
                        manualFileHostUrl,
                        null
                    )
                    if (model.isAvailable()) {
                        item.add(model)
                    }
                }
            }
        }
        return item
    }

    private fun dispatchResponse(
        consumer: BiConsumer<ApiResponse<List<ShortcutModel>>, ApiResponse<List<ShortcutModel>>>,
        responseBodyStr: String
    ) {
        // Parsing happens before the launch, so malformed JSON throws here on the caller's thread
        // rather than inside the coroutine.
        val jsonResponse = JSONObject(responseBodyStr)
        // The consumer is called from this coroutine on the IO dispatcher, not on the thread that
        // called refreshServerData.
        ShortcutsScope.launch(Dispatchers.IO) {
            // A missing code reads as -1 and falls into the error branch.
            val resultCode = ShortcutGsonUtil.getInt(jsonResponse, "code", -1)
            val resultMessage = ShortcutGsonUtil.getString(jsonResponse, "msg")

            var conditionResponse: ApiResponse<List<ShortcutModel>>
            var taskResponse: ApiResponse<List<ShortcutModel>>
            when (resultCode) {
                200 -> {
                    val resultList = parseData(jsonResponse)
                    val conditionList = ArrayList<ShortcutModel>()
                    val taskList = ArrayList<ShortcutModel>()
                    // Type 1 (one-key) goes to the first list with view type 11, and type 2
                    // (automation) goes to the second with view type 12. Every other type is
                    // discarded.
                    for (item in HighlightShortcutFilter.filterAvailableModels(resultList)) {
                        when (item.type) {
                            1 -> {
                                item.adapterViewType = 11
                                conditionList.add(item)
                            }
                            2 -> {
                                item.adapterViewType = 12
                                taskList.add(item)
                            }
                            else -> {}
                        }
                    }
                    conditionResponse = ApiResponse(conditionList, resultCode, resultMessage)
                    taskResponse = ApiResponse(taskList, resultCode, resultMessage)
                }
                else -> {
                    conditionResponse = ApiResponse(null, resultCode, resultMessage)
                    taskResponse = ApiResponse(null, resultCode, resultMessage)
                }
            }

            consumer.accept(conditionResponse, taskResponse)
        }
    }

    override fun getBaseJson(): String {
        return REQUEST_BODY
    }

    fun refreshServerData(
        consumer: BiConsumer<ApiResponse<List<ShortcutModel>>, ApiResponse<List<ShortcutModel>>>
    ) {
        // getRequestJson comes from DiscoveryRepository; this class supplies only getBaseJson.
        val requestBody =
            getRequestJson().toRequestBody("application/json; charset=utf-8".toMediaType())

        apiService.getList(requestBody)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    LogUtils2.logDebug(TAG, "onFailure:${t.message}")
                    // no network, cancelled, or any other failure
                    val errorCode = when {
                        !NetUtils.isNetworkAvailable() -> -10087
                        call.isCanceled -> -10089
                        else -> -10086
                    }
                    LogUtils2.logDebug(TAG, "errorCode:$errorCode")
                    consumer.accept(
                        ApiResponse(null, errorCode, t.message),
                        ApiResponse(null, errorCode, t.message)
                    )
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    LogUtils2.logDebug(TAG, "refreshServerData onResponse")
                    // Reading the body is moved off the callback thread. Passing this lets
                    // handleResponse reuse onFailure for errors it finds later.
                    ThreadUtils.executeBackground {
                        handleResponse(response, consumer, this, call)
                    }
                }
            })
    }

    private fun handleResponse(
        response: Response<ResponseBody>,
        consumer: BiConsumer<ApiResponse<List<ShortcutModel>>, ApiResponse<List<ShortcutModel>>>,
        callback: Callback<ResponseBody>,
        call: Call<ResponseBody>
    ) {
        try {
            // Retrofit gives a null body for non-2xx HTTP responses, so those also end up here as
            // an empty-body failure.
            val string = response.body()?.string()
            if (string.isNullOrEmpty()) {
                callback.onFailure(call, IllegalStateException("response body is empty!"))
                return
            }
            dispatchResponse(consumer, string)
        } catch (t: Throwable) {
            LogUtils2.logInfo(TAG, "onResponse fail ${t.message}")
            callback.onFailure(call, t)
        }
    }

    companion object {
        private const val TAG = "AllShortcutRepository"
    }
}
