/*
 * Loads the discovery page: posts a listChildren request for the banner, menu and content
 * sections, turns the JSON reply into adapter items, and hands them to a Consumer inside an
 * ApiResponse. refreshLocalData serves the reply cached at cacheFilePath and falls back to
 * refreshServerData only when the cache is empty or unreadable. The last reply seen is kept in
 * token, and a server reply equal to it is dropped. The companion parsers build ShortcutModel and
 * ShortcutSetModel from the shared contains/list layout and prefix relative image paths with the
 * file host.
 */
package com.coloros.shortcuts.framework.net.repository

import android.text.TextUtils
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import com.coloros.shortcuts.framework.model.BannerListModel
import com.coloros.shortcuts.framework.model.BannerListModel.ActivityBannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.BannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.OperationBannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.ShortcutBannerModel
import com.coloros.shortcuts.framework.model.BannerListModel.ShortcutSetBannerModel
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import com.coloros.shortcuts.framework.model.SpecModel
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import net.api.CmdServiceCreator
import net.api.RetrofitRepository
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.function.Consumer

open class DiscoveryRepository : RetrofitRepository() {

    companion object {
        private const val TAG = "DiscoveryRepository"

        /**
         * Builds one ShortcutModel from a server item, and missing fields keep their defaults.
         * operType is overwritten only when the item carries one (getInt default -1), type falls
         * back to -1 and idFromServer to 0. Specs are collected from the list of every entry in
         * contains, not just the first, so an item with contains [{list:[a,b]},{list:[c]}] ends up
         * with three specs.
         */
        fun parseShortcut(jsonObject: JSONObject?, host: String?, imageUrl: String?) = ShortcutModel().apply {
                name = ShortcutGsonUtil.getString(jsonObject, "name")
                desc = ShortcutGsonUtil.getString(jsonObject, "desc")
                commandCode = ShortcutGsonUtil.getString(jsonObject, "commandCode")
                ShortcutGsonUtil.getInt(jsonObject, "operType", -1).run {
                    if (this != -1) {
                        operType = this
                    }
                }
                ShortcutGsonUtil.getString(jsonObject, "icon").let {
                    if (!TextUtils.isEmpty(it)) {
                        // Server icons are relative paths. The file host is prefixed only when a
                        // path is present; otherwise icon is left as it was.
                        icon = "${host}${it}"
                    }
                }
                val discoveryImg = ShortcutGsonUtil.getString(jsonObject, "discoveryImg")
                // Image precedence: an explicit imageUrl argument wins (parseContentShortcut
                // passes one that is already host-prefixed), then host plus discoveryImg, else
                // null. parseShortcutSet passes null, so set members always take their image from
                // discoveryImg.
                this.imageUrl = when {
                    !TextUtils.isEmpty(imageUrl) -> imageUrl
                    !TextUtils.isEmpty(discoveryImg) -> "${host}${discoveryImg}"
                    else -> null
                }
                type = ShortcutGsonUtil.getInt(jsonObject, "type", -1)
                idFromServer = ShortcutGsonUtil.getInt(jsonObject, "id", 0)
                ShortcutGsonUtil.getJSONArray(jsonObject, "contains")?.let {
                    if (it.length() > 0) {
                        for (j in 0 until it.length()) {
                            ShortcutGsonUtil.getJSONArray(
                                ShortcutGsonUtil.getArrayObject(it, j),
                                "list"
                            )?.let {
                                if (it.length() > 0) {
                                    for (k in 0 until it.length()) {
                                        SpecModel().apply {
                                            val specJsonObject = ShortcutGsonUtil.getArrayObject(it, k)
                                            id = ShortcutGsonUtil.getInt(specJsonObject, "resId", -1)
                                            name = ShortcutGsonUtil.getString(specJsonObject, "name")
                                            type = ShortcutGsonUtil.getInt(specJsonObject, "type", -1)
                                            // cfgType and preCfg come from the nested enclosure
                                            // object and become the spec's preset configuration.
                                            val enclosure = ShortcutGsonUtil.getJSONObject(specJsonObject, "enclosure")
                                            preConfigType = ShortcutGsonUtil.getString(enclosure, "cfgType")
                                            configSettingValue = ShortcutGsonUtil.getString(enclosure, "preCfg")
                                            specs.add(this)
                                        }
                                    }
                                    LogUtils.debug(TAG, "dealShortcut specs size:${specs.size}")
                                }
                            }
                        }
                    }
                }
                LogUtils.debug(TAG, "dealShortcut type:$type specs size:${specs.size}")
                // Runs last, after specs and icon have been filled.
                dealWithIcons()
        }

        /**
         * Builds a ShortcutSetModel from a set item. It returns null when contains is empty or its
         * first entry has an empty list, and only that first entry is read. Each member is tagged
         * with fromType and the set title. Only members passing isAvailable are kept: they go into
         * discoveryShowShortcutModel when isCenter is true, otherwise into allShortcutModels. A
         * set whose members are all unavailable is still returned non-null, so callers must check
         * the collections themselves.
         */
        fun parseShortcutSet(
            contentJson: JSONObject?,
            host: String?,
            fromType: String,
            isCenter: Boolean = false
        ): ShortcutSetModel? {
            LogUtils.debug(TAG, "dealShortcutSetModel")
            val shortcutSetModel = ShortcutSetModel()
            shortcutSetModel.run {
                title = ShortcutGsonUtil.getString(contentJson, "title")
                // icon fills imageUrl and icon2 fills imageUrlLarge. Both are host-prefixed
                // without the emptiness check used for a shortcut icon.
                imageUrl = "${host}${ShortcutGsonUtil.getString(contentJson, "icon")}"
                imageUrlLarge = "${host}${ShortcutGsonUtil.getString(contentJson, "icon2")}"
                desc = ShortcutGsonUtil.getString(contentJson, "desc")
                val jsonArray = ShortcutGsonUtil.getJSONArray(contentJson, "contains")
                if (jsonArray == null || jsonArray.length() == 0) {
                    LogUtils.debug(TAG, "dealShortcutSetModel contains empty")
                    return null
                }
                val listArray = ShortcutGsonUtil.getJSONArray(
                    ShortcutGsonUtil.getArrayObject(jsonArray, 0),
                    "list"
                )
                if (listArray == null || listArray.length() == 0) {
                    LogUtils.debug(TAG, "dealShortcutSetModel list empty")
                    return null
                }
                for (i in 0 until listArray.length()) {
                    // Passing null for imageUrl makes each member's image come from its own
                    // discoveryImg.
                    val shortcutModel = parseShortcut(ShortcutGsonUtil.getArrayObject(listArray, i), host, null)
                    shortcutModel.fromType = fromType
                    // fromTitle reuses the title read above, so title must be set before this loop
                    // runs.
                    shortcutModel.fromTitle = shortcutSetModel.title
                    LogUtils.debug(TAG, "dealShortcutSetModel shortcutModel.isAvailable:${shortcutModel.isAvailable()}")
                    if (shortcutModel.isAvailable()) {
                        if (isCenter) {
                            discoveryShowShortcutModel.add(shortcutModel)
                            LogUtils.debug(
                                TAG,
                                "discoveryShowShortcutModel:${discoveryShowShortcutModel.size}"
                            )
                        } else {
                            allShortcutModels.add(shortcutModel)
                        }
                    }
                }
                // Called once, after every member has been placed in its list.
                dealDiscoveryShowShortcutModels()
            }
            return shortcutSetModel
        }
    }

    /**
     * JSON fragment returned through getBaseJson. It requests the banner, menu and content
     * sections, with content as page 1 of up to 100 items limited to types 1, 2, 3 and 8.
     * parseData consumes only banner and content, so menu children are ignored.
     */
    private val requestParams =
        """"aids":[{"aid":"banner"},{"aid":"menu"},{"aid":"content","page":1,"pageSize":100,"type":["1","2","3","8"]}]"""

    /**
     * Retrofit service for the list endpoints; only getChildren is used here.
     */
    private val api: CommandListApi =
        CmdServiceCreator.create(CommandListApi::class.java)

    override fun getBaseJson() = requestParams

    /**
     * Serves the cached server reply if there is one, otherwise asks the server. A cache hit
     * answers with code 200 and an empty message and makes no request. token is set to the cached
     * text before parsing, so a later server reply identical to the cache is skipped. Any
     * exception in the block, such as malformed cached JSON, is logged and falls through to
     * refreshServerData. A block that succeeds returns before that call, so the server is
     * contacted at most once here.
     */
    fun refreshLocalData(consumer: Consumer<ApiResponse<List<BaseAdapterViewType>>>) {
        LogUtils.debug(TAG, "refreshLocalData")
        runCatching {
            val jsonStr = FileUtils.readFileAsString(cacheFilePath, "")
            token = jsonStr
            if (jsonStr.isNotEmpty()) {
                val datas = parseData(JSONObject(jsonStr))
                consumer.accept(ApiResponse(datas, 200, ""))
            } else {
                refreshServerData(consumer)
            }
        }.onFailure {
            LogUtils.debug(TAG, "refreshLocalData error:$it")
        }.onSuccess {
            return
        }
        refreshServerData(consumer)
    }

    /**
     * Posts cachedParams as a UTF-8 JSON body to the listChildren endpoint asynchronously. The
     * consumer receives either the parsed reply or a failure response built by initFailResponse.
     * When the reply equals token, nothing is delivered.
     */
    fun refreshServerData(consumer: Consumer<ApiResponse<List<BaseAdapterViewType>>>) {
        LogUtils.debug(TAG, "refreshServerData")
        try {
            val requestBody = cachedParams.toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
            api.getChildren(requestBody).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    LogUtils.debug(TAG, "refreshServerData onResponse")
                    // Reading and parsing the body are handed off to ThreadUtils.executeBackground
                    // instead of running in the Retrofit callback.
                    ThreadUtils.executeBackground {
                        try {
                            val body = response.body()?.string()
                            if (body.isNullOrEmpty()) {
                                // A missing or empty body goes through the same onFailure path as
                                // a network error, so the consumer gets a negative code.
                                onFailure(call, IllegalStateException("response body is empty!"))
                            } else {
                                // token holds the last cached or accepted reply. An identical body
                                // returns early, leaving the consumer uncalled and the cache
                                // untouched.
                                if (isSameData(token, body)) {
                                    LogUtils.debug(TAG, "same data from server, don't need to refresh")
                                    return@executeBackground
                                }
                                parseResponse(body, consumer)
                            }
                        } catch (e: Exception) {
                            // Parse errors, including malformed JSON, are also turned into a
                            // failure response.
                            onFailure(call, e)
                        }
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    initFailResponse(consumer, call, t)
                }
            })
        } catch (e: Exception) {
            LogUtils.error(TAG, "refreshServerData error", e)
            // Errors while building or enqueueing the request pass a null call, so the code can
            // only be -10087 or -10086, never -10089.
            initFailResponse(consumer, null, IllegalStateException("refreshServerData exception"))
        }
    }

    private fun initFailResponse(consume: Consumer<ApiResponse<List<BaseAdapterViewType>>>, call: Call<ResponseBody>?, t: Throwable) {
        LogUtils.debug(TAG, "initFailResponse:${t.message}")
        // 无网络 / 请求已取消 / 其他失败
        val code = when {
            // Order matters: the offline check comes first, so a canceled call made while offline
            // still reports -10087.
            !NetUtils.isNetworkAvailable() -> -10087
            call?.isCanceled == true -> -10089
            else -> -10086
        }
        val failResponse = ApiResponse<List<BaseAdapterViewType>>(null, code, t.message)
        consume.accept(failResponse)
    }

    private fun parseResponse(body: String, consume: Consumer<ApiResponse<List<BaseAdapterViewType>>>) {
        // Parsing starts only after ShortcutSyncManager's waitReady returns.
        ShortcutSyncManager.getInstance().waitReady()
        val jsonObject = JSONObject(body)
        val code: Int = ShortcutGsonUtil.getInt(jsonObject, "code", -1)
        val msg: String? = ShortcutGsonUtil.getString(jsonObject, "msg")
        var response: ApiResponse<List<BaseAdapterViewType>>
        // Only code 200 is parsed. Any other server code, including -1 when the field is missing,
        // yields null data with the server's code and msg.
        if (code == 200) {
            val datas = parseData(jsonObject)
            response = ApiResponse(datas, code, msg)
            // The cache is rewritten only when the reply produced items, so a successful but empty
            // reply keeps the older cache. token is updated either way.
            if (datas.isNotEmpty()) {
                FileUtils.saveStringAsFile(cacheFilePath, body)
            }
            token = body
        } else {
            response = ApiResponse(null, code, msg)
        }
        consume.accept(response)
    }

    /**
     * Walks data.list, where each entry names its section in aid and carries its items in
     * children. A banner entry becomes one sorted BannerListModel added as a single item. Content
     * entries add one item per usable set or shortcut, in server order. Other aids and entries
     * without children are skipped. A missing data object or an empty list gives an empty result,
     * not an error. Image paths are prefixed with data.fileHost.manual.
     */
    private fun parseData(json: JSONObject): List<BaseAdapterViewType> {
        LogUtils.debug(TAG, "dealData")
        var datas = mutableListOf<BaseAdapterViewType>()
        val dataJson: JSONObject? = ShortcutGsonUtil.getJSONObject(json, "data")
        if (dataJson == null) {
            LogUtils.debug(TAG, "dealData: dataJson == null")
            return datas
        }
        val dataListArray = ShortcutGsonUtil.getJSONArray(dataJson, "list")
        val host = ShortcutGsonUtil.getString(ShortcutGsonUtil.getJSONObject(dataJson, "fileHost"), "manual")
        if (dataListArray == null || dataListArray.length() == 0) {
            LogUtils.debug(TAG, "dealData: dataListArray == null")
            return datas
        }
        for (i in 0 until dataListArray.length()) {
            val objectJson = ShortcutGsonUtil.getArrayObject(dataListArray, i)
            val aid = ShortcutGsonUtil.getString(objectJson, "aid")
            val jsonArray: JSONArray? = ShortcutGsonUtil.getJSONArray(objectJson, "children")
            LogUtils.debug(TAG, "dealData aid: $aid")
            if (jsonArray == null || jsonArray.length() == 0) {
                LogUtils.debug(TAG, "dealData: jsonArray is null")
                continue
            }
            when (aid) {
                "banner" -> {
                    val banners = parseBanners(jsonArray, host)
                    banners.sortBanners()
                    datas.add(banners)
                }
                "content" -> {
                    datas.addAll(parseContents(jsonArray, host))
                }
            }
        }
        return datas
    }

    /**
     * Dispatches on each child's type: 1 is an operation banner, 2 a shortcut set, 3 a single
     * shortcut and 6 an activity. Only banners whose isValid returns true are added. Unknown types
     * are logged and dropped, so the model can end up empty.
     */
    private fun parseBanners(jsonArray: JSONArray, host: String?): BannerListModel {
        LogUtils.debug(TAG, "dealBanner")
        val model = BannerListModel()
        for (i in 0 until jsonArray.length()) {
            val bannerJson = ShortcutGsonUtil.getArrayObject(jsonArray, i)
            val type = ShortcutGsonUtil.getInt(bannerJson, "type", -1)
            LogUtils.debug(TAG, "dealBanner type:$type")
            when (type) {
                1 -> {
                    val operationBannerModel = parseOperationBanner(bannerJson, host)
                    if (operationBannerModel.isValid()) {
                        LogUtils.debug(TAG, "dealBanner operation valid")
                        model.addBanner(operationBannerModel)
                    }
                }
                2 -> {
                    val shortcutSetBannerModel = parseShortcutSetBanner(bannerJson, host)
                    if (shortcutSetBannerModel != null && shortcutSetBannerModel.isValid()) {
                        LogUtils.debug(TAG, "dealBanner set valid")
                        model.addBanner(shortcutSetBannerModel)
                    }
                }
                3 -> {
                    val shortcutBannerModel = parseShortcutBanner(bannerJson, host)
                    if (shortcutBannerModel != null && shortcutBannerModel.isValid()) {
                        LogUtils.debug(TAG, "dealBanner shortcut valid")
                        model.addBanner(shortcutBannerModel)
                    }
                }
                6 -> {
                    val activityBannerModel = parseActivityBanner(bannerJson, host)
                    if (activityBannerModel.isValid()) {
                        LogUtils.debug(TAG, "dealBanner activity valid")
                        model.addBanner(activityBannerModel)
                    }
                }
                else -> LogUtils.warning(TAG, "dealBanner error content:$bannerJson")
            }
        }
        LogUtils.debug(TAG, "dealBanner size:${model.data.size}")
        return model
    }

    /**
     * Sets the fields shared by every banner kind. sort defaults to 0 when absent, and bannerImg
     * is the host followed by the relative bannerImg path.
     */
    private fun fillBannerFields(
        model: BannerModel,
        bannerJson: JSONObject?,
        host: String?
    ) {
        model.apply {
            sort = ShortcutGsonUtil.getInt(bannerJson, "sort", 0)
            bannerImg = "${host}${ShortcutGsonUtil.getString(bannerJson, "bannerImg")}"
            title = ShortcutGsonUtil.getString(bannerJson, "title")
        }
    }

    private fun parseOperationBanner(
        bannerJson: JSONObject?,
        host: String?
    ): OperationBannerModel {
        val model = OperationBannerModel()
        fillBannerFields(model, bannerJson, host)
        // activitiesUrl is host-prefixed like the images, whereas activityRouter in
        // parseActivityBanner is stored as given.
        model.activitiesUrl =
            "${host}${ShortcutGsonUtil.getString(bannerJson, "activitiesUrl")}"
        return model
    }

    private fun parseShortcutSetBanner(
        bannerJson: JSONObject?,
        host: String?
    ): ShortcutSetBannerModel? {
        // The set lives in the banner's own JSON. fromType "banner" marks its members, and
        // isCenter keeps its default of false, so members go to allShortcutModels.
        val shortcutSetModel = parseShortcutSet(bannerJson, host, "banner") ?: run {
            LogUtils.debug(TAG, "dealShortcutSetBanner null")
            return null
        }
        val model = ShortcutSetBannerModel()
        fillBannerFields(model, bannerJson, host)
        model.shortcutSetModel = shortcutSetModel
        return model
    }

    private fun parseShortcutBanner(
        bannerJson: JSONObject?,
        host: String?
    ): ShortcutBannerModel? {
        LogUtils.debug(TAG, "dealShortcutBanner")
        // Null when the banner has no usable contains/list entry, and the banner is then skipped.
        val shortcutModel = parseContentShortcut(bannerJson, host) ?: run {
            LogUtils.debug(TAG, "dealShortcutBanner null")
            return null
        }
        val model = ShortcutBannerModel()
        fillBannerFields(model, bannerJson, host)
        model.shortcutModel = shortcutModel
        return model
    }

    /**
     * Builds a shortcut from the first item of the first contains list, or returns null when
     * either is missing or empty; later items are ignored. The wrapper's own icon, host-prefixed,
     * is passed as imageUrl and so overrides the item's discoveryImg. An absent wrapper icon
     * passes null and lets discoveryImg apply.
     */
    private fun parseContentShortcut(
        json: JSONObject?,
        host: String?
    ): ShortcutModel? {
        LogUtils.debug(TAG, "dealContentShortcut")
        val icon = ShortcutGsonUtil.getString(json, "icon").let {
            if (TextUtils.isEmpty(it)) null else "${host}${it}"
        }
        val jsonArray = ShortcutGsonUtil.getJSONArray(json, "contains")
        if (jsonArray != null && jsonArray.length() > 0) {
            LogUtils.debug(TAG, "dealContentShortcut contains.length:${jsonArray.length()}")
            val listArray = ShortcutGsonUtil.getJSONArray(
                ShortcutGsonUtil.getArrayObject(jsonArray, 0),
                "list"
            )
            if (listArray != null && listArray.length() > 0) {
                LogUtils.debug(TAG, "dealContentShortcut list.length:${listArray.length()}")
                return parseShortcut(
                    ShortcutGsonUtil.getArrayObject(listArray, 0),
                    host,
                    icon
                )
            }
        }
        return null
    }

    /**
     * Types 2 and 8 are shortcut sets tagged fromType "area", and type 8 also routes members into
     * discoveryShowShortcutModel. A set is kept only if discoveryShowShortcutModel is non-empty
     * after parsing. Type 3 is a single shortcut, kept only when isAvailable. Other types are
     * logged and dropped.
     */
    private fun parseContents(jsonArray: JSONArray, host: String?): List<BaseAdapterViewType> {
        val list = mutableListOf<BaseAdapterViewType>()
        for (i in 0 until jsonArray.length()) {
            val contentJson = ShortcutGsonUtil.getArrayObject(jsonArray, i)
            val type = ShortcutGsonUtil.getInt(contentJson, "type", -1)
            LogUtils.debug(TAG, "dealContent type:$type")
            when (type) {
                2, 8 -> {
                    val shortcutModel = parseShortcutSet(contentJson, host, "area", type == 8)
                    if (shortcutModel != null && shortcutModel.discoveryShowShortcutModel.size > 0) {
                        list.add(shortcutModel)
                    }
                }
                3 -> {
                    parseContentShortcut(contentJson, host)?.let {
                        if (it.isAvailable()) {
                            list.add(it)
                        }
                    }
                }
                else -> LogUtils.warning(TAG, "dealContent error content:$contentJson")
            }
        }
        LogUtils.debug(TAG, "dealContent size:${list.size}")
        return list
    }

    private fun parseActivityBanner(
        activityBannerJson: JSONObject?,
        host: String?
    ): ActivityBannerModel {
        LogUtils.debug(TAG, "dealActivityBanner")
        val model = ActivityBannerModel()
        fillBannerFields(model, activityBannerJson, host)
        // Stored without the host prefix, unlike the URL fields of the other banner kinds.
        model.activityRouter = ShortcutGsonUtil.getString(activityBannerJson, "activityRouter")
        return model
    }
}
