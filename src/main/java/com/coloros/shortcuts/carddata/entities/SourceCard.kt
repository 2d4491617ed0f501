/*
 * A BaseCard whose cardId and subCardId both report scid and which is never editable. Equality and
 * hashing combine scid, order, jsonPath and cardOption, so cards with the same scid but a
 * different order differ.
 */
package com.coloros.shortcuts.carddata.entities

import java.util.Objects

class SourceCard : BaseCard() {
    var order: Int = 0
    var scid: Int = 0
    var previewBgSrc: String = ""

    override val subCardId: Int
        get() = scid

    override val cardId: Int
        get() = scid

    override fun equals(other: Any?): Boolean {
        return other is SourceCard
                && scid == other.scid
                && order == other.order
                && jsonPath == other.jsonPath
                && cardOption == other.cardOption
    }

    override fun hashCode(): Int {
        return Objects.hash(scid, order, jsonPath, cardOption)
    }

    override val isEditable: Boolean = false

    companion object
}
