/*
 * Reads from and taskId from the launching URI and, when a taskId is present, writes it into the
 * view model before loading. Topics from topicSum fill PelbeTixListAdapter; an empty list shows
 * no-content type 4, and a load that ends with no topicSum at all shows type 5. Retry calls
 * loadData with true.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.databinding.NewsListBinding
import app.resource.LayoutIds
import com.coloros.shortcuts.base.utils.PrefUtil
import com.oplus.shortcuts.lab.vm.PelbeTixListViewModel

/**
 * The topics of the AI brief (deep link shortcuts://pelbetix/detail/news_list?from&taskId); a row
 * opens PelbeTixDetailActivity.
 */
class PelbeTixListActivity : BasePelbeTixPlayActivity<PelbeTixListViewModel, NewsListBinding>() {

    private var adapter: PelbeTixListAdapter? = null

    override fun getLayoutId(): Int = LayoutIds.activity_ai_news_list

    override fun getViewModelClass(): Class<PelbeTixListViewModel> = PelbeTixListViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sourceName = intent.data?.getQueryParameter(KEY_FROM)
        // Without a taskId parameter, the view model's taskId keeps the value it already had.
        intent.data?.getQueryParameter(KEY_TASK_ID)?.let { viewModel.taskId.value = it }
        // The same kind of non-blocking time record as the detail page, under the key
        // ai_news_start_list.
        PrefUtil.putValueAsync("ai_news", "ai_news_start_list", System.currentTimeMillis())

        val listAdapter = PelbeTixListAdapter(viewModel)
        adapter = listAdapter
        val recyclerView = dataBinding.newsListContent.newsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = listAdapter
        viewModel.topicSum.observe(this) { sum ->
            listAdapter.submitList(sum?.topics.orEmpty())
            showNoContent(4, listAdapter.itemCount == 0)
        }
        viewModel.loading.observe(this) { loading ->
            // a load that ended without any brief: the server could not be reached
            if (!loading && viewModel.topicSum.value == null) showNoContent(5, true)
        }
        // The first load passes no argument; only onRetryClicked passes true.
        viewModel.loadData()
    }

    override fun getContentCount(): Int = adapter?.itemCount ?: 0

    override fun onRetryClicked() {
        viewModel.loadData(true)
    }

    companion object {
        private const val KEY_FROM = "from"
        private const val KEY_TASK_ID = "taskId"
    }
}
