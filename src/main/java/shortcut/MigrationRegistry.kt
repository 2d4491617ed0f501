/*
 * Indexes migrations by start version and then by end version, and finds a chain of them leading
 * from one version to another. getMigrationPath walks forward from the start version. At each
 * version it takes the registered migration that reaches furthest without passing the end, and it
 * returns null when no chain exists.
 */
package shortcut

import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.TreeMap

internal class MigrationRegistry {
    /**
     * Outer key is the start version. The inner TreeMap keeps end versions sorted, so
     * descendingKeySet tries the furthest target first.
     */
    private val migrationMap = HashMap<Int, TreeMap<Int, Migration>>()

    private fun addMigration(migration: Migration) {
        val startVersion = migration.startVersion
        val endVersion = migration.endVersion
        var innerMap: TreeMap<Int, Migration>? = migrationMap[startVersion]
        if (innerMap == null) {
            innerMap = TreeMap()
            migrationMap.put(startVersion, innerMap)
        }

        // A second migration with the same start and end replaces the first; the replacement is
        // logged as an error.
        val replaced = innerMap.put(endVersion, migration)
        if (replaced != null) {
            LogUtils2.logError("ShortcutPatch", "Overriding migration $replaced with $migration")
        }
    }

    fun addMigrations(vararg migrations: Migration) {
        migrations.forEach { migration ->
            addMigration(migration)
        }
    }

    fun getMigrationPath(start: Int, end: Int): List<Migration>? {
        if (start == end) {
            // Equal versions give an empty path, not null.
            return emptyList()
        }

        return findMigrationPath(ArrayList(), start, end)
    }

    // Greedily takes the migration reaching furthest without passing end
    private fun findMigrationPath(
        result: MutableList<Migration>,
        start: Int,
        end: Int
    ): List<Migration>? {
        var i = start
        // If start is past end, the loop never runs and an empty list is returned.
        while (i < end) {
            // No migration starts at i, so no chain exists. For example, with 1->2, 1->3 and 3->5
            // and an end of 4: 1->3 is taken first, then 5 passes 4, so the result is null without
            // trying 1->2.
            val targetNodes = migrationMap[i] ?: return null

            var found = false
            val entries = targetNodes.descendingKeySet().iterator()
            while (entries.hasNext()) {
                val target: Int = entries.next()

                // Only forward steps that do not overshoot end are accepted.
                if (i + 1 <= target && target <= end) {
                    val migration = targetNodes[target]
                    if (migration != null) {
                        result.add(migration)
                        i = target
                        found = true
                        break
                    }
                }
            }
            if (!found) {
                return null
            }
        }
        return result
    }
}
