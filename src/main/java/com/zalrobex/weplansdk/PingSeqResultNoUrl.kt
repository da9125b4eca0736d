/*
 * Holds one ping reply whose line named only an ip; its url is fixed to an empty string.
 */
package com.zalrobex.weplansdk

internal class PingSeqResultNoUrl(
    override val size: Int,
    override val ip: String,
    override val sequence: Int,
    override val ttl: Int,
    override val time: Double
) : PingReport.PingResponse {
    override val url: String = ""

}
