/*
 * Plugs IndoorStatAdapter into the stat conversion contract. parse wraps each DeviceSnapshot2
 * without copying it, and fromClazz names the accepted input type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.indoor.IndoorStat

internal class IndoorStatConverter : ModelStatConverter<DeviceSnapshot2, IndoorStat> {
    override fun parse(from: DeviceSnapshot2): IndoorStat = IndoorStatAdapter(from)
    override val fromClazz: Class<DeviceSnapshot2> = DeviceSnapshot2::class.java
}
