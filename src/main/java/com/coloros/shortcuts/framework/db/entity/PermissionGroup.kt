/*
 * Named group of Permission values that reports itself as Type.GROUP and has its own label and
 * rationale resources; IPermission.findSamePermission calls findChildPermission to search inside
 * it.
 */
package com.coloros.shortcuts.framework.db.entity

import android.content.Intent
import androidx.annotation.StringRes

data class PermissionGroup(
    val name: String,
    val permissions: List<Permission>,
    @StringRes val labelRes: Int,
    @StringRes val rationaleSingleRes: Int,
    @StringRes val rationaleMultiRes: Int
) : IPermission {
    override fun permissionName() = name

    override fun permissionType() = Type.GROUP

    override fun permissionLabelRes() = labelRes

    override fun permissionRationaleSingleRes() = rationaleSingleRes

    override fun permissionRationaleMultiRes() = rationaleMultiRes

    override fun permissionBlockedIntent(): Intent? = null

    /**
     * Scans the list in order, so with duplicate names the first one wins; an empty list or no
     * match gives null.
     */
    fun findChildPermission(permission: String): Permission? {
        return permissions.firstOrNull { it.name == permission }
    }
}
