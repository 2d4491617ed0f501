/*
 * Holds the rows of PelbeTixDetailViewModel.getDisplayItems as NewsArticle objects, each carrying
 * its own viewType. onCreateViewHolder picks a binding class by that type, and onBindViewHolder
 * then dispatches on the binding's class, not on the type, to fill it; type 7 and unknown types
 * get BottomMarginBinding, which binds nothing. Brief and summary are rendered as Markdown through
 * the Markwon passed in, and taps on sources go to viewModel.openUrl.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.news.databinding.ArticleDetailTitleBinding
import app.news.databinding.BottomMarginBinding
import app.news.databinding.ItemDetailArticleBinding
import app.news.databinding.ItemDetailChildArticleBinding
import app.news.databinding.ItemDetailContentBinding
import app.news.databinding.ItemDetailFooterBinding
import app.news.databinding.ItemDetailImageBinding
import app.news.databinding.ItemDetailTextBinding
import com.bumptech.glide.Glide
import com.oplus.shortcuts.lab.model.bean.NewsArticle
import com.oplus.shortcuts.lab.vm.PelbeTixDetailViewModel
import io.noties.markwon.Markwon

/**
 * The rows of an AI-brief topic (PelbeTixDetailViewModel.getDisplayItems): 1 poster, 2 title,
 * 4 brief, 5 category and time, 6 sources, 3 summary, 7 bottom space.
 */
class PelbeTixDetailAdapter(
    private val viewModel: PelbeTixDetailViewModel,
    private val markwon: Markwon
) : RecyclerView.Adapter<PelbeTixDetailAdapter.RowHolder>() {

    /**
     * submitList copies the entries into this list, so later changes to the caller's list do not
     * reach the rows.
     */
    private val items = mutableListOf<NewsArticle>()

    class RowHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun submitList(newItems: List<NewsArticle>) {
        items.clear()
        items.addAll(newItems)
        // There is no diffing: every submit rebinds all rows, even when the new items equal the
        // old ones.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The type comes from each item, so the order of rows is the order getDisplayItems returns,
     * not the order of the constants.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type and binding names differ: poster uses ArticleDetailTitleBinding, title
        // ItemDetailTextBinding, brief ItemDetailContentBinding, info ItemDetailImageBinding, refs
        // ItemDetailArticleBinding and summary ItemDetailFooterBinding.
        val binding: ViewDataBinding = when (viewType) {
            TYPE_POSTER -> ArticleDetailTitleBinding.inflate(inflater, parent, false)
            TYPE_TITLE -> ItemDetailTextBinding.inflate(inflater, parent, false)
            TYPE_BRIEF -> ItemDetailContentBinding.inflate(inflater, parent, false)
            TYPE_INFO -> ItemDetailImageBinding.inflate(inflater, parent, false)
            TYPE_REFS -> ItemDetailArticleBinding.inflate(inflater, parent, false)
            TYPE_SUMMARY -> ItemDetailFooterBinding.inflate(inflater, parent, false)
            else -> BottomMarginBinding.inflate(inflater, parent, false)
        }
        return RowHolder(binding)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val article = items[position]
        when (val binding = holder.binding) {
            is ArticleDetailTitleBinding -> {
                // The same poster is loaded twice, once into the header image and once into the
                // blurred backdrop.
                Glide.with(binding.headerImage).load(article.poster).into(binding.headerImage)
                Glide.with(binding.blurImage).load(article.poster).into(binding.blurImage)
            }
            is ItemDetailTextBinding -> binding.text.text = article.title.orEmpty()
            is ItemDetailContentBinding -> markwon.setMarkdown(binding.detailContent, article.brief.orEmpty())
            is ItemDetailImageBinding -> {
                binding.title.text = article.category.orEmpty()
                binding.subtitle.text = article.publishTime.orEmpty()
                // Hidden on every bind, since a recycled row may have had it shown.
                binding.description.visibility = View.GONE
            }
            is ItemDetailArticleBinding -> bindRefs(binding, article)
            is ItemDetailFooterBinding -> markwon.setMarkdown(binding.footerText, article.summary.orEmpty())
        }
    }

    private fun bindRefs(binding: ItemDetailArticleBinding, article: NewsArticle) {
        // With no refs, the head row shows empty text and a tap on it calls openUrl with null;
        // refs from the second one on become child rows.
        val refs = article.refs.orEmpty()
        binding.articleOneTitle.text = refs.firstOrNull()?.title.orEmpty()
        binding.articleOneContainer.setOnClickListener { viewModel.openUrl(refs.firstOrNull()?.url) }
        // A recycled holder still has the child rows of the article it last showed, so they are
        // removed before new ones are added.
        binding.shrinkContent.removeAllViews()
        val inflater = LayoutInflater.from(binding.root.context)
        refs.drop(1).forEach { ref ->
            val child = ItemDetailChildArticleBinding.inflate(inflater, binding.shrinkContent, true)
            child.articleTitle.text = ref.title
            child.root.setOnClickListener { viewModel.openUrl(ref.url) }
        }
        // Example: three refs give one head row, two child rows and a visible expander; a single
        // ref hides the expander, since there is nothing to fold.
        binding.shrinkExpandContainer.visibility = if (refs.size > 1) View.VISIBLE else View.GONE
        binding.shrinkExpandContainer.setOnClickListener {
            // The expanded state is read from shrinkContent's visibility on each tap, so the
            // listener keeps no state of its own; the arrow turns to 180 degrees on opening and
            // back to 0 on closing.
            val expanded = binding.shrinkContent.visibility == View.VISIBLE
            binding.shrinkContent.visibility = if (expanded) View.GONE else View.VISIBLE
            binding.shrinkExpand.rotation = if (expanded) 0f else 180f
        }
    }

    companion object {
        /**
         * These values must match the viewType each NewsArticle carries; TYPE_SPACE has no branch
         * of its own in onCreateViewHolder and reaches the else branch.
         */
        const val TYPE_POSTER = 1
        const val TYPE_TITLE = 2
        const val TYPE_SUMMARY = 3
        const val TYPE_BRIEF = 4
        const val TYPE_INFO = 5
        const val TYPE_REFS = 6
        const val TYPE_SPACE = 7
    }
}
