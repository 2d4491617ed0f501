/*
 * Gives a common view of a single permission or a group, and the extension looks up one permission
 * by name in either form.
 */
package com.coloros.shortcuts.framework.db.entity

import android.content.Intent

interface IPermission {

    fun permissionName(): String

    fun permissionType(): Type

    fun permissionLabelRes(): Int

    fun permissionRationaleSingleRes(): Int

    fun permissionRationaleMultiRes(): Int

    fun permissionBlockedIntent(): Intent?
}

/**
 * A Permission matches only itself, a group returns its first child with that name, and any other
 * implementation yields null.
 */
fun IPermission.findSamePermission(permission: String): Permission? {
    return if (this is Permission) {
        takeIf { it.name == permission }
    } else if (this is PermissionGroup) {
        this.findChildPermission(permission)
    } else null
}
