package com.zalrobex.weplansdk

/**
 * The service state of one subscription as the telephony repositories read it: data coverage,
 * registration, cell coverage type, subscription id and the serving cell's identity.
 */
interface CellStatusInfo {
    fun isDataAvailable(): Boolean
    fun isRegistered(): Boolean
    fun getCellCoverage(): CoverageType
    fun getSubscriptionId(): Int?
    fun getCellIdentity(): CellIdentity2?
}
