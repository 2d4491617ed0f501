/*
 * Describes the permissions that a shortcut and its trigger need: implementers supply the two name
 * lists and the dialog type, and the default methods pass each list to the matching
 * PermissionUtils call.
 */
package com.coloros.shortcuts.framework.db.entity

import com.coloros.shortcuts.baseui.permission.PrivacyDialogType

interface IShortcutPermission {
    /**
     * 快捷方式执行权限
     */
    val shortcutPermissions: List<String>

    /**
     * 触发器执行权限
     */
    val sceneServicePermissions: List<String>

    /**
     * 快捷方式未授予权限
     */
    fun getShortcutNoGrantedPermission(): List<String> =
        PermissionUtils.getShortcutNoGrantedPermission(shortcutPermissions)

    /**
     * 触发器未授予权限
     */
    fun getSceneServiceNoGrantedPermission(): List<String> =
        PermissionUtils.getSceneServiceNoGrantedPermission(sceneServicePermissions)

    /**
     * 获取隐私弹窗类型
     */
    fun getPrivacyDialogType(): PrivacyDialogType
}
