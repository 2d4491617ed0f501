// Stand-in for the OEM card-service SDK's main request codes (com.oplus.card.request.ActionCode): the
// card-data request code, which CardServiceReqProxy checks against the assistant screen's support flag.
// The values are this stand-in's own; the card-service stand-in answers by the same codes.
package com.oplus.card.request

object ActionCode {
    const val filterCode = 2
}
