package com.zalrobex.weplansdk

/**
 * Supplies an instance of T through get (the device memory, for DeviceStatusProvider).
 */
interface SdkObjectProvider<T> {

    fun get(): T
}
