package com.zalrobex.weplansdk

import android.content.Context
import android.location.LocationManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile

/**
 * What the partner profile allows beyond the SDK's own checks.
 */
internal class SdkRequirements(private val context: Context) {

    companion object {
        const val LOCATION_ALLOW_ALL = "sdk_location_allow_all"
    }

    /**
     * Whether the SDK may start without a location permission: the partner profile or the host's location policy.
     */
    fun areKotlinClassesAvailable(): Boolean = SdkPartnerProfile.isLocationLessInitEnabled ||
            PreferenceDataSourceFactory.createDataSource(context).getBooleanPreference(LOCATION_ALLOW_ALL, false)

    /**
     * Empty (every country allowed) unless the profile limits the countries.
     */
    fun getValidCountries(): List<String> =
        if (SdkPartnerProfile.isCountryIsoListEnabled) SdkPartnerProfile.limitedCountryIsoList else emptyList()

    /**
     * Android O and O_MR1: the profile sets no limit for them.
     */
    fun isValidAndroidOsVersion(): Boolean = true

    /**
     * Whether location is switched on: LocationManager.isLocationEnabled from Pie, the GPS or
     * network provider before.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (OSVersionUtils.isGreaterOrEqualThanPie()) locationManager.isLocationEnabled
        else locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
