package com.zalrobex.sdk.stats.domain.cell;

import com.zalrobex.utils.date.WeplanDate;

/**
 * The hourly summary of one cell: the samples' durations added up, with the first time the cell
 * was seen and the time of its location.
 */
public interface CellDataStat extends NetworkCellStat {
    WeplanDate getFirstCellDate();

    WeplanDate getLocationDate();
}
