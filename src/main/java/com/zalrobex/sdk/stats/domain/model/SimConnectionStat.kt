/*
 * Operator codes and names for the SIM and for the network it is on. Unknown answers an empty
 * string for all four.
 */
package com.zalrobex.sdk.stats.domain.model

interface SimConnectionStat {
    val simOperator: String
    val simOperatorName: String
    val networkOperator: String
    val networkOperatorName: String

    object Unknown : SimConnectionStat {
        override val simOperator: String = ""
        override val simOperatorName: String = ""
        override val networkOperator: String = ""
        override val networkOperatorName: String = ""
    }
}
