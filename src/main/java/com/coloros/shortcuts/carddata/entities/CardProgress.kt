/*
 * Mutable holder pairing a current count with a total and a label.
 */
package com.coloros.shortcuts.carddata.entities

class CardProgress {
    companion object

    var total: Int = 0

    var current: Int = 0

    var label: String = ""
}
