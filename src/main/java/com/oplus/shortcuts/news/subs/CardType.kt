/*
 * Limits Int card types to five constants: 0 for default news, and 11 to 14 for the stages of a
 * sport match and for major events.
 */
package com.oplus.shortcuts.news.subs

import androidx.annotation.IntDef

@IntDef(
    CardType.NEWS_DEFAULT,
    CardType.SPORT_BEFORE_MATCH,
    CardType.SPORT_IN_MATCH,
    CardType.SPORT_AFTER_MATCH,
    CardType.SPORT_MAJOR_EVENT,
)
/**
 * Runtime retention keeps the annotation readable through reflection, not only in lint checks.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class CardType {
    companion object {
        const val NEWS_DEFAULT = 0

        const val SPORT_BEFORE_MATCH = 11

        const val SPORT_IN_MATCH = 12

        const val SPORT_AFTER_MATCH = 13

        const val SPORT_MAJOR_EVENT = 14
    }
}
