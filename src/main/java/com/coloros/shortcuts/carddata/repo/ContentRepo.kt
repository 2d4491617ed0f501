/*
 * Singleton repository that stores Content entries together with the SourceCard objects they hold,
 * and rebuilds that nesting on read. A write stores every content's cards in the source-card table
 * and then the contents. A read loads the contents, fetches all cards through SourceCardRepo and
 * attaches each card whose scid is in a content's cardIdList. Every read and write runs in one
 * transaction.
 */
package com.coloros.shortcuts.carddata.repo

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.SourceCard
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): ContentRepo = sInstance
    }

    private val cardDatabase = CardDbManager.getInstance().database
    private val contentDao = CardDbManager.getInstance().database.getContentDao()
    private val sourceCardDao = CardDbManager.getInstance().database.getSourceCardDao()

    fun insertAll(contentList: List<Content>): List<Int> {
        LogUtils2.logDebug("ContentRepo", "insertAll,contentList,size: ${contentList.size}")
        return cardDatabase.runInTransaction(Callable {
            // Cards from all contents are gathered so they go in with a single DAO call, before
            // the contents that list them.
            val cardList = mutableListOf<SourceCard>()
            contentList.forEach {
                cardList.addAll(it.cardList)
            }
            sourceCardDao.insertAll(cardList)

            // Each DAO result is converted with toInt before it is returned.
            contentDao.insertAll(contentList).map { it.toInt() }
        })
    }

    fun selectAll(): List<Content> {
        LogUtils2.logDebug("ContentRepo", "selectAll: ")
        return cardDatabase.runInTransaction(Callable {
            // Contents come back in ascending order value. Cards are attached in cardIdList order,
            // and ids with no matching card are skipped: for cardIdList [3, 9] with only card 3
            // present, one card is added.
            val allContent = contentDao.selectAll().toMutableList()
                .sortedBy { it.order }

            // This list already excludes type 3 cards unless CardController is loaded, so such ids
            // find no match.
            val allSourceCard = SourceCardRepo.getInstance().selectAll()

            allContent.forEach { content ->
                content.cardIdList.forEach { cardId ->
                    allSourceCard.find { it.scid == cardId }
                        ?.also { content.cardList.add(it) }
                }
            }
            allContent
        })
    }

    suspend fun selectContentById(id: Int): Content {
        return withContext(Dispatchers.IO) {
            LogUtils2.logDebug("ContentRepo", "selectContentById,id:$id")
            cardDatabase.runInTransaction(Callable {
                // The !! throws if no content has this id, and the exception propagates out of the
                // transaction to the caller.
                val content = contentDao.selectContentById(id)!!
                val allSourceCard = SourceCardRepo.getInstance().selectAll()
                content.cardIdList.forEach { cardId ->
                    allSourceCard.find { it.scid == cardId }
                        ?.also { content.cardList.add(it) }
                }

                content
            })
        }
    }

    private object Holder {
        val instance = ContentRepo()
    }
}
