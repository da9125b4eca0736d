/*
 * Abstract base that pairs a SignalRangeConfig with a NetworkEventBase, both read-only.
 */
package com.zalrobex.weplansdk

abstract class SnapshotPair(
    val cellSnapshot: SignalRangeConfig,
    val appUsage: NetworkEventBase
)
