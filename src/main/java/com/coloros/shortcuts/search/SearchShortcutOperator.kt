/*
 * Routes a shortcut chosen in search to the matching MainActivity tab. handleSearchIntent
 * validates the numeric id from the intent, loads the shortcut on Dispatchers.Default and hands it
 * to handleShortcut on the main thread. handleShortcut selects the tab and, for type 2, passes the
 * shortcut to the fragment at index 5. Coroutines run in this object's scope of Dispatchers.Main
 * plus its own Job.
 */
package com.coloros.shortcuts.search

import android.content.Intent
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.my.auto.AutoInstructionFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 搜索短指令处理
 */
class SearchShortcutOperator(activity: MainActivity) : CoroutineScope {

    /**
     * A getter, so job is read only when the context is used, after construction, not while fields
     * are still being initialized.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val job = Job()

    /**
     * 主页面
     */
    private var activity: MainActivity? = activity

    companion object {
        private const val TAG = "SearchShortcutOperator"
    }

    fun handleShortcut(shortcut: Shortcut): Boolean {
        // Type 1 maps to tab 1 and type 2 to tab 2; any other type is logged and asks for tab 0.
        val targetPage = when (shortcut.type) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            else -> {
                LogUtils2.logFailure(TAG, "error shortcut.type = ${shortcut.type}")
                0
            }
        }
        val tabPageResult = activity?.selectTabById(targetPage)
        // True only if selection succeeded and the target is tab 2; a null activity gives null and
        // fails, and type 1 returns false even after its tab was selected.
        if (tabPageResult?.and(targetPage == 2) == true) {
            val fragment =
                activity?.getFragmentAt(5) as? AutoInstructionFragment
            if (fragment != null) {
                fragment.updateShortcut(shortcut)
                return true
            } else LogUtils2.logFailure(TAG, "handlerShortcut getTargetFragment failed")
        } else LogUtils2.logFailure(TAG, "handlerShortcut: setTargetPage failed")
        return false
    }

    /**
     * 处理从搜索结果跳转过来的意图
     */
    fun handleSearchIntent(intent: Intent?) {
        LogUtils2.logDebug(TAG, "intentFromSearchResult: ")
        if (intent != null && intent.action == "oplus.shortcut.action.SEARCH_ROUTER_AUTO_SHORT") {
            // A missing extra gives 0. An empty or non-numeric string also
            // gives 0.
            val shortID: Int = intent.getStringExtra("intent_extra_data_key")?.toIntOrNull() ?: 0
            if (shortID <= 0) {
                LogUtils2.logDebug(TAG, "intentFromQuickSearch: shortcutID invalid")
                return
            }
            launch(Dispatchers.Default) {
                // The database lookup runs off the main thread; the UI step is relaunched on Main.
                val shortcut = ShortcutRepo.getInstance().findById(shortID)
                if (shortcut != null) {
                    launch(Dispatchers.Main) {
                        handleShortcut(shortcut)
                    } ?: LogUtils2.logFailure(TAG, "intentFromQuickSearch shortcut is null")
                } else {
                    LogUtils2.logFailure(TAG, "intentFromQuickSearch shortcut is null")
                }
            }
        }
    }

}
