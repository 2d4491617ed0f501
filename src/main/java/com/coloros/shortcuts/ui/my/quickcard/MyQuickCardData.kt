/*
 * Row model for the quick card list: each row is either a checkable card entry or a category
 * header.
 */
package com.coloros.shortcuts.ui.my.quickcard

import com.coloros.shortcuts.carddata.entities.Card

sealed interface MyQuickCardData {
    data class MyQuickCardDataEntity(val card: Card, var isChecked: Boolean = false) : MyQuickCardData
    data class Category(val categoryName: String) : MyQuickCardData
}
