/*
 * Lists the result codes as integers, with OK at 0 and each failure negative, and maps a raw
 * integer back to its constant.
 */
package com.oplus.pantanal.drasaria.adapter.context

enum class ResultCodeE constructor(val value: Int) {

    OK(0),
    TIME_OUT(-1),
    BIND_SERVICE_ERROR(-2),
    SEND_MSG_REMOTE_ERROR(-3),
    SERVICE_DISCONNECTED(-4),
    INVALID_SERVICE_KEY(-5),
    INVALID_API_TYPE(-6),
    INVALID_ARGUMENT(-7),
    ACTIVITY_NOT_FOUND(-8),
    PERMISSION_DENIED(-9),
    CAPABILITY_DEFINITION_NOT_FOUND(-10),
    NOT_SUPPORTED_MESSAGE_TYPE(-11),
    QUERY_FILTER_IS_NULL(-12),
    CONTENT_RESOLVER_CANCELLED(-13),
    BIND_SERVICE_EXCEPTION(-14),
    COMMON_NOT_FOUND(-15),

    API_CALL_INVALID_PARAMS(-16),
    API_QUERY_ERROR(-17),
    PROVIDER_CLIENT_NULL(-18),
    LIGHT_OS_BLOCK(-19),
    OS_15_BLOCK(-20),
    BLACK_LIST_BLOCK(-21),
    TEST_ERROR(-10001),

    ERROR(-10000);

    companion object {
        // Unknown values fall back to ERROR
        fun of(value: Int): ResultCodeE {
            // Searches all 24 constants in order; their values are distinct, so at most one
            // matches. For example, of(-7) gives INVALID_ARGUMENT and of(5) gives ERROR.
            return values().find { it.value == value } ?: ERROR
        }
    }
}
