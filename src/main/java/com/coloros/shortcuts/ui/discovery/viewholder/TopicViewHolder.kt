/*
 * Binds a discovery card for a topic by loading the topic picture into the image. Tapping the
 * image first sends a click event to analytics and then routes to the web detail screen. The
 * detail screen receives the topic's url, from_type and title as parameters.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.view.View
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemDiscoveryTopicBinding
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.widget.CardTouchHelper
import imageoptions.ImageOptions
import router.Router
import model.BaseItemModel
import model.TopicModel

class TopicViewHolder(
    private val adapter: MultiTypeAdapter,
    private val binding: ItemDiscoveryTopicBinding
) : BaseViewHolder(binding.root) {

    init {
        // created only for its effect on the image view
        CardTouchHelper(binding.image)
    }

    override fun bind(model: BaseItemModel, position: Int) {
        super.bind(model, position)
        // The model must be a TopicModel, or the cast throws.
        val topicModel: TopicModel = model as TopicModel
        binding.apply {
            ImageLoader.load(image.context, topicModel.pictureUrl, image, options = ImageOptions.Defaults.create())
            // The bound model is stored as the root view's tag.
            root.tag = topicModel

            image.setOnClickListener {
                openTopicDetail(topicModel, it)
            }
        }
    }

    /**
     * A key goes into the map only when its value is non-null and non-empty. The event is still
     * sent with an empty map when both values are missing.
     */
    private fun reportTopicClick(topicModel: TopicModel) {
        val dataMap = HashMap<String, CharSequence>()
        val name = topicModel.title
        val fromType = topicModel.fromType
        if (!name.isNullOrEmpty()) {
            dataMap["name"] = name
        }
        if (!fromType.isNullOrEmpty()) {
            dataMap["from_type"] = fromType
        }
        AnalyticsUtils.onEvent("event_storeactivity_click", dataMap)
    }

    private fun openTopicDetail(topicModel: TopicModel, view: View) {
        // The click is reported before navigation starts.
        reportTopicClick(topicModel)
        Router.Builder(adapter.context, "router://WebDetailActivity")
            .addParam("url", topicModel.url)
            .addParam("from_type", topicModel.fromType)
            .addParam("title", topicModel.title)
            .build()
            .go()
    }
}
