/*
 * Holds packet counts, loss percentage and total time in milliseconds from a ping summary line.
 */
package com.zalrobex.weplansdk

internal class PingTransferStatsImpl(
    override val transmitted: Int,
    override val received: Int,
    override val loss: Double,
    override val time: Int
) : PingReport.PingStats.PacketInfo
