package dao

import com.coloros.shortcuts.carddata.entities.Card

/**
 * Access to the Card table of card.db. CardDaoProxy wraps it and turns failures into defaults.
 */
interface CardDao {
    fun insertAll(cardList: List<Card>): List<Long>

    fun deleteAll(): Int

    fun deleteByIds(ids: List<Int>): Int

    fun selectAllFavorite(): List<Card>

    fun update(card: Card)

    fun insert(card: Card): Long

    fun loadDataByIds(cardIds: List<Int?>): List<Card>

    fun loadDataById(id: Int): Card?
}
