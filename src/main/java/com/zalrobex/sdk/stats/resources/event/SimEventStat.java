package com.zalrobex.sdk.stats.resources.event;

import com.zalrobex.sdk.stats.domain.sim.SimStat;
import com.zalrobex.utils.date.WeplanDate;

/**
 * An event seen on one SIM, with when it was seen.
 */
public interface SimEventStat<T> {
    WeplanDate getDate();

    T getEvent();

    SimStat getSimInfo();
}
