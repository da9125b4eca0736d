/*
 * Turns each NetworkEvent into an AppDataUsageStat by wrapping it in AppDataUsageStatImpl, which
 * keeps the event and reads from it on access.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.data.AppDataUsageStat

class AppDataUsageStatConverter : ModelStatConverter<NetworkEvent, AppDataUsageStat> {

    override val fromClazz: Class<NetworkEvent> = NetworkEvent::class.java

    override fun parse(from: NetworkEvent): AppDataUsageStat =
        AppDataUsageStatImpl(from)

}
