/*
 * Lists the candidate packages, checked legacy first, then primary, then fallback.
 */
package zendavo

class MarketPackages : AbstractPackageResolver() {
    override val primaryPackage = ""
    override val legacyPackage = "com.oppo.market"
    override val fallbackPackage = "com.heytap.market"
}
