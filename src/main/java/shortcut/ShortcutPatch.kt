/*
 * Collects the shortcuts to add when moving from one version to another. A Builder registers
 * migrations and sets the from and to versions, both of which default to 0. getUpgradeData then
 * asks the registry for a migration path and concatenates each step's shortcuts in path order.
 */
package shortcut

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.framework.db.entity.Shortcut

/**
 * The diff version tool.
 * To redefine this, you need to use [Builder] to build it.
 */
class ShortcutPatch private constructor(
    private val registry: MigrationRegistry,
    private val fromVersion: Int,
    private val toVersion: Int
) {
    fun getUpgradeData(): List<Shortcut> {
        // Throws IllegalArgumentException when fromVersion is greater than toVersion.
        require(fromVersion <= toVersion) {
            "diff version $fromVersion is greater than new version $toVersion"
        }

        LogUtils2.d(TAG, "getUpgradeData $fromVersion->$toVersion")
        val migrations = registry.getMigrationPath(fromVersion, toVersion)
        LogUtils2.d(TAG, "onUpgrade migrations:$migrations")

        val shortcuts = mutableListOf<Shortcut>()
        // A null path, meaning no chain of migrations, yields an empty list. For example, going
        // from 1 to 3 via 1->2 and 2->3 returns the shortcuts of 1->2 followed by those of 2->3.
        migrations?.forEach { migration ->
            shortcuts.addAll(migration.shortcuts)
        }
        return shortcuts
    }

    class Builder {
        /**
         * Every ShortcutPatch built from this Builder gets this same registry instance.
         */
        private val migrationRegistry = MigrationRegistry()

        /** 指定 ShortcutPatch 的版本。 */
        private var fromVersion = 0

        /** 指定 ShortcutPatch 的目标版本。 */
        private var toVersion = 0

        /**
         * 添加 ShortcutPatch 的更新内容。
         */
        fun addMigrations(vararg migrations: Migration): Builder {
            // Registering the same start and end pair again replaces the earlier migration.
            migrationRegistry.addMigrations(*migrations)
            return this
        }

        /**
         * 设置 ShortcutPatch 要升级到的版本。
         */
        fun setToVersion(toVersion: Int): Builder {
            this.toVersion = toVersion
            return this
        }

        /**
         * 设置 ShortcutPatch 所在的版本号。
         */
        fun setFromVersion(version: Int): Builder {
            fromVersion = version
            return this
        }

        /**
         * 构建一个 ShortcutPatch。
         */
        fun build() = ShortcutPatch(migrationRegistry, fromVersion, toVersion)
    }

    companion object {
        private const val TAG = "ShortcutPatch"
    }
}
