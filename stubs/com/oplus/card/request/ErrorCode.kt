// Stand-in for the OEM card-service SDK's com.oplus.card.request.ErrorCode: the result codes a request to the card
// service ends with. The service's own numbers are not known; this stand-in gives success 0 (also what a reply
// without a code reads as) and each failure its own negative number.
package com.oplus.card.request

enum class ErrorCode(val code: Int) {
    SUCCESS(0),
    CLIENT_EXCEPTION(-1),
    NOT_INIT(-2),
    NOT_SUPPORT(-3),
    BIND_SERVICE_EXCEPTION(-4),
    REQ_OVER_LIMITS(-5),
    REQ_TIME_OUT(-6)
}
