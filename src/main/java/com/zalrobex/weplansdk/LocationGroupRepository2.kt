package com.zalrobex.weplansdk

/**
 * Stores mobility windows per SIM subscription. deleteById removes groups by their entity ids.
 */
interface LocationGroupRepository2<GROUP: IdentifiableEntity2> : DataSource<GROUP> {
    fun save(locationGroup: MobilityWindow, sdkSubscription: SdkSubscription)
    fun deleteById(idList: List<Int>)
}
