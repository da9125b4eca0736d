/*
 * Exposes primary, secondary and tertiary SIM details and a dual-SIM flag on top of a SIM
 * subscription provider.
 */
package com.zalrobex.weplansdk

interface DualSimInfo : SimSubscriptionProvider<SimInfo> {

    fun getPrimarySim(): SimInfo
    fun getSecondarySim(): SimInfo
    fun getTertiarySim(): SimInfo
    fun isDualSim(): Boolean

    object DualSimInfoHelper {
        /**
         * The default SIM is whatever getSecondarySim returns.
         */
        fun getDefaultSim(dualSimInfo: DualSimInfo): SimInfo? {
            return dualSimInfo.getSecondarySim()
        }
    }
}
