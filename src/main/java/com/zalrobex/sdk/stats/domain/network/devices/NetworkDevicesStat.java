package com.zalrobex.sdk.stats.domain.network.devices;

import androidx.annotation.Nullable;

import com.zalrobex.sdk.stats.domain.model.LocationStat;
import com.zalrobex.utils.date.WeplanDate;

/**
 * A scan of the Wi-Fi network the device is on and how many devices share it.
 */
public interface NetworkDevicesStat {
    WeplanDate getDate();

    String getSsid();

    String getBssid();

    String getIp();

    int connectedDevicesCount();

    @Nullable
    LocationStat getLocationStat();
}
