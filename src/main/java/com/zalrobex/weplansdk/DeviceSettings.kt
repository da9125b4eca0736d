/*
 * Joins AppHostStats and DeviceCellStatus into one type without adding any members.
 */
package com.zalrobex.weplansdk

interface DeviceSettings : AppHostStats, DeviceCellStatus
