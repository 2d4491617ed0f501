/*
 * Reads all rows or one by id, and insertAll returns a list of Long.
 */
package dao

import com.coloros.shortcuts.carddata.entities.SourceCard

/**
 * Access to the SourceCard table.
 */
interface SourceCardDao {
    fun selectAll(): List<SourceCard>

    fun insertAll(sourceCardList: List<SourceCard?>): List<Long>

    fun findById(id: Int): SourceCard?
}
