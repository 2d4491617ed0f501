package ai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens the tracked-topic detail page (deep link shortcuts://aitopics/detail).
 */
object NewsTopicNavigator {

    private const val TAG = "NewsTopicNavigator"

    fun newTopicDetailIntent(context: Context, from: String, topicId: String): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.Builder()
                .scheme("shortcuts")
                .authority("aitopics")
                .path("detail")
                .appendQueryParameter("from", from)
                .appendQueryParameter("topicId", topicId)
                .build()
            // Limits resolution to this app's own package, so another app's handler cannot receive
            // the deep link.
            setPackage(context.packageName)
        }
    }

    fun startTopicDetail(context: Context, from: String, topicId: String, clearTop: Boolean) {
        val intent = newTopicDetailIntent(context, from, topicId)
        if (clearTop) {
            // With both flags, an existing detail activity on the back stack is brought forward
            // and receives the intent, and the activities above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // A non-Activity context has no task to start into, so startActivity from such a context
        // needs NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A failed start, such as ActivityNotFoundException when nothing matches, is only logged.
        runCatching {
            context.startActivity(intent)
        }.onFailure {
            Log.e(TAG, "startTopicDetail: $it")
        }
    }
}
