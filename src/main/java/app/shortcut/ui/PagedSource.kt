package app.shortcut.ui

/**
 * A page of My whose items can be selected: the selected and total counts, and the condition for
 * putting the selection on the home screen, which needs a coroutine because it reads the database.
 */
interface PagedSource {

    fun getSelectedCount(): Int

    fun getTotalCount(): Int

    suspend fun getSelectAddToDesktopCondition(): Int

}
