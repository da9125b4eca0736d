/*
 * Stat repository for network device scans, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.network.devices

import com.zalrobex.sdk.stats.domain.StatRepository

interface NetworkDevicesStatsRepository<out DATA : NetworkDevicesStat> : StatRepository<NetworkDevicesStat, DATA>
