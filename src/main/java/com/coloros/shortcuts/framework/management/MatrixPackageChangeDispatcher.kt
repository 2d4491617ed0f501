/*
 * Reduces a package change to one flag for DrasaRiaHelper, true only for an enabled update that is
 * not an uninstall.
 */
package com.coloros.shortcuts.framework.management

import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaHelper

/**
 * 分发 OplusMatrix 包的安装 / 卸载变更。
 */
object MatrixPackageChangeDispatcher {

    fun dispatch(isEnabledOnUpdate: Boolean, isUnInstallChange: Boolean = !isEnabledOnUpdate) {
        DrasaRiaHelper.onDependencyPackageChanged(isEnabledOnUpdate && !isUnInstallChange)
    }
}
