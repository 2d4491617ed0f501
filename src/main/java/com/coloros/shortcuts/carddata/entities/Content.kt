/*
 * Lays a content section's cards out into two display rows, each holding at most span 8 as
 * measured by spanOf and totalSpan. initDiscoveryShowCardList walks cardList and sends cards to
 * row 1 or row 2 by index parity. It falls back to the other row when one is full or at span 7,
 * then joins the rows into discoveryShowCardList. filterCardsByType separately trims or
 * de-duplicates a given list according to the section's type.
 */
package com.coloros.shortcuts.carddata.entities

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.Objects

class Content : BaseAdapterViewType() {
    var contentId: Int = 0
    var contentTypeId: Int = 0
    var order: Int = 0
    var type: Int = 0
    var title: String = ""
    var contentDes: String = ""
    var bigIconUrl: String = ""
    var smallIconUrl: String = ""
    var cardIdList: List<Int> = emptyList()

    var cardList: MutableList<SourceCard> = mutableListOf()

    /**
     * These hold row 1, row 2 and then both rows joined; each layout pass clears and refills these
     * same list objects.
     */
    val discoveryShowCardList1: MutableList<SourceCard> = mutableListOf()
    val discoveryShowCardList2: MutableList<SourceCard> = mutableListOf()
    val discoveryShowCardList: MutableList<SourceCard> = mutableListOf()

    private fun isBothRowsFull() =
        totalSpan(discoveryShowCardList1) == 8 && totalSpan(discoveryShowCardList2) == 8

    private fun isBothRowsNearlyFull() =
        totalSpan(discoveryShowCardList1) == 7 && totalSpan(discoveryShowCardList2) == 7

    /**
     * Even indices try row 1 first and odd ones row 2; a card fits while the row total stays at
     * most 8.
     */
    private fun canFitRow1(i: Int) = i % 2 == 0 && totalSpan(discoveryShowCardList1) + spanOf(cardList[i]) <= 8

    private fun canFitRow2(i: Int) = i % 2 == 1 && totalSpan(discoveryShowCardList2) + spanOf(cardList[i]) <= 8

    private fun replaceSingleCard(
        discoveryCardList: MutableList<SourceCard>,
        singleCards: MutableList<SourceCard>
    ) {
        // For a row at span 7, swaps its last span-1 card for the first queued card. That card is
        // removed from the queue, so the other row cannot take it too.
        if (totalSpan(discoveryCardList) == 7 && singleCards.isNotEmpty()) {
            for (i in discoveryCardList.size - 1 downTo 0) {
                if (spanOf(discoveryCardList[i]) == 1) {
                    discoveryCardList.removeAt(i)
                    discoveryCardList.add(singleCards.removeAt(0))
                    break
                }
            }
        }
    }

    /**
     * Span-1 cards go straight to row 1; any other card is queued in cardList2 for
     * replaceSingleCard.
     */
    private fun placeCardInList(i: Int, cardList2: MutableList<SourceCard>) {
        if (spanOf(cardList[i]) == 1) {
            discoveryShowCardList1.add(cardList[i])
        } else {
            cardList2.add(cardList[i])
        }
    }

    /**
     * Row 1 is at span 7, so it takes only a span-1 card; any other card goes to row 2 if it fits.
     */
    private fun placeCardInRow1(i: Int) {
        if (spanOf(cardList[i]) == 1) {
            discoveryShowCardList1.add(cardList[i])
        } else if (totalSpan(discoveryShowCardList2) + spanOf(cardList[i]) <= 8) {
            discoveryShowCardList2.add(cardList[i])
        }
    }

    private fun placeCardInRow2(i: Int) {
        if (spanOf(cardList[i]) == 1) {
            discoveryShowCardList2.add(cardList[i])
        } else if (totalSpan(discoveryShowCardList1) + spanOf(cardList[i]) <= 8) {
            discoveryShowCardList1.add(cardList[i])
        }
    }

    /** 将卡片分配到两行展示列表 */
    fun initDiscoveryShowCardList() {
        discoveryShowCardList1.clear()
        discoveryShowCardList2.clear()
        discoveryShowCardList.clear()
        val singleCards: MutableList<SourceCard> = mutableListOf()
        for (i in cardList.indices) {
            when {
                // Checked before each card, so iteration stops once both rows reach 8.
                isBothRowsFull() -> {
                    LogUtils2.logDebug("Content", "initDiscoveryShowCardList finish, return")
                    return
                }

                // For example, with spans 4, 4, 4, 4, cards 0 and 2 fill row 1 and cards 1 and 3
                // fill row 2.
                canFitRow1(i) -> {
                    discoveryShowCardList1.add(cardList[i])
                }

                canFitRow2(i) -> {
                    discoveryShowCardList2.add(cardList[i])
                }

                // The card missed its preferred row. It goes to row 2 only if it fits, otherwise
                // it is dropped.
                totalSpan(discoveryShowCardList1) == 8 -> {
                    if (totalSpan(discoveryShowCardList2) + spanOf(cardList[i]) <= 8) {
                        discoveryShowCardList2.add(cardList[i])
                    }
                }

                totalSpan(discoveryShowCardList2) == 8 -> {
                    if (totalSpan(discoveryShowCardList1) + spanOf(cardList[i]) <= 8) {
                        discoveryShowCardList1.add(cardList[i])
                    }
                }

                // Both rows are at 7 and the card fit neither, so placeCardInList queues
                // non-span-1 cards for the swap after the loop.
                isBothRowsNearlyFull() -> {
                    placeCardInList(i, singleCards)
                }

                totalSpan(discoveryShowCardList1) == 7 -> {
                    placeCardInRow1(i)
                }

                totalSpan(discoveryShowCardList2) == 7 -> {
                    placeCardInRow2(i)
                }
            }
        }
        replaceSingleCard(discoveryShowCardList1, singleCards)
        replaceSingleCard(discoveryShowCardList2, singleCards)
        discoveryShowCardList.addAll(discoveryShowCardList1)
        discoveryShowCardList.addAll(discoveryShowCardList2)
    }

    /**
     * Cards, order and cardIdList are ignored, so sections with equal metadata compare equal
     * whatever their cards hold; hashCode uses the same fields.
     */
    override fun equals(other: Any?): Boolean {
        return other is Content
                && contentId == other.contentId
                && title == other.title
                && contentDes == other.contentDes
                && bigIconUrl == other.bigIconUrl
                && smallIconUrl == other.smallIconUrl
                && type == other.type
                && contentTypeId == other.contentTypeId
    }

    /**
     * compareValues puts a null template type before any number.
     */
    private class IdComparator : Comparator<SourceCard> {
        override fun compare(story1: SourceCard, story2: SourceCard): Int {
            val id1: Int? = story1.cardOption?.templateType
            val id2: Int? = story2.cardOption?.templateType
            return compareValues(id1, id2)
        }
    }

    /**
     * 根据内容类型筛选卡片
     * @return [List<SourceCard>]
     */
    fun filterCardsByType(cardList: MutableList<SourceCard>): List<SourceCard> {
        // Type 1 keeps the first five cards and type 2 the first three; other types yield an empty
        // list.
        return when (type) {
            1 -> {
                cardList.take(5)
            }

            2 -> {
                cardList.take(3)
            }

            3, 4, 5 -> {
                // Set.add returns false for a type already seen, so only the first card of each
                // template type survives. For example, types 2, 1, 2, null keep 2, 1, null and
                // sort to null, 1, 2.
                val uniqueTypes = mutableSetOf<Int?>()
                cardList.filter { card ->
                    uniqueTypes.add(card.cardOption?.templateType)
                }.sortedWith(IdComparator())
            }

            else -> {
                emptyList()
            }
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(contentId, title, contentDes, bigIconUrl, smallIconUrl, type, contentTypeId)
    }

    companion object
}
