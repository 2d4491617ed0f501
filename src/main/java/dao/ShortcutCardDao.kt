package dao

import com.coloros.shortcuts.carddata.entities.GridCellInfo

/**
 * Access to the ShortcutCard table. A row is held in GridCellInfo, keyed by columnIndex
 * (the shortcutId column).
 */
interface ShortcutCardDao {
    fun updateAll(shortcutCards: List<GridCellInfo?>): Int

    fun deleteByShortcutIds(shortcutIds: List<Int?>): Int

    fun selectByShortcutId(id: Int): GridCellInfo?

    fun update(shortcutCard: GridCellInfo): Int

    fun insert(shortcutCard: GridCellInfo): Long

    fun findByShortcutIds(shortcutIds: List<Int?>): List<GridCellInfo?>

    fun selectAll(): List<GridCellInfo?>
}
