package support

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.shortcuts.news.subs.CommonCard
import com.oplus.shortcuts.news.subs.CommonCardDeserializer
import com.oplus.shortcuts.news.subs.CommonCardListDeserializer

/**
 * The Gson for the AI-news data: a List<CommonCard> (TopicUpdateBatch.trackNewsList) is read
 * through CommonCardListDeserializer, each card through CommonCardDeserializer.
 */
object GsonProvider {

    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(CommonCard::class.java, CommonCardDeserializer())
            .registerTypeAdapter(
                TypeToken.getParameterized(List::class.java, CommonCard::class.java).type,
                CommonCardListDeserializer()
            )
            .create()
    }

    fun gson(): Gson = gson
}
