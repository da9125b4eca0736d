package com.zalrobex.sdk.stats.domain.sim

interface SimStat {

    val simState: SimStateStat
    /*
    * Human readable name
    * */
    val displayName: String
    val carrierName: String
    val countryIso: String

    val mcc: Int
    val mnc: Int

    /*
    *
    * A SIM slot in the device. Count starts at zero.
    * */
    val slotIndex: Int

    /*
    The Subscription ID. A unique identifier for the subscription within the specific subscription provider.
    * */
    val subscriptionId: Int

    val tintColor: Int

    /**
     * Used when no SIM data exists: empty strings and -1 for every number, so slotIndex -1 cannot
     * be mistaken for slot zero.
     */
    object Unknown: SimStat {
        override val simState: SimStateStat
            get() = SimStateStat.Unknown
        override val displayName: String
            get() = ""
        override val carrierName: String
            get() = ""
        override val countryIso: String
            get() = ""
        override val mcc: Int
            get() = -1
        override val mnc: Int
            get() = -1
        override val slotIndex: Int
            get() = -1
        override val subscriptionId: Int
            get() = -1
        override val tintColor: Int
            get() = -1

    }

}
