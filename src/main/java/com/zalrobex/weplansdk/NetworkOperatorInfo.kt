/*
 * A read-only view of one subscription's network and SIM operator identity. mcc and mnc are
 * nullable, so callers must handle their absence.
 */
package com.zalrobex.weplansdk

interface NetworkOperatorInfo {
    val networkCountry: String
    val networkType: RadioNetworkType
    val mcc: Int?
    val mnc: Int?
    val networkOperator: String
    val networkOperatorName: String
    val networkOperatorCode: String
    val simOperator: String
    val simOperatorName: String
    val carrierId: Int
    val subscriptionIndex: Int
}
