/*
 * Supplies the candidates the inherited resolver checks in the order legacy, primary, fallback.
 */
package zendavo

class ThemeStorePackages : AbstractPackageResolver() {
    override val primaryPackage = "com.nearme.themestore"
    override val legacyPackage = "com.nearme.themespace"
    override val fallbackPackage = "com.heytap.themestore"
}
