package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat

/**
 * A raw network cell sample as stored, one row per sample.
 */
class NetworkCellStatsEntity : CellStatsEntity<NetworkCellStat>()
