/*
 * Read-only, with each instance one bucket keyed by date, stored and read back through
 * CoverageTimeStatRepository. Its duration is a TimeDuration held in milliseconds.
 */
package com.zalrobex.sdk.stats.domain.coverage;

import com.zalrobex.sdk.stats.domain.model.CallStatusStat;
import com.zalrobex.sdk.stats.domain.model.CoverageStat;
import com.zalrobex.sdk.stats.domain.model.NrStateStat;
import com.zalrobex.sdk.stats.domain.model.TimeDuration;
import com.zalrobex.utils.date.WeplanDate;

/**
 * Time spent in one coverage, call status and NR state.
 */
public interface CoverageTimeStat {
    WeplanDate getDate();

    CoverageStat getCoverage();

    CallStatusStat getCallStatus();

    TimeDuration getDuration();

    NrStateStat getNrState();
}
