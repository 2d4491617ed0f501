/*
 * Searches a single permission or a group for a permission by exact name.
 */
package permission

/**
 * Any other PermissionNode type yields null.
 */
fun PermissionNode.find(permission: String): Permission? = when (this) {
    is Permission -> takeIf { it.getPermissionName() == permission }
    is PermissionGroup -> findPermission(permission)
    else -> null
}
