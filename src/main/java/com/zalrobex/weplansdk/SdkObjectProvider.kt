package com.zalrobex.weplansdk

/**
 * Supplies an instance of a DeviceInfo subtype through get.
 */
interface SdkObjectProvider<T: DeviceInfo> {

    fun get(): T
}
