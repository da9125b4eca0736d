/*
 * Deprecated subtype of the app throughput stat that adds no members.
 */
package com.zalrobex.sdk.stats.domain.throughput

@Deprecated("")
interface LegacyAppThroughputStat: AppThroughputStat
