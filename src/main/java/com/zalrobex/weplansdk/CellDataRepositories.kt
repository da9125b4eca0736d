/*
 * Exposes two optional repositories, either of which may be null.
 */
package com.zalrobex.weplansdk

interface CellDataRepositories {
    val primaryRepository: WifiPerformanceStats?
    val secondaryRepository: ThroughputMetrics?
}
