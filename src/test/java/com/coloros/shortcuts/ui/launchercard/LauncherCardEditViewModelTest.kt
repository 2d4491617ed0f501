/*
 * Checks how LauncherCardEditViewModel turns a launcher intent's cardType, cardId and hostId
 * extras into its "&"-joined widgetCode, and how CardTypeMapper maps template ids to card types,
 * with 0 for null.
 */
package com.coloros.shortcuts.ui.launchercard

import android.content.Intent
import app.card.util.CardTypeMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherCardEditViewModelTest {

    /** Launcher extras come as strings or ints; unreadable or missing ones fall back to 0&0&-1. */
    @Test
    fun widgetCodeAndCardTypeFromTheLaunchersExtras() {
        fun code(intent: Intent?) = LauncherCardEditViewModel().apply { init(intent) }.widgetCode
        assertEquals("5&12&3", code(Intent().putExtra("cardType", 5).putExtra("cardId", 12).putExtra("hostId", 3)))
        // The string "x" cannot be read as a number, so the type falls to 0; the string "12" still
        // parses, and the absent hostId gives -1.
        assertEquals("0&12&-1", code(Intent().putExtra("cardType", "x").putExtra("cardId", "12")))
        assertEquals("0&0&-1", code(null))

        assertEquals(1, CardTypeMapper.toCardTypeFromTemplateId(222220086))
        assertEquals(5, CardTypeMapper.toCardTypeFromTemplateId(222220041))
        assertEquals(0, CardTypeMapper.toCardTypeFromTemplateId(null))
    }
}
