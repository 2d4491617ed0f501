/*
 * Abstract Room database that also implements CardDatabaseApi; it declares no members itself.
 */
package com.coloros.shortcuts.carddata.database

import androidx.room.RoomDatabase
import cardstore.CardDatabaseApi

abstract class CardDatabase : RoomDatabase(), CardDatabaseApi {
    companion object
}
