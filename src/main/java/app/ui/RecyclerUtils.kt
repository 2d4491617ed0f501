/*
 * Reports which adapter positions a RecyclerView shows, and only for layout managers that are
 * LinearLayoutManager.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerUtils {

    /**
     * 获取 RecyclerView 可视范围内的元素，若为 null 表示当前可视范围内无条目。
     */
    @JvmStatic
    fun getVisibleItemRange(recyclerView: RecyclerView): IntRange? {
        val layoutManager: LinearLayoutManager =
            recyclerView.layoutManager as? LinearLayoutManager ?: return null

        val start: Int = layoutManager.findFirstVisibleItemPosition()
        val end: Int = layoutManager.findLastVisibleItemPosition()
        // A value of -1 means no item is visible, for example in an empty list; otherwise a result
        // like 3..7 includes both ends.
        if (start == -1 || end == -1) {
            return null
        }

        return start..end
    }

}
