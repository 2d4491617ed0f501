/*
 * Supplies the candidate packages, which are checked legacy first, then primary, then fallback.
 */
package zendavo

class InstantPlatformPackages : AbstractPackageResolver() {
    override val primaryPackage = ""
    override val legacyPackage = "com.nearme.instant.platform"
    override val fallbackPackage = "com.heytap.instant.platform"
}
