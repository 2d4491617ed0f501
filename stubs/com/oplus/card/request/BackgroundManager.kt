// Stand-in for the OEM card-service SDK's sub codes of a card-data request
// (com.oplus.card.request.BackgroundManager): "does this card type support subscribing" and "which cards
// of this type are subscribed". The values are this stand-in's own.
package com.oplus.card.request

object BackgroundManager {
    const val isFavoriteCard = 2
    const val getFavoriteCards = 3
}
