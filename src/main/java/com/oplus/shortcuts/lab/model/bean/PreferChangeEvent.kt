/*
 * Event carrying a single boolean that says whether a change happened.
 */
package com.oplus.shortcuts.lab.model.bean

data class PreferChangeEvent(val change: Boolean)
