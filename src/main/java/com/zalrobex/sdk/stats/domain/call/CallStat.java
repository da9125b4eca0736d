/*
 * Read-only view of one recorded call, as handed out by CallStatsRepository. The network and the
 * cell are each captured twice, at the start and at the end of the call, so the two can be
 * compared. The total duration is reported separately from the offhook time.
 */
package com.zalrobex.sdk.stats.domain.call;

import com.zalrobex.sdk.stats.domain.cell.CellStat;
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat;
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat;
import com.zalrobex.sdk.stats.domain.model.ConnectionStat;
import com.zalrobex.sdk.stats.domain.model.MobilityStat;
import com.zalrobex.sdk.stats.domain.model.NetworkStat;
import com.zalrobex.sdk.stats.domain.model.TimeDuration;
import com.zalrobex.utils.date.WeplanDate;

/**
 * One phone call: its kind, durations, and the network and cell at its start and end.
 */
public interface CallStat {
    WeplanDate getDate();

    ConnectionStat getConnection();

    String getPhoneNumber();

    PhoneCallStatType getType();

    CallStatType getCallType();

    TimeDuration getTotalDuration();

    boolean hasCsfb();

    TimeDuration getOffhookTime();

    MobilityStat getMobility();

    NetworkStat getNetworkStart();

    CellStat<CellIdentityStat, CellSignalStat> getCellStart();

    NetworkStat getNetworkEnd();

    CellStat<CellIdentityStat, CellSignalStat> getCellEnd();
}
