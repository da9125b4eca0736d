/*
 * Defines a subscription contract that combines SIM, account and slot data with data-subscription,
 * network-type and activity flags, along with a placeholder implementation filled with neutral
 * values.
 */
package com.zalrobex.weplansdk

import android.graphics.Color
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SdkSubscription : SimInfo, AccountData2, SimSlotInfo {
    val isDataSubscription: Boolean
    val networkType: RadioNetworkType
    val isActive: Boolean

    /**
     * Empty unless an implementation overrides it.
     */
    val simName: String
        get() = ""

    /**
     * Uses -1 for the account, line plan, device, mcc and mnc ids, and unknown coverage, network
     * type and SIM state, yet reports itself as active, as the data subscription and as opted in.
     */
    object EmptySimSubscription : SdkSubscription {
        override val isDataSubscription: Boolean = true
        override fun isEnabled(): Boolean? = null
        override val networkType: RadioNetworkType = RadioNetworkType.Unknown
        override val isActive: Boolean = true
        override val simState: SimState = SimState.Unknown
        /**
         * Recomputed on every access, so two reads can return different times.
         */
        override val creationDate: WeplanDate
            get() = WeplanDateUtils.now()
        override val isOptIn: Boolean = true
        /**
         * Both validity flags are evaluated by the validator on each read, with this object passed
         * in.
         */
        override val isValid: Boolean get() = AccountExtraDataReadable.AccountExtraDataValidator.hasValidRelations(this)
        override val isValidOptIn: Boolean get() = AccountExtraDataReadable.AccountExtraDataValidator.isOptInValid(this)
        override val weplanAccountId: Int = -1
        override val displayName: String = ""
        override val tintColor: Int = Color.BLACK
        override val relationLinePlanId: Int = -1
        override val relationWeplanDeviceId: Int = -1
        override val cellCoverage: CoverageType = CoverageType.COVERAGE_UNKNOWN
        override val networkCoverage: CoverageType = CoverageType.COVERAGE_UNKNOWN
        override val mcc: Int = -1
        override val mnc: Int = -1
        override val carrierName: String = ""
        override val countryIso: String = ""
        override val iccId: String = ""
        override val subscriptionId: Int = 0
        override val slotIndex: Int = 0
    }
}
