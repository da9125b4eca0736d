package com.zalrobex.weplansdk

/**
 * A network devices snapshot as it is synced.
 */
interface DataEventSource : NetworkDeviceSnapshot, SdkInfo2
