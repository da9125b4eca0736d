/*
 * Declares read-only properties for one cell record, mixing integer identifiers, operator strings,
 * float signal measures and enum-typed fields.
 */
package com.zalrobex.weplansdk

interface CellInfo2 {
    val signal: ReportingMode
    val mcc: Int
    val mnc: Int
    val cid: Int
    val operatorAlpha: String
    val operatorNumeric: String
    val rsrp: Float
    val rsrq: Float
    val pci: Int
    val snr: Float
    val name: String
    val type: SensorType
    val pciValue: Int
}
