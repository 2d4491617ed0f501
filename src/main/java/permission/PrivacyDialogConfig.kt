package permission

import com.coloros.shortcuts.baseui.permission.PrivacyDialogType

/**
 * Interface for permission-related configuration.
 */
interface PrivacyDialogConfig {
    val privacyDialogType: PrivacyDialogType
    /**
     * Unlike the shortcut list, this one is narrowed by filterPermissionsByService rather than
     * getNotGrantedPermissions.
     */
    val registerAppPermissions: List<String>
    /**
     * The not-granted lists below are recomputed on every read; nothing is cached.
     */
    val shortcutPermissions: List<String>

    /**
     * The permissions for register app that are not granted.
     */
    val registerAppNoGrantedPermission: List<String>
        get() = PermissionUtils.filterPermissionsByService(registerAppPermissions)

    /**
     * The shortcut permissions that are not granted.
     */
    val shortcutNoGrantedPermission: List<String>
        get() = PermissionUtils.getNotGrantedPermissions(shortcutPermissions)
}
