/*
 * Describes one version step, from startVersion to endVersion, together with the shortcuts that
 * step contributes.
 */
package shortcut

import com.coloros.shortcuts.framework.db.entity.Shortcut

abstract class Migration(
    val startVersion: Int,
    val endVersion: Int
) {
    abstract val shortcuts: List<Shortcut>

    override fun toString(): String {
        return "Migration[$startVersion->$endVersion]"
    }
}
