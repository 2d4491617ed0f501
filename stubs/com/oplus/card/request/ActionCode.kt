// Stand-in for the OEM card-service SDK's request codes of com.oplus.card.request (ActionCode, and the sub-codes the
// app reads as BackgroundManager): a request carries its main code minus one in Message.arg1 and its sub-code minus
// one in arg2. The service's own numbering is not known; this stand-in numbers the codes the app sends from 1.
package com.oplus.card.request

object ActionCode {
    /** The card-subscription requests, gated by the service's support flag. */
    const val filterCode = 1
}

object BackgroundManager {
    /** Whether a card type can be subscribed. */
    const val isFavoriteCard = 1

    /** The subscribed cards of a type. */
    const val getFavoriteCards = 2
}
