/*
 * Groups play items under an id, hashing their play URLs once at construction.
 */
package com.oplus.shortcuts.lab.model.bean

import app.content.PlayEncryptionUtil

data class PlayBeanModel(val playId: String, val playBeans: List<PlayBean>) {
    val playHash: String = generatePlayHash()

    private fun generatePlayHash(): String {
        // URLs are joined with no separator, so "ab","c" and "a","bc" give the same input.
        return PlayEncryptionUtil.getSHA256Str(playBeans.joinToString("") { it.playUrl })
    }
}
