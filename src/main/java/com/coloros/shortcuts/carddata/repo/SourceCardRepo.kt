/*
 * Singleton repository that loads SourceCard rows and links function cards to their FunctionSpec
 * objects. findById and selectAll both load all specs through FunctionSpecRepo inside their
 * transaction and pass them to attachFunctions, which matches specs by id. selectAll also drops
 * type 3 cards unless an injected CardController reports it is loaded. insertAll writes straight
 * to the DAO.
 */
package com.coloros.shortcuts.carddata.repo

import app.KoinComponentHelper as Injector
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.CardDbManager
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import java.util.concurrent.Callable
import app.support.CardController

class SourceCardRepo private constructor() {

    companion object {
        private val sInstance = Holder.instance

        fun getInstance(): SourceCardRepo = sInstance
    }

    private val sourceCardDao = CardDbManager.getInstance().database.getSourceCardDao()
    private val cardDatabase = CardDbManager.getInstance().database

    fun findById(scId: Int): SourceCard? {
        LogUtils2.logDebug("SourceCardRepo", "findById: $scId")
        return cardDatabase.runInTransaction(Callable {
            sourceCardDao
                .findById(scId)
                ?.apply {
                    // Only card types 1 and 2 get specs attached, and attachFunctions acts only on
                    // FunctionCard and FunctionListCard options. Other cards come back unchanged,
                    // and an unknown scId gives null.
                    if (cardOption?.cardType == 1 ||
                        cardOption?.cardType == 2
                    ) {
                        attachFunctions(this, FunctionSpecRepo.getInstance().findAll())
                    }
                }
        })
    }

    fun insertAll(sourceCardList: List<SourceCard>): List<Int> {
        LogUtils2.logDebug("SourceCardRepo", "insertAll: ${sourceCardList.size}")
        return sourceCardDao.insertAll(sourceCardList).map { it.toInt() }
    }

    fun selectAll(): List<SourceCard> {
        LogUtils2.logDebug("SourceCardRepo", "selectAll: ")

        // 是否需要拦截，默认不拦截
        val needIntercept = Injector.injectFactory<CardController>()?.isLoaded() ?: false

        return cardDatabase.runInTransaction(Callable {
            val allSourceCard = sourceCardDao.selectAll()

            // All specs are loaded once and shared by every card, rather than queried per card.
            val allFunctionSpec = FunctionSpecRepo.getInstance().findAll()
            allSourceCard.forEach {
                attachFunctions(it, allFunctionSpec)
            }
            // 如果不需要拦截则过滤掉类型为3的卡片
            allSourceCard.filter { needIntercept || it.cardOption?.cardType != 3 }
        })
    }

    private fun attachFunctions(sourceCard: SourceCard, functionSpecList: List<FunctionSpec>) {
        if (sourceCard.cardOption is CardOption.FunctionCard) {
            val functionCard = sourceCard.cardOption as CardOption.FunctionCard
            // No match sets functionSpec to null, replacing any earlier value.
            val functionSpec = functionSpecList.find { it.id == functionCard.functionId }
            functionCard.functionSpec = functionSpec
        } else if (sourceCard.cardOption is CardOption.FunctionListCard) {
            val functionListCard = sourceCard.cardOption as CardOption.FunctionListCard
            // Specs are appended in functionIds order and unknown ids are skipped: ids [5, 7] with
            // only 5 known add one spec.
            functionListCard.functionIds.forEach { id ->
                functionSpecList.find { it.id == id }
                    ?.also { functionListCard.functionSpecs.add(it) }
            }
        }
    }

    private object Holder {
        val instance = SourceCardRepo()
    }
}
