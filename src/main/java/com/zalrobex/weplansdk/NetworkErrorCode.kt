/*
 * Maps integer network error codes to named values. The positive codes are flagged as SDK errors
 * and the negative ones are not.
 */
package com.zalrobex.weplansdk

enum class NetworkErrorCode(val code: Int, val isSdkError: Boolean = false) {

    // SDK error codes
    SDK_TIMEOUT(1, true),
    JSON_SERIALIZATION_ERROR(2, true),

    UNKNOWN(-1),
    HOST_LOOKUP(-2),
    UNSUPPORTED_AUTH_SCHEME(-3),
    AUTHENTICATION(-4),
    PROXY_AUTHENTICATION(-5),
    CONNECT(-6),
    IO(-7),
    TIMEOUT(-8),
    REDIRECT_LOOP(-9),
    UNSUPPORTED_SCHEME(-10),
    FAILED_SSL_HANDSHAKE(-11),
    BAD_URL(-12),
    FILE(-13),
    FILE_NOT_FOUND(-14),
    TOO_MANY_REQUESTS(-15),
    UNSAFE_RESOURCE(-16);

    companion object {
        /**
         * Searches all values in order; a code that is not listed, such as 0 or -99, yields
         * UNKNOWN.
         */
        fun fromCode(code: Int): NetworkErrorCode = values()
            .firstOrNull { it.code == code } ?: UNKNOWN
    }
}
