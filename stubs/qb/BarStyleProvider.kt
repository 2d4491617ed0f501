// Stand-in for the OEM system-bar library's provider of a fragment's bar style (package qb).
package qb

interface BarStyleProvider {
    fun getBarStyle(): BarStyle
}
