package com.coloros.shortcuts.framework.management

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.engine.drasaria.DrasaRiaHelper

/**
 * Brings the highlight tasks and launcher cards in line with the Matrix app after it is
 * installed, updated or removed.
 */
object MatrixPackageChangeDispatcher {
    private const val TAG = "MatrixPackageChangeDispatcher"

    suspend fun dispatch(isEnabledOnUpdate: Boolean, isUnInstallChange: Boolean) {
        LogUtils2.logDebug(TAG, "dispatch enabled=$isEnabledOnUpdate uninstall=$isUnInstallChange")
        if (isUnInstallChange) {
            DrasaRiaHelper.applyMatrixUninstalledRefresh()
        } else if (isEnabledOnUpdate) {
            DrasaRiaHelper.applyMatrixInstalledRefresh()
        }
    }
}
