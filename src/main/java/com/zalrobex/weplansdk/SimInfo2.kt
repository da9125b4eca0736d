/*
 * Describes one SIM subscription's identifiers and carrier data, and derives simId from them.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

interface SimInfo2 {
    val mcc: Int
    val mnc: Int
    val countryIso: String
    val carrierName: String
    val subscriptionId: Int
    val displayName: String
    val iccId: String
    val simId: String
        get() {
            // From Android R onward the subscription id is always used. Earlier versions prefer a
            // non-empty iccId and fall back to the id; for example, a blank iccId with
            // subscriptionId 3 gives "3".
            if (OSVersionUtils.isGreaterOrEqualThanR()) {
                return subscriptionId.toString()
            }
            return iccId.takeIf { it.isNotEmpty() } ?: subscriptionId.toString()
        }

}
