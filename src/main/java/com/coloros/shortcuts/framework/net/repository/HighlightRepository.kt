/*
 * Fetches the detail of one highlighted command from a remote service, using the command code
 * given at construction, and delivers the result through a Consumer. The request body is built
 * from the inherited cachedParams, and getBaseJson supplies the command code fragment. The call is
 * enqueued asynchronously. On a response, the body is parsed on the IO dispatcher and the data is
 * turned into a ShortcutModel with its spec list before being passed on. Send errors, network
 * failures and parse errors all instead produce an ApiResponse with null data and an error
 * message.
 */
package com.coloros.shortcuts.framework.net.repository

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.SpecModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.CmdServiceCreator
import net.api.RetrofitRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 精选远程服务数据类。
 */
class HighlightRepository(commandCode: String) : RetrofitRepository() {

    /**
     * 精选详情服务的api接口
     */
    private val apiService: CommandDetailApi =
        CmdServiceCreator.create(CommandDetailApi::class.java)

    /**
     * 请求的commandCode
     */
    private val commandCodeJson: String = String.format("\"commandCode\":\"%s\"", commandCode)

    /**
     * 获取精选详情
     */
    fun getHighlightDetails(consumer: Consumer<ApiResponse<HighlightDetailBean?>>) {
        LogUtils2.d(TAG, "getHighlightDetails  aids ${getBaseJson()}")
        try {
            // The JSON body is built from the inherited cachedParams. Any exception while building
            // or enqueuing is reported to the consumer synchronously on the calling thread instead
            // of being thrown.
            val body: RequestBody = cachedParams.toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            apiService.getCommandDetail(body).enqueue(getCallBack(consumer))
        } catch (e: Exception) {
            LogUtils2.e(TAG, "getHighlightDetails error", e)
            initFailResponse(consumer, IllegalStateException("getHighlightDetails exception"))
        }
    }

    /**
     * Returns only a key-value fragment with no enclosing braces, e.g. "commandCode":"abc" for the
     * code abc.
     */
    public override fun getBaseJson(): String {
        return commandCodeJson
    }

    /**
     * Http接口调用回调
     */
    private fun getCallBack(consumer: Consumer<ApiResponse<HighlightDetailBean?>>): Callback<ResponseBody> {
        return object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                LogUtils2.d(TAG, ("onFailure"))
                initFailResponse(consumer, t)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                LogUtils2.d(TAG, ("onResponse"))
                // Reading and parsing the body run in a coroutine on the IO dispatcher, so here
                // the consumer is called from a background thread, not the Retrofit callback
                // thread.
                ShortcutsScope.launch(Dispatchers.IO) {
                    try {
                        // A missing body, as for an error status, gives null json. Gson then
                        // returns null and the data access throws, which the catch turns into a
                        // failure response.
                        val json: String? = response.body()?.string()
                        val apiResp = Gson().fromJson<ApiResponse<HighlightDetailBean?>>(
                            json,
                            object : TypeToken<ApiResponse<HighlightDetailBean?>?>() {
                            }.type
                        )
                        // The model is attached to the data before the consumer sees the response.
                        apiResp.data?.let { it.shortcutModel = buildModel(it) }
                        consumer.accept(apiResp)
                    } catch (t: Throwable) {
                        initFailResponse(consumer, t)
                    }
                }
            }
        }
    }

    /**
     * 构建初始数据 失败
     */
    private fun initFailResponse(
        consumer: Consumer<ApiResponse<HighlightDetailBean?>>,
        throwable: Throwable
    ) {
        LogUtils2.d(TAG, "initFailResponse:$throwable")
        // Failures always carry null data, the fixed code -10086 and the throwable's message,
        // which may itself be null.
        consumer.accept(ApiResponse<HighlightDetailBean?>(null, -10086, throwable.message))
    }

    /**
     * 构建内部的shortcutModel
     */
    private fun buildModel(response: HighlightDetailBean): ShortcutModel {
        val model = ShortcutModel()
        model.apply {
            name = response.name
            desc = response.desc
            operType = response.operType
            icon = response.icon
            // Type and command code are copied only when present, and type only when it parses as
            // an integer; otherwise the model keeps its defaults.
            response.type?.toIntOrNull()?.let { type = it }
            response.commandCode?.let { commandCode = it }
            // Nested item lists are flattened in order: two contains entries holding 2 and 1 items
            // add 3 specs, while null or empty lists add none.
            response.contains?.takeIf { it.isNotEmpty() }?.let { contains ->
                for (subResult in contains) {
                    subResult.list?.takeIf { it.isNotEmpty() }?.let { items ->
                        for (item in items) {
                            specs.add(item.toSpecModel())
                        }
                    }
                }
            }
        }
        model.dealWithIcons()
        return model
    }

    /**
     * 生成SpecModel
     */
    private fun ContainsItem.toSpecModel(): SpecModel {
        return SpecModel().apply {
            resId?.toIntOrNull()?.let { id = it }
            // The qualified receiver is needed because inside apply a bare name would refer to the
            // SpecModel's own field.
            name = this@toSpecModel.name
            this@toSpecModel.type?.toIntOrNull()?.let { type = it }
            // With no enclosure, both config fields are explicitly set to null.
            preConfigType = enclosure?.cfgType
            configSettingValue = enclosure?.preCfg
        }
    }

    companion object {

        /**
         * LOG TAG
         */
        private const val TAG = "HighlightRepository"
    }
}
