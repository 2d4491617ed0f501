/*
 * Shows news topics as cards in a RecyclerView: submitList copies a new list into the adapter's
 * own storage and redraws all rows, and each holder's bind fills cover, title, publisher, time and
 * brief from one topic. When the tag type is known, titles get a hot-tag image appended through
 * HotTagSpan. Tapping a row writes its position to the shared view model's playIndex and opens the
 * detail screen for that topic.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.news.databinding.ItemNewsBinding
import app.resource.DrawableIds
import app.resource.ViewIds

import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.oplus.shortcuts.lab.vm.PelbeTixListViewModel
import com.oplus.shortcuts.news.board.HotTagEnum
import com.oplus.shortcuts.news.board.NewsTopic

class PelbeTixListAdapter(val viewModel: PelbeTixListViewModel) :
    RecyclerView.Adapter<PelbeTixListAdapter.PelbeTixViewHolder>() {

    private val topics = mutableListOf<NewsTopic>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PelbeTixViewHolder {
        val binding = ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PelbeTixViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PelbeTixViewHolder, position: Int) {
        val topic = topics[position]
        holder.bind(topic, position)
    }

    override fun getItemCount(): Int = topics.size

    fun getDataList(): List<NewsTopic> = topics

    /**
     * Copies into the adapter's list, so later changes to newTopics do not show until the next
     * call; the full refresh rebinds every row, which keeps the last-row divider correct.
     */
    fun submitList(newTopics: List<NewsTopic>) {
        topics.clear()
        topics.addAll(newTopics)
        notifyDataSetChanged()
    }

    private fun buildTitle(context: Context, title: String, tagType: Int): Spannable {
        val realIndex = title.length
        val builder = SpannableStringBuilder(title)
        // The trailing space is the slot the tag image replaces: for "abc" the builder becomes
        // "abc " and the span covers index 3 to 4. Unknown tag types keep a plain space.
        builder.insert(realIndex, " ")

        val hotTagId = when (tagType) {
            HotTagEnum.NEW.value -> DrawableIds.hot_tag_new
            HotTagEnum.HOT.value -> DrawableIds.hot_tag_hot
            HotTagEnum.POPULAR.value -> DrawableIds.hot_tag_popular
            else -> null
        }

        hotTagId?.also {
            builder.setSpan(
                HotTagSpan(context, it, 1),
                realIndex,
                realIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    inner class PelbeTixViewHolder(private val binding: ItemNewsBinding) :
        BaseViewHolder(binding.root) {

        fun bind(topic: NewsTopic, position: Int) {
            COUICardListHelper.setItemCardBackground(binding.cardItem, 4)

            // Only the last row shows its divider.
            if (position != topics.size - 1) {
                binding.divider.visibility = View.GONE
            } else {
                binding.divider.visibility = View.VISIBLE
            }

            // The image tag holds the poster last requested for this view, so a recycled view is
            // cleared to the default shape only when its poster changes.
            if (binding.cover.getTag(ViewIds.image_tag) != topic.poster) {
                binding.cover.setImageBitmap(null)
                binding.cover.setImageResource(DrawableIds.shape_news_default)
                binding.cover.setTag(ViewIds.image_tag, topic.poster)
            }
            binding.desc.text = buildTitle(binding.desc.context, topic.title, topic.hotTags)

            // Publisher is the topicId prefix before the first '-', e.g. "abc-123" gives "abc";
            // topicId is expected to contain a '-'.
            val topicPublisher = topic.topicId.substring(0, topic.topicId.indexOf("-"))
            binding.tag.text = topicPublisher
            binding.time.text = TimeUtils.formatRelativeTime(topic.updateTime)
            binding.title.text = topic.brief.replace("*", "")
            if (topic.poster.isNullOrEmpty()) {
                binding.cover.setImageResource(DrawableIds.icon_ai_news_placeholder)
            } else {
                ImageUtils.displayImageWithDefaults(
                    binding.root.context,
                    topic.poster,
                    binding.cover,
                    DrawableIds.icon_ai_news_placeholder,
                    DrawableIds.icon_ai_news_placeholder
                )
            }

            binding.root.setOnClickListener { v ->
                viewModel.playIndex.value = position
                PelbeTixDetailActivity.start(
                    v.context,
                    viewModel.taskId.value ?: "",
                    topic.topicId,
                    v.context.javaClass.name
                )
            }
        }
    }
}
