package cardstore

import dao.CardDao
import dao.CityCodeDao
import dao.CityDao
import dao.ContentDao
import dao.FunctionCategoryDao
import dao.FunctionSpecDao
import dao.ShortcutCardDao
import dao.SourceCardDao

/**
 * The DAOs of card.db, one per table. CardDatabase_Impl builds each on first request.
 */
interface CardDatabaseApi {
    fun getCardDao(): CardDao

    fun getFunctionSpecDao(): FunctionSpecDao

    fun getFunctionCategoryDao(): FunctionCategoryDao

    fun getSourceCardDao(): SourceCardDao

    fun getContentDao(): ContentDao

    fun getCityDao(): CityDao

    fun getCityCodeDao(): CityCodeDao

    fun getShortcutCardDao(): ShortcutCardDao
}
