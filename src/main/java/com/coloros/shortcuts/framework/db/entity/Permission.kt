/*
 * Immutable value for one permission; the type predicates compare against Type, and the
 * IPermission methods return the fields.
 */
package com.coloros.shortcuts.framework.db.entity

import android.content.Intent
import androidx.annotation.StringRes

/**
 * Label and rationale resources default to 0 and blockedIntent defaults to null, so only name and
 * type are required.
 */
data class Permission(
    val name: String,
    val type: Type,
    @StringRes val labelRes: Int = 0,
    @StringRes val rationaleSingleRes: Int = 0,
    val blockedIntent: Intent? = null
) : IPermission {
    fun hasBlockedIntent() = blockedIntent != null

    fun isBackgroundPermission() = type == Type.BACKGROUND

    fun isForegroundPermission() = type == Type.FOREGROUND

    fun isSpecialPermission() = type == Type.SPECIAL

    override fun permissionName() = name

    override fun permissionType() = type

    override fun permissionLabelRes() = labelRes

    override fun permissionRationaleSingleRes() = rationaleSingleRes

    /**
     * A single permission has no multi-permission rationale, so this returns 0 whatever the fields
     * hold.
     */
    override fun permissionRationaleMultiRes() = 0

    override fun permissionBlockedIntent() = blockedIntent
}
