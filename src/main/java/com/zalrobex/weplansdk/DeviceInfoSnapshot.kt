/*
 * Captures device and locale values once, at construction, and returns those stored values from
 * the DeviceInfoReader getters. When anonymous local mode is enabled, every stored value except
 * the platform API level is null. The mode, the location repository and the locale are all read
 * only at construction, so later changes are not seen by an existing instance. Create a new
 * instance to pick up a changed mode or locale.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.profile.SdkPartnerProfile
import java.util.Locale

class DeviceInfoSnapshot(context: Context): DeviceInfoReader {

    /**
     * Read once; switching the mode later does not change values that are already captured.
     */
    private val anonymousLocalModeEnabled = SdkPartnerProfile.isAnonymousLocalModeEnabled()

    /**
     * Obtained even in anonymous mode; its values are then simply not read.
     */
    private val repository = context.repositoryProvider().getLocationRepository2().get()

    /**
     * Set in both modes, so getSignalLevel never returns a blanked value.
     */
    private val sdkVersion = Build.VERSION.SDK_INT
    /**
     * Null in anonymous mode, so callers of getIsEnabled must handle three states: true, false and
     * null.
     */
    private val isRooted = if (anonymousLocalModeEnabled) null else DeviceInfo2.isRooted(context)
    private val deviceId = if (anonymousLocalModeEnabled) null else repository.brand
    private val networkName = if (anonymousLocalModeEnabled) null else repository.manufacturer
    private val subscriberId = if (anonymousLocalModeEnabled) null else repository.androidVersion
    private val groupName = if (anonymousLocalModeEnabled) null else repository.screenResolution
    private val carrierName = if (anonymousLocalModeEnabled) null else repository.model
    private val plmn = if (anonymousLocalModeEnabled) null else repository.deviceIdPrefix
    /**
     * Three-letter ISO 639-2 language code of the default locale at construction, for example
     * "eng"; Locale throws MissingResourceException when no such code exists, which would fail
     * construction.
     */
    private val simSerial = if (anonymousLocalModeEnabled) null else Locale.getDefault().isO3Language

    override fun getIsEnabled(): Boolean? {
        return isRooted
    }

    override fun getGroupName(): String? {
        return groupName
    }

    override fun getCarrierName(): String? {
        return carrierName
    }

    override fun getNetworkName(): String? {
        return networkName
    }

    /**
     * Returns the platform API level captured at construction, for example 33, rather than a value
     * read at call time.
     */
    override fun getSignalLevel(): Int {
        return sdkVersion
    }

    override fun getDeviceId(): String? {
        return deviceId
    }

    override fun getPlmn(): String? {
        return plmn
    }

    override fun getSubscriberId(): String? {
        return subscriberId
    }

    override fun getSimSerial(): String? {
        return simSerial
    }
}
