/*
 * Bridges a permission request back to ManualShortcutFragment, resuming the run of the shortcut it
 * holds.
 */
package com.coloros.shortcuts.ui.manual

import com.coloros.shortcuts.base.BasePermissionFragment
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.utils.LogUtils

internal class ShortcutPermissionCallback(
    private val fragment: ManualShortcutFragment,
    private val shortcut: Shortcut
) : BasePermissionFragment.PermissionResultListener {

    override fun onPermissionResult(isAllPermissionGranted: Boolean) {
        // Runs the held shortcut through runShortcut once the request completes, whatever the
        // grant result.
        fragment.runShortcut(shortcut)
    }

    override fun onPermissionDenied() {
        LogUtils.d("ManualShortcutFragment", "requestPermission, onPermissionDeny!")
    }
}
