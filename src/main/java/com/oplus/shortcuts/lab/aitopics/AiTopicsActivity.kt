/*
 * Reads from, topicId and newsId from the launching URI: from becomes sourceName, and topicId and
 * newsId go as arguments to an AiTopicsFragment placed in the layout's fragment container. A new
 * intent replaces the current one and the activity recreates itself.
 */
package com.oplus.shortcuts.lab.aitopics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.news.databinding.ActivityTopicDetailBinding
import app.resource.LayoutIds
import com.coloros.shortcuts.baseui.BaseViewModel
import com.oplus.shortcuts.lab.common.BaseAIPlayActivity

/**
 * A tracked topic's updates (deep link shortcuts://aitopics/detail?from&topicId; NewsTopicNavigator),
 * shown by AiTopicsFragment.
 */
class AiTopicsActivity : BaseAIPlayActivity<BaseViewModel, ActivityTopicDetailBinding>() {

    override fun getLayoutId(): Int = LayoutIds.activity_topic_detail

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceName = intent.data?.getQueryParameter(KEY_FROM)
        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // holds, and replacing it here would drop that restored state.
        if (savedInstanceState == null) {
            val fragment = AiTopicsFragment().apply {
                // The URI's topicId is stored under the key recommendTopicId; a missing query
                // parameter puts null into the bundle.
                arguments = bundleOf(
                    KEY_RECOMMEND_TOPIC_ID to intent.data?.getQueryParameter(KEY_TOPIC_ID),
                    KEY_NEWS_ID to intent.data?.getQueryParameter(KEY_NEWS_ID)
                )
            }
            supportFragmentManager.beginTransaction()
                .replace(dataBinding.fragmentContainer.id, fragment)
                .commit()
        }
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, which the recreated activity then
        // reads.
        setIntent(intent)
        recreate()
    }

    companion object {
        private const val KEY_FROM = "from"
        private const val KEY_TOPIC_ID = "topicId"
        private const val KEY_NEWS_ID = "newsId"
        private const val KEY_RECOMMEND_TOPIC_ID = "recommendTopicId"
    }
}
