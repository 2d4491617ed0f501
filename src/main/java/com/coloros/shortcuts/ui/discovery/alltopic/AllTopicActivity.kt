/*
 * Shows a grid of topics passed in through the launching intent, with the column count following
 * the responsive UI configuration. onCreate reads the topic list and title from the extra bundle,
 * then sets up the recycler view and toolbar. init then attaches the layout manager, spacing and
 * adapter, and runs the list through the view model, which sorts it, before filling the adapter.
 * Column-count changes observed on the configuration go to updateSpanCount, which resizes the
 * stored layout manager.
 */
package com.coloros.shortcuts.ui.discovery.alltopic

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewModelActivity
import com.coloros.shortcuts.databinding.ActivityAllTopicsBinding
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.ui.manual.edit.CustomGridLayoutManager
import com.coloros.shortcuts.utils.LogUtils
import itemtypes.ItemTypeRegistry
import models.TopicModel
import routing.Route

/**
 * 全部专题页面
 *
 */
@Route
class AllTopicActivity : BaseViewModelActivity<AllTopicsViewModel, ActivityAllTopicsBinding>() {

    companion object

    private lateinit var adapter: MultiTypeAdapter

    private var title: String? = null

    private var topicList: ArrayList<TopicModel>? = null

    private var layoutManager: GridLayoutManager? = null

    private fun init() {
        LogUtils.debug("AllTopicActivity", "init")
        // The span count is derived from one column unit, and updateSpanCount repeats the same
        // call when the column count changes.
        layoutManager = CustomGridLayoutManager(this, responsiveUIConfig.spanCountBaseColumns(1))
        // 管理显示布局
        binding.recyclerView.layoutManager = layoutManager
        // 设置间隔
        binding.recyclerView.addItemDecoration(AllTopicItemDecoration(8))
        // 注册布局
        adapter = MultiTypeAdapter(this, ItemTypeRegistry())
        binding.recyclerView.adapter = adapter
        // 更新适配器数据
        viewModel.setTopics(topicList)
        adapter.setData(viewModel.getTopics())
        adapter.notifyDataSetChanged()
    }

    override fun updateSpanCount() {
        super.updateSpanCount()
        val spanCount = responsiveUIConfig.spanCountBaseColumns(1)
        // Safe call because layoutManager stays null until init has run.
        layoutManager?.setSpanCount(spanCount)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_topics
    }

    override fun getViewModelClass(): Class<AllTopicsViewModel> {
        return AllTopicsViewModel::class.java
    }

    override fun observeViewModel() {
        responsiveUIConfig.getUiColumnsCount().observe(this) {
            updateSpanCount()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getBundleExtra("extra_bundle")?.let {
            @Suppress("UNCHECKED_CAST")
            topicList = it.getSerializable("all_topic") as? ArrayList<TopicModel>?
            title = it.getString("all_title")
        }
        initRecyclerView(binding.recyclerView, title)
        // 设置 Toolbar 标题
        initToolbar(binding.appBarLayout.toolbar, title)
        init()
    }
}
