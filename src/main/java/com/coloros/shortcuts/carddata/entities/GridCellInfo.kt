/*
 * Layout record for one grid cell, serialized by Gson under single-letter keys, whose equality
 * depends on position and mode only.
 */
package com.coloros.shortcuts.carddata.entities

import cardmodel.CardInfo
import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * 一个网格单元的布局描述，按 JSON 序列化。
 *
 * 各字段语义：
 * - [labels]  卡片标签集合。
 * - [spanCount] 占用列数。
 * - [columnIndex] 所在列。
 * - [rowIndex] 所在行。
 * - [mode] 卡片模式 [CardInfo]。
 */
class GridCellInfo {

    companion object {
    }

    @SerializedName(value = "a")
    var labels: MutableSet<String> = mutableSetOf()

    @SerializedName(value = "b")
    var spanCount: Int = -1

    @SerializedName(value = "c")
    var columnIndex: Int = -1

    @SerializedName(value = "d")
    var rowIndex: Int = 0

    @SerializedName(value = "e")
    var mode: CardInfo? = null

    /**
     * Labels and spanCount are ignored, so two cells at the same column and row with the same mode
     * are equal even if their spans differ, and sets or maps keyed on cells merge them.
     */
    override fun equals(other: Any?): Boolean {
        return other is GridCellInfo && other.columnIndex == columnIndex
                && other.rowIndex == rowIndex && other.mode == mode
    }

    /**
     * Hashes exactly the three fields equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int = Objects.hash(columnIndex, rowIndex, mode)
}
