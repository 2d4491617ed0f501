/*
 * A single named permission with a Type category, optional label and rationale resources, and an
 * optional Intent for when it is blocked; it never carries a multi-permission rationale.
 */
package permission

import android.content.Intent
import androidx.annotation.StringRes
import com.coloros.shortcuts.baseui.permission.Type

data class Permission(
    override val name: String,
    val type: Type,
    @StringRes override val labelRes: Int = 0,
    override val rationaleSingleRes: Int = 0,
    val blockedIntent: Intent? = null
) : PermissionNode {

    // A single permission has no multi-permission rationale.
    override val rationaleMultiRes: Int
        get() = 0

    fun getPermissionName(): String = name

    /**
     * True only when a blockedIntent was supplied, since it defaults to null.
     */
    fun hasBlockedIntent(): Boolean = blockedIntent != null

    fun isBackground(): Boolean = type == Type.BACKGROUND

    fun isForeground(): Boolean = type == Type.FOREGROUND

    fun isSpecial(): Boolean = type == Type.SPECIAL
}
