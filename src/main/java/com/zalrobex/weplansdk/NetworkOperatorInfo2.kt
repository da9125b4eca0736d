/*
 * Describes network and SIM operator details and derives numeric country and network codes from
 * the operator strings.
 */
package com.zalrobex.weplansdk

interface NetworkOperatorInfo2 {
    val networkCountryIso: String
    val networkOperator: String
    val networkOperatorName: String
    val simOperator: String
    val simOperatorName: String
    val simCountryIso: String
    /**
     * Codes are derived only when the string is longer than three characters, so a three-character
     * string gives null. For example, "21407" gives mcc 214, and the same split gives mnc 7.
     */
    val mcc: Int?
        get() = if (networkOperator.length > 3) networkOperator.substring(
            0,
            3
        ).toInt() else null
    val mnc: Int?
        get() = if (networkOperator.length > 3) networkOperator.substring(
            3
        ).toInt() else null
    val carrier: SubscriptionType
    val simMcc: Int?
        get() = if (simOperator.length > 3) simOperator.substring(0, 3)
            .toInt() else null
    val simMnc: Int?
        get() = if (simOperator.length > 3) simOperator.substring(3)
            .toInt() else null
}
