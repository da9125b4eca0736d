/*
 * Stat repository for speed tests, returning the concrete DATA subtype.
 */
package com.zalrobex.sdk.stats.domain.throughput.speedtest

import com.zalrobex.sdk.stats.domain.StatRepository

interface SpeedTestStatRepository<out DATA : SpeedTestStat> : StatRepository<SpeedTestStat, DATA>
