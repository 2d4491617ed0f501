/*
 * Turns a shortcut set into the popular screen's card list: it sets up the set, gives each
 * instruction card a style from its type, then publishes a header carrying the set's name followed
 * by the cards.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import com.coloros.shortcuts.framework.model.DiscoveryModel
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import com.coloros.shortcuts.ui.discovery.model.HeaderModel
import com.coloros.shortcuts.ui.discovery.shortcutset.BaseShortcutSetViewModel

class PopularViewModel : BaseShortcutSetViewModel() {

    override fun bindShortcutSet(shortcutSet: ShortcutSetModel) {
        setupShortcutSet(shortcutSet)

        // pick the display style of each card from its type
        shortcutSet.instructionCards.forEach { card ->
            if (card.type == 2) {
                // Cards whose type is neither 1 nor 2 keep whatever style they already had.
                card.style = 9
            } else if (card.type == 1) {
                card.style = 10
            }
        }

        val cardList = arrayListOf<DiscoveryModel>()
        HeaderModel().let {
            it.name = shortcutSet.name
            cardList.add(it)
        }
        cardList.addAll(shortcutSet.instructionCards)
        // Assigning a new list replaces the old one, so the header is always at index 0 and the
        // cards follow in set order.
        getCardList().value = cardList
    }
}
