package com.oplus.shortcuts.news.board

/**
 * Hot tag labels; each one's nonzero value is a distinct bit: 1, 2 or 4.
 */
enum class HotTagEnum(private val tagName: String, val value: Int) {
    NONE("无", 0),
    NEW("新", 1),
    HOT("热", 2),
    POPULAR("爆", 4);

    companion object
}
