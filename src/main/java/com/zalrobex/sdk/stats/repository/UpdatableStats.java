package com.zalrobex.sdk.stats.repository;

import com.zalrobex.utils.date.WeplanDate;

/**
 * A stored stat that keeps when it was created and last updated, and how many times.
 */
public interface UpdatableStats extends BasicStats {
    WeplanDate getCreationDate();

    WeplanDate getUpdateDate();

    int getUpdateCount();

    WeplanDate getDate();

    void refreshUpdateInfo();
}
