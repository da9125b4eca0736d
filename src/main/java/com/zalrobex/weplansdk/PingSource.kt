package com.zalrobex.weplansdk

/**
 * Fixes the repository's info type to NetworkCellInfo for ping subscriptions.
 */
interface PingSource<PING: CellSubscription>: KpiRepository<PING, NetworkCellInfo> {


}
