/*
 * Holds the parsed card list with its md5 and turns cards into Content sections, one section per
 * card type. Both converters sort by type then id, group by type, and take each section's type
 * from the first card's cardOption. When that type is 1 to 5 and the title is empty, the title is
 * filled from string resources. Sections whose first card has no cardType keep Content's default
 * title and type.
 */
package com.coloros.shortcuts.cardweb.allcards

import com.coloros.shortcuts.R.string as AppStrings
import cards.mapper.toSourceCard
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.cardweb.content.bean.CardEntity
import com.google.gson.annotations.SerializedName

data class AllCardsResponseData(
    @SerializedName("md5") val md5: String = "",
    @SerializedName("cards") val cards: List<CardEntity> = listOf()
) {
    /**
     * Only fills an empty title; types outside 1 to 5 leave it unchanged.
     */
    private fun setSortTitle(content: Content, type: Int) {
        if (content.title.isEmpty()) {
            when (type) {
                1 ->
                    content.title = ResourceUtil.getStringFromAny(AppStrings.quick_function)

                2 ->
                    content.title = ResourceUtil.getStringFromAny(AppStrings.aggregation_function)

                3 ->
                    content.title = ResourceUtil.getStringFromAny(CardStringResources.clock_series)

                4 ->
                    content.title = ResourceUtil.getStringFromAny(CardStringResources.photo_series)

                5 ->
                    content.title = ResourceUtil.getStringFromAny(CardStringResources.text_series)
            }
        }
    }

    fun convertCardEntityToContent(cardEntityList: List<CardEntity>): List<Content> {
        val contentList = mutableListOf<Content>()
        // Sorting before groupBy keeps sections in ascending type order, because groupBy keeps
        // keys in first-seen order; for example, types 3, 1, 3 give section 1 and then section 3,
        // each sorted by cardId.
        cardEntityList.sortedWith(compareBy(
            { entity -> entity.type },
            { entity -> entity.cardId }
        ))
            .groupBy {
                it.type
            }
            .forEach { (_, list) ->
                val content = Content()
                val sourceCardList =
                    mutableListOf<SourceCard>().apply { list.forEach { add(it.toSourceCard()) } }
                sourceCardList.takeIf { it.isNotEmpty() }?.let {
                    // The section type comes from the first converted card's cardOption, not from
                    // the CardEntity type used for grouping.
                    it[0].cardOption?.cardType?.let { type ->
                        setSortTitle(content, type)
                        content.type = type
                    }
                }
                content.cardList = sourceCardList
                contentList.add(content)
            }
        return contentList
    }

    fun convertSourceCardToContentList(sourceCardList: List<SourceCard>): List<Content> {
        val contentList = mutableListOf<Content>()
        // A null cardType sorts before every non-null one under compareBy, so cards without an
        // option form the first section, which gets no title or type.
        sourceCardList.sortedWith(compareBy(
            { card -> card.cardOption?.cardType },
            { card -> card.scid }
        ))
            .groupBy {
                it.cardOption?.cardType
            }
            .forEach { (_, list) ->
                val content = Content()
                val sourceCards = mutableListOf<SourceCard>().apply { addAll(list) }
                sourceCards.takeIf { it.isNotEmpty() }?.let {
                    it[0].cardOption?.cardType?.let { type ->
                        setSortTitle(content, type)
                        content.type = type
                    }
                }
                content.cardList = sourceCards
                contentList.add(content)
            }
        return contentList
    }
}
