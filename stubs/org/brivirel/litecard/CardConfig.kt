// Stand-in for the lite-card SDK's org.brivirel.litecard.CardConfig: the card paths a lite-card
// provider serves, each mapped to the CardWidget class that renders it. Empty until put.
package org.brivirel.litecard

class CardConfig private constructor() {
    val cardConfigs: MutableMap<String, String> = LinkedHashMap()

    companion object {
        private val instance = CardConfig()

        @JvmStatic
        fun getInstance(): CardConfig = instance
    }
}
