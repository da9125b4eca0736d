/*
 * Error kinds, each tied to a message string. fromMessage matches by exact, case-sensitive
 * equality and returns UNKNOWN otherwise, e.g. "Aborted" gives ABORTED but "aborted" gives
 * UNKNOWN.
 */
package com.zalrobex.weplansdk

enum class ErrorType(val message: String) {
    UNKNOWN("Unknown"),
    BAD_REQUEST_EXCEPTION("BadRequestException"),
    UNAUTHORIZED("Unauthorized"),
    BAD_NETWORK_COUNTRY_ISO("BadNetworkCountryIso"),
    UNREACHABLE_HOST("UnreachableHost"),
    ABORTED("Aborted"),
    DATA_LIMIT("DataLimit");

    companion object {
        fun fromMessage(error: String): ErrorType {
            return values().firstOrNull { it.message == error } ?: UNKNOWN
        }
    }
}
