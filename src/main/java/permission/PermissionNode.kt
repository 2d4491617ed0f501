/*
 * Shared shape of a single permission or a group: its name, label and rationale resources.
 */
package permission

import androidx.annotation.StringRes

interface PermissionNode {
    val name: String
    @get:StringRes val labelRes: Int
    val rationaleSingleRes: Int
    val rationaleMultiRes: Int
}
