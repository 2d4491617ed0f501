/*
 * Lists the candidates the inherited resolver checks in the order legacy, primary, fallback.
 */
package zendavo

class BrowserPackages : AbstractPackageResolver() {
    override val primaryPackage = "com.coloros.browser"
    override val legacyPackage = "com.android.browser"
    override val fallbackPackage = "com.heytap.browser"
}
