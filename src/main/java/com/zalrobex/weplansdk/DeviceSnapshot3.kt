/*
 * Groups the operator, device, SIM and cell data that describe one device state.
 */
package com.zalrobex.weplansdk

interface DeviceSnapshot3 {
    val cellEnvironment: NetworkOperatorInfo2
    val deviceInfo: DeviceInfoRepository
    val simInfo: List<PhoneSubscription>
    val cells: List<CellIdentity2>
}
