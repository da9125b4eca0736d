package com.zalrobex.sdk.stats.domain.indoor;

import androidx.annotation.Nullable;

import com.zalrobex.sdk.stats.domain.model.ConnectionStat;
import com.zalrobex.sdk.stats.domain.model.CoverageStat;
import com.zalrobex.sdk.stats.domain.model.LocationStat;
import com.zalrobex.sdk.stats.domain.model.MobilityStat;
import com.zalrobex.sdk.stats.domain.model.RingerModeStat;
import com.zalrobex.sdk.stats.domain.model.ScreenStat;
import com.zalrobex.utils.date.WeplanDate;

/**
 * The device state behind an indoor or outdoor guess: connection, coverage, screen, mobility,
 * location, Wi-Fi and cell data availability and ringer mode.
 */
public interface IndoorStat {
    WeplanDate getDate();

    ConnectionStat getConnection();

    CoverageStat getCoverage();

    ScreenStat getScreenStat();

    MobilityStat getMobility();

    @Nullable
    LocationStat getLocationStat();

    boolean isWifiDataAvailable();

    boolean isCellDataAvailable();

    RingerModeStat getRingerModeStat();
}
