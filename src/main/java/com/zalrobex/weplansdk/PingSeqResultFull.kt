/*
 * Holds one ping reply whose line named both a host and an ip, with its size, sequence, ttl and
 * time.
 */
package com.zalrobex.weplansdk

internal class PingSeqResultFull(
    override val size: Int,
    override val url: String,
    override val ip: String,
    override val sequence: Int,
    override val ttl: Int,
    override val time: Double
) : PingReport.PingResponse
