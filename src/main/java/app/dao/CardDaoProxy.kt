/*
 * Wraps a CardDao and forwards each call unchanged, catching any Exception the delegate throws,
 * logging it, and returning a fallback so the caller carries on. The fallback follows the return
 * type: an empty list for list results, 0 for delete counts, -1 for insert, null for loadDataById,
 * and nothing for update. Only Exception subclasses are caught, so Errors still propagate. An
 * empty list or 0 can mean either no rows or a caught failure.
 */
package app.dao

import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.Card
import dao.CardDao

/**
 * 代理卡片数据访问，捕获异常，防止crash
 */
class CardDaoProxy(private val cardDao: CardDao) : CardDao {

    companion object {
        private const val TAG_NAME = "CardDaoProxy"
    }

    /**
     * Returns from inside the catch, which has the same effect as the returns after the try block
     * in the other methods.
     */
    override fun insertAll(cardList: List<Card>): List<Long> {
        try {
            return cardDao.insertAll(cardList)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "insertAll error :", e)
            return emptyList()
        }
    }

    override fun deleteAll(): Int {
        try {
            return cardDao.deleteAll()
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "deleteAll error :", e)
        }
        return 0
    }

    override fun deleteByIds(ids: List<Int>): Int {
        try {
            return cardDao.deleteByIds(ids)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "delete card list error :", e)
        }
        return 0
    }

    override fun selectAllFavorite(): List<Card> {
        try {
            return cardDao.selectAllFavorite()
        } catch (e: Exception) {
            LogUtils.logException(TAG_NAME, "selectAllFavorite error", e)
        }
        return emptyList()
    }

    override fun update(card: Card) {
        try {
            cardDao.update(card)
        } catch (e: Exception) {
            LogUtils.logException(TAG_NAME, "update error", e)
        }
    }

    /**
     * A failed insert yields -1, whereas ShortcutDaoProxy.insert reports failure as 0L.
     */
    override fun insert(card: Card): Long {
        try {
            return cardDao.insert(card)
        } catch (e: Exception) {
            LogUtils.logException(TAG_NAME, "insert error", e)
        }
        return -1
    }

    /**
     * Null entries in cardIds go to the delegate as they are.
     */
    override fun loadDataByIds(cardIds: List<Int?>): List<Card> {
        try {
            return cardDao.loadDataByIds(cardIds)
        } catch (e: Exception) {
            LogUtils2.logError(TAG_NAME, "loadDataByIds error", e)
        }
        return emptyList()
    }

    override fun loadDataById(id: Int): Card? {
        try {
            return cardDao.loadDataById(id)
        } catch (e: Exception) {
            LogUtils.logException(TAG_NAME, "loadDataById error", e)
        }
        return null
    }
}
