package grant

import com.coloros.shortcuts.base.utils.PreloadUtils

/**
 * Whether the user has agreed to the AI news statement.
 */
object GrantState {

    fun isGranted(): Boolean = PreloadUtils.getAgreeUpdateStatement()
}
