package com.zalrobex.sdk.stats.domain.cell;

import androidx.annotation.Nullable;

import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat;
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat;
import com.zalrobex.sdk.stats.domain.model.CallStatusStat;
import com.zalrobex.sdk.stats.domain.model.ConnectionStat;
import com.zalrobex.sdk.stats.domain.model.LocationStat;
import com.zalrobex.sdk.stats.domain.model.NetworkStat;
import com.zalrobex.sdk.stats.domain.model.TimeDuration;
import com.zalrobex.utils.date.WeplanDate;

/**
 * A sample of the serving cell: the cell, its network and connection, where it was seen and for
 * how long.
 */
public interface NetworkCellStat {
    WeplanDate getDate();

    CellStat<CellIdentityStat, CellSignalStat> getCellStat();

    NetworkStat getNetworkStat();

    ConnectionStat getConnectionStat();

    @Nullable
    LocationStat getLocationStat();

    TimeDuration getDuration();

    CallStatusStat getCallStatus();

    @Nullable
    String getHint();
}
