/*
 * Two articles match when equal, both null included, or when both are non-null with equal brief
 * and summary.
 */
@file:JvmName("NewsArticleDiff")

package app.lab.news

import com.oplus.shortcuts.lab.model.bean.NewsArticle

fun areContentsTheSame(oldItem: NewsArticle?, newItem: NewsArticle?): Boolean {
    if (oldItem == newItem) { //Equal articles
        return true
    }

    return (
        oldItem != null && newItem != null &&
            oldItem.brief == newItem.brief &&
            oldItem.summary == newItem.summary
        )
}
