/*
 * Lists the kinds of location group events, each with a string id. Most ids equal the constant
 * name, but StartGroup, ResetGroup and NotifyGroup carry longer ids that end in LocationGroup.
 */
package com.zalrobex.weplansdk

enum class LocationGroupEvent(private val id: String) {
    Unknown("Unknown"),
    Init("Init"),
    BadAccuracy("BadAccuracy"),
    StartGroup("StartLocationGroup"),
    UpdateGroup("UpdateGroup"),
    UpdateSampleLocation("UpdateSampleLocation"),
    UpdateMinDistance("UpdateMinDistance"),
    UpdateMaxDistance("UpdateMaxDistance"),
    GroupByWifi("GroupByWifi"),
    ResetGroup("ResetLocationGroup"),
    SplitGroup("SplitGroup"),
    NotifyGroup("NotifyLocationGroup"),
    NullLocation("NullLocation"),
    RequestWifi("RequestWifi"),
    UpdateWifi("UpdateWifi");
    companion object
}
