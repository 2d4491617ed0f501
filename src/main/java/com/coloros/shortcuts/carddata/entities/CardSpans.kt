package com.coloros.shortcuts.carddata.entities

/**
 * [SourceCard] 的网格占用规则：功能列表卡片 (cardType == 2) 占两列，其余卡片占一列。
 */

/** 单张卡片占用的网格列数。 */
fun spanOf(card: SourceCard): Int = if (card.cardOption?.cardType == 2) 2 else 1

/** 所有卡片占用的网格列数之和。 */
fun totalSpan(cards: List<SourceCard>): Int = cards.sumOf { spanOf(it) }
