/*
 * Predicate that formats a minutes-since-midnight string as zero-padded "HH:mm" and compares it
 * with des. For example, "545" becomes "09:05".
 */
package com.coloros.shortcuts.ui.component.type.time

import java.util.Locale

class TimeMatcher(private val des: String) : (String) -> Boolean {
    override fun invoke(timeStr: String): Boolean {
        val i = timeStr.toInt()
        val hour = i / 60
        val min = i % 60
        val formatTime = String.format(Locale.getDefault(), "%02d:%02d", hour, min)
        return formatTime == des
    }
}
