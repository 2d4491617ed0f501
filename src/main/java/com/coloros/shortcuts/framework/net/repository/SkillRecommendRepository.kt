/*
 * Fetches one page of skill recommendations over Retrofit and reports it to a BiConsumer of (list,
 * isLastPage). SkillRecommendCallback parses the raw body with Gson into SkillRecommendModel. Any
 * response that isn't a valid payload ends in onFailure, which passes an empty list flagged as the
 * last page.
 */
package com.coloros.shortcuts.framework.net.repository

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.NetUtils
import com.coloros.shortcuts.framework.model.RecommendBean
import com.coloros.shortcuts.framework.model.SkillRecommendModel
import com.coloros.shortcuts.utils.ShortcutGsonUtil
import net.api.ServiceCreator
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.function.BiConsumer

class SkillRecommendRepository {
    private val api = ServiceCreator.create(SkillRecommendApi::class.java)

    fun loadRecommendations(page: Int, consumer: BiConsumer<List<RecommendBean>, Boolean>) {
        api.getSkillRecommend(page).enqueue(SkillRecommendCallback(page, consumer))
    }

    private class SkillRecommendCallback(
        private val page: Int,
        private val consumer: BiConsumer<List<RecommendBean>, Boolean>
    ) : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            LogUtils2.logDebug(TAG, "onFailure:${t.message}")
            // -10087: no network, -10089: request cancelled, -10086: other failure
            val errorCode = when {
                !NetUtils.isNetworkAvailable() -> -10087
                call.isCanceled -> -10089
                else -> -10086
            }
            LogUtils2.logDebug(TAG, "errorCode:$errorCode")
            consumer.accept(emptyList(), true)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            val bodyString = response.body()?.string()
            // Retrofit leaves body() null for non-2xx responses, so HTTP errors and empty bodies
            // both go to onFailure.
            if (bodyString.isNullOrEmpty()) {
                onFailure(call, IllegalStateException("response body is empty!"))
                return
            }
            val bean = ShortcutGsonUtil.fromJson(bodyString, SkillRecommendModel::class.java)
            if (bean?.code == 0 && bean.data?.skills?.list != null) {
                bean.data.skills?.list?.also {
                    // This is the last page when the server's totalPage equals the requested page.
                    // For example, with totalPage 3, page 3 gives true and page 2 gives false.
                    val isLastPage = bean.data.skills?.totalPage == page
                    consumer.accept(it, isLastPage)
                }
                return
            }
            onFailure(call, IllegalStateException("data  is empty or null!"))
        }
    }

    companion object {
        private const val TAG = "SkillRecommendRepository"
    }
}
