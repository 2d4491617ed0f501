package dao

import com.coloros.shortcuts.carddata.entities.Content

/**
 * Access to the Content table.
 */
interface ContentDao {
    fun selectAll(): List<Content>

    fun insertAll(contentList: List<Content>): List<Long>

    fun selectContentById(id: Int): Content?
}
