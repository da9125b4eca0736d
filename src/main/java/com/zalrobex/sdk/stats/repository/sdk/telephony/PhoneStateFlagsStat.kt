/*
 * Lists the phone state kinds a listener can request; only service state is defined.
 */
package com.zalrobex.sdk.stats.repository.sdk.telephony

enum class PhoneStateFlagsStat {
    ServiceState
}
