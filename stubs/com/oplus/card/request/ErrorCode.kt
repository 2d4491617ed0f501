// Stand-in for the OEM card-service SDK's result codes (com.oplus.card.request.ErrorCode): the "code"
// a reply bundle carries, and the codes the client side gives when a request cannot be made or answered.
// The values are this stand-in's own; SUCCESS is 0 as in a reply without failure.
package com.oplus.card.request

enum class ErrorCode(val code: Int) {
    SUCCESS(0),
    NOT_INIT(-1),
    NOT_SUPPORT(-2),
    BIND_SERVICE_EXCEPTION(-3),
    REQ_OVER_LIMITS(-4),
    REQ_TIME_OUT(-5),
    CLIENT_EXCEPTION(-6)
}
