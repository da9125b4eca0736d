package com.zalrobex.weplansdk

/**
 * How a KPI's data is sent: each item as an event of an array, or the items together as one batch.
 * Unknown sends nothing.
 */
enum class BatchFormat(val readableName: String) {
    AsArrayEvents("AsArrayEvents"),
    AsBatch("AsBatch"),
    Unknown("Unknown")
}
