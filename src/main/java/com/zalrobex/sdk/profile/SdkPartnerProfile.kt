/*
 * Holds fixed partner settings: every flag returns false, and the default notification is looked
 * up by key on each read.
 */
package com.zalrobex.sdk.profile

internal object SdkPartnerProfile {
    val isLocationLessInitEnabled: Boolean = false
    val defaultNotification: PartnerNotification
        get() = PartnerNotification.get("start")

    fun isAnonymousLocalModeEnabled(): Boolean = false

    val isCountryIsoListEnabled: Boolean = false

    val limitedCountryIsoList: List<String>
        get() = "".split(",")

    val profileName: String = "examplepartner"
}
