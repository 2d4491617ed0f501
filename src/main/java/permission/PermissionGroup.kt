/*
 * Groups several permissions under one label, with single and multiple rationale resources, and
 * looks up members by name.
 */
package permission

import androidx.annotation.StringRes

data class PermissionGroup(
    override val name: String,
    val permissions: List<Permission>,
    @StringRes override val labelRes: Int,
    override val rationaleSingleRes: Int,
    override val rationaleMultiRes: Int
) : PermissionNode {

    /**
     * Returns the first match in list order, so a later duplicate name is never returned; null
     * when none match.
     */
    fun findPermission(permission: String): Permission? =
        permissions.firstOrNull { it.getPermissionName() == permission }
}
