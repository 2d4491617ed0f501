/*
 * Builds intents that open the pelbetix news list and detail screens, and launches the detail
 * screen so that a failed launch is logged instead of thrown.
 */
package pelbetix.nav

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.Logger

object PelbeTixNavigator {

    fun newListIntent(from: String, taskId: String): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.Builder()
                .scheme("shortcuts")
                .authority("pelbetix")
                .path("detail/news_list")
                .appendQueryParameter("from", from)
                .appendQueryParameter("taskId", taskId)
                .build()
        }
    }

    /**
     * Unlike the list intent, this one names its target activity explicitly and passes the three
     * values as extras rather than in a URI.
     */
    fun newDetailIntent(from: String, taskId: String, topicId: String): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            component = ComponentName(
                "com.coloros.shortcuts",
                "com.oplus.shortcuts.lab.pelbetix.PelbeTixDetailActivity"
            )
            putExtra("taskId", taskId)
            putExtra("topicId", topicId)
            putExtra("from", from)
        }

    }

    fun startNewsBoard(context: Context, from: String, taskId: String, topicId: String) {
        Logger.info("NewsBoardStart", "startNewsBoardActivity: $taskId $topicId")
        // Launch failures, such as no activity matching the component, are caught and logged, so
        // callers never see the exception.
        kotlin.runCatching {
            context.startActivity(newDetailIntent(from, taskId, topicId))
        }.onFailure {
            Logger.error("NewsBoardStart", "startNewsBoardActivity, error:$it")
        }
    }
}
