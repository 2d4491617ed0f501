package zendavo

import android.content.Context
import com.coloros.shortcuts.base.utils.AppUtils

/**
 * Template for the common three-tier resolution algorithm.
 * Subclasses only declare their package names.
 */
abstract class AbstractPackageResolver : PackageProvider {

    /**
     * Legacy is checked before primary, so when both are installed the legacy package wins.
     */
    override fun resolveInstalledPackage(context: Context): String? {
        val tier1 = legacyPackage
        if (AppUtils.isAppInstalled(context, tier1)) return tier1
        val tier2 = primaryPackage
        if (AppUtils.isAppInstalled(context, tier2)) return tier2
        val tier3 = fallbackPackage
        if (AppUtils.isAppInstalled(context, tier3)) return tier3
        return null
    }

    companion object
}
