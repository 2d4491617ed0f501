package provider

import dao.CardDao
import dao.CityCodeDao
import dao.CityDao
import dao.ContentDao
import dao.FunctionCategoryDao
import dao.FunctionSpecDao
import dao.ShortcutCardDao
import dao.SourceCardDao

/**
 * The card.db DAOs as CardDbManager hands them out, each wrapped in its failure-catching proxy.
 */
interface CardDbProvider {
    val cardDao: CardDao

    val cityCodeDao: CityCodeDao

    val cityDao: CityDao

    val contentDao: ContentDao

    val functionCategoryDao: FunctionCategoryDao

    val functionSpecDao: FunctionSpecDao

    val shortcutDao: ShortcutCardDao

    fun getSourceCardDao(): SourceCardDao
}
