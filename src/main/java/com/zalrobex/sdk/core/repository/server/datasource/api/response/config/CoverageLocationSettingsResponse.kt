/*
 * Holds the server's location settings for two states, one block under "coverage" and one under
 * "noCoverage", read from JSON by Gson and handed to the SDK through the CoverageSettingsSource
 * and LocationSettings interfaces. Each block keeps the raw JSON values in annotated fields and
 * exposes them through overriding getters, so callers never see the wire names. Every raw field
 * starts from a default, so a block or key absent from the response keeps that default as long as
 * Gson builds the object through its no-argument constructor.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.config

import com.zalrobex.weplansdk.CoverageSettingsSource
import com.zalrobex.weplansdk.LocationSettings
import com.zalrobex.weplansdk.LocationSettingsDefaults
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CoverageLocationSettingsResponse: CoverageSettingsSource {

    @SerializedName("coverage") @Expose
    val coverage: LocationResponseSettings = LocationResponseSettings()
    override val coverageLocationSettings: LocationSettings
        get() = coverage

    @SerializedName("noCoverage") @Expose
    val noCoverage: LocationResponseSettings = LocationResponseSettings()
    override val noCoverageLocationSettings: LocationSettings
        get() = noCoverage


    class LocationResponseSettings: LocationSettings {

        /**
         * Priority travels as an integer index, and the getter below turns it back into a
         * LocationPriority with fromIndex. The default is the index of NoPower.
         */
        @SerializedName("priority") @Expose
        val rawLocationPriority = LocationPriority.NoPower.toIndex()
        override val priority: LocationPriority
            get() = LocationPriority.fromIndex(rawLocationPriority)

        @SerializedName("interval") @Expose
        val interval = LocationSettingsDefaults.interval
        override val intervalInMillis: Long
            get() = interval

        @SerializedName("minInterval") @Expose
        val minInterval = LocationSettingsDefaults.minInterval
        override val minIntervalInMillis: Long
            get() = minInterval

        @SerializedName("maxWaitTime") @Expose
        val maxWait = LocationSettingsDefaults.maxWaitTime
        override val maxWaitTime: Long
            get() = maxWait

        @SerializedName("expirationDuration") @Expose
        val rawExpirationDurationInMillis = LocationSettingsDefaults.expiration
        override val expirationDurationInMillis: Long
            get() = rawExpirationDurationInMillis

        @SerializedName("sdkInterval") @Expose
        val sdkInterval = LocationSettingsDefaults.sdkInterval
        override val sdkIntervalInMillis: Long
            get() = sdkInterval

        @SerializedName("maxEvents") @Expose
        val rawMaxEvents = LocationSettingsDefaults.maxEvents
        override val maxEvents: Int
            get() = rawMaxEvents
        
        override fun areEventsUnlimited(): Boolean {
            return super.areEventsUnlimited()
        }

    }

}
