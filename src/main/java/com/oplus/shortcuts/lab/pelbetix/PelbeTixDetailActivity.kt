/*
 * Reads taskId, topicId and from from the intent extras, records the open time, and fills a list
 * from PelbeTixDetailViewModel. Each change of articleData resubmits getDisplayItems to the
 * adapter, and each change of loadingData shows or hides the loading view and, once loading stops,
 * the no-content view. Retry loads the same ids again; start builds the intent through
 * PelbeTixNavigator.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.databinding.NewsDetailBinding
import app.resource.LayoutIds
import com.coloros.shortcuts.base.utils.PrefUtil
import com.oplus.shortcuts.lab.vm.PelbeTixDetailViewModel
import pelbetix.nav.PelbeTixNavigator

/**
 * One topic of the AI brief (extras taskId, topicId, from; PelbeTixNavigator.newDetailIntent).
 */
class PelbeTixDetailActivity : BasePelbeTixPlayActivity<PelbeTixDetailViewModel, NewsDetailBinding>() {

    private var taskId: String? = null
    private var topicId: String? = null
    private var adapter: PelbeTixDetailAdapter? = null

    override fun getLayoutId(): Int = LayoutIds.activity_ai_news_details

    override fun getViewModelClass(): Class<PelbeTixDetailViewModel> = PelbeTixDetailViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskId = intent.getStringExtra(KEY_TASK_ID)
        topicId = intent.getStringExtra(KEY_TOPIC_ID)
        sourceName = intent.getStringExtra(KEY_FROM)
        // Stores the current time in milliseconds under ai_news / ai_news_start_detail without
        // waiting for the write.
        PrefUtil.putValueAsync("ai_news", "ai_news_start_detail", System.currentTimeMillis())

        // Also kept in a field so getContentCount can read its size; while the field is null the
        // count is 0.
        val detailAdapter = PelbeTixDetailAdapter(viewModel, viewModel.buildConfig(this))
        adapter = detailAdapter
        dataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        dataBinding.recyclerView.adapter = detailAdapter
        viewModel.articleData.observe(this) {
            // The observed value is ignored and all rows are rebuilt from getDisplayItems on each
            // change.
            detailAdapter.submitList(viewModel.getDisplayItems())
        }
        viewModel.loadingData.observe(this) { loading ->
            dataBinding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            // a load that ended without the article: the server could not be reached
            if (!loading) showNoContent(5, viewModel.articleData.value == null)
        }
        // taskId and topicId are null when their extras are missing, and are passed on as they
        // are.
        viewModel.loadData(taskId, topicId)
    }

    override fun getContentCount(): Int = adapter?.itemCount ?: 0

    override fun onRetryClicked() {
        viewModel.loadData(taskId, topicId)
    }

    companion object {
        private const val KEY_TASK_ID = "taskId"
        private const val KEY_TOPIC_ID = "topicId"
        private const val KEY_FROM = "from"

        fun start(context: Context, taskId: String, topicId: String, from: String) {
            val intent = PelbeTixNavigator.newDetailIntent(from, taskId, topicId)
            // An Activity context starts the page in its own task; any other context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // runCatching drops any failure to start, such as no matching activity, so callers
            // never see an exception.
            runCatching { context.startActivity(intent) }
        }
    }
}
