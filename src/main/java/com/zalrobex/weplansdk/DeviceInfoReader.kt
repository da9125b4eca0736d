/*
 * Declares getters for an enabled flag, several names and identifiers, and a signal level, which
 * is the only non-nullable value.
 */
package com.zalrobex.weplansdk

interface DeviceInfoReader {

    fun getIsEnabled(): Boolean?
    fun getGroupName(): String?
    fun getCarrierName(): String?
    fun getNetworkName(): String?
    fun getSignalLevel(): Int
    fun getDeviceId(): String?
    fun getPlmn(): String?
    fun getSubscriberId(): String?
    fun getSimSerial(): String?

}
