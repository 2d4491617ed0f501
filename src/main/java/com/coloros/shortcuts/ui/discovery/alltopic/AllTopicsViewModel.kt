/*
 * Holds the topic list for the all-topics screen and sorts it in ascending order when it is set.
 */
package com.coloros.shortcuts.ui.discovery.alltopic

import com.coloros.shortcuts.base.BaseViewModel
import models.TopicModel

/**
 * 全部专题页面 ViewModel
 *
 */
class AllTopicsViewModel : BaseViewModel() {

    private var topics: List<TopicModel>? = null

    fun setTopics(topics: MutableList<TopicModel>?) {
        if (topics == null) {
            return
        }
        this.topics = topics
        // Sorting after the assignment still changes the stored list, because both names refer to
        // the same object. For example, orders 3, 1, 2 become 1, 2, 3.
        topics.sortWith(modelComparator)
    }

    fun getTopics(): List<TopicModel>? {
        return topics
    }

    companion object {
        private fun compareModels(model1: TopicModel, model2: TopicModel): Int {
            return model1.order - model2.order
        }
    }

    private val modelComparator = Comparator<TopicModel> { g: TopicModel, g2: TopicModel ->
        compareModels(
            g,
            g2
        )
    }
}
