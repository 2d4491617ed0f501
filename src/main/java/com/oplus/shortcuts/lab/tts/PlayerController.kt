/*
 * Gives the player the current news topic by using currentIndex to pick from the topic list held
 * in NewsDataRepository.
 */
package com.oplus.shortcuts.lab.tts

import com.oplus.shortcuts.lab.repo.NewsDataRepository
import com.oplus.shortcuts.news.board.NewsTopic
import com.oplus.shortcuts.news.board.NewsTopicSum
import com.oplus.shortcuts.player.common.PlayState
import logging.Logger

object PlayerController {

    /**
     * Starts at -1, which means no topic is selected, and only this object can change it.
     */
    var currentIndex: Int = -1
        private set

    private var state: PlayState = PlayState.PLAY_STATE_UNKNOWN

    fun getTopicSum(): NewsTopicSum? {
        return NewsDataRepository.getNewsTopicSum()
    }

    fun getCurrentTopic(): NewsTopic? {
        Logger.debug("Player", "currentIndex:$currentIndex")
        if (currentIndex < 0) {
            return null
        }
        // Returns null when there is no topic sum, no topic list, or the index is past the end of
        // the list.
        return getTopicSum()?.topics?.takeIf { currentIndex < it.size }?.get(currentIndex)
    }
}
