/*
 * Adapts a multi-subscription SDK event into the stats model, giving one service-state stat per
 * subscription entry. Each per-SIM wrapper builds its service state and SIM details lazily from
 * its bridge, and both levels render themselves with the wrapped object's toString.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.sim.SimStat
import com.zalrobex.sdk.stats.domain.sim.SimStateStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.resources.event.SimEventStat
import com.zalrobex.utils.date.WeplanDate

class MultiSimServiceStateStat(
    private val sdkEvent: SubscriptionEvents<SdkDataBridge>
): MultiSimEventStat<ServiceStateStat> {

    /**
     * Built on first access, in the same order as the event's entries; an empty event list gives
     * an empty result.
     */
    private val simEvents: List<SimEventStat<ServiceStateStat>> by lazy {
        sdkEvent.events.map { createSimEvent(it) }
    }

    private fun createSimEvent(bridge: SdkDataBridge): SimEventStat<ServiceStateStat> {
        return ServiceStateSimEventStat(bridge)
    }

    override fun getEvents(): List<SimEventStat<ServiceStateStat>> = simEvents

    override fun toString(): String {
        return sdkEvent.toString()
    }

    class ServiceStateSimEventStat(
        private val sdkBridge: SdkDataBridge
    ): SimEventStat<ServiceStateStat> {

        /**
         * Computed once from the bridge's own subscription id and cell identity, so later reads
         * return the same object.
         */
        private val serviceState: ServiceStateStat by lazy {
            sdkBridge.toSimServiceStateStat(
                sdkBridge.getSdkSubscription().subscriptionId,
                sdkBridge.cellIdentity
            )
        }


        /**
         * Created on the first call to getSimInfo and reused after that.
         */
        private val simStat: SimStat by lazy { SdkSimStat(sdkBridge) }
        override fun getEvent(): ServiceStateStat = serviceState

        override fun getDate(): WeplanDate = sdkBridge.getDate()

        override fun getSimInfo(): SimStat = simStat

        override fun toString(): String {
            return sdkBridge.toString()
        }

        class SdkSimStat(private val sdkBridge: SdkDataBridge): SimStat {

            /**
             * Parsed once at construction, unlike the other fields, which read the bridge's
             * subscription again on every access.
             */
            private val simStateStat: SimStateStat =
                SimStateStat.parseFromAndroid(sdkBridge.getSdkSubscription().simState.androidValue)

            override val carrierName: String
                get() = sdkBridge.getSdkSubscription().carrierName

            override val countryIso: String
                get() = sdkBridge.getSdkSubscription().countryIso

            override val displayName: String
                get() = sdkBridge.getSdkSubscription().displayName

            override val mcc: Int
                get() = sdkBridge.getSdkSubscription().mcc

            override val mnc: Int
                get() = sdkBridge.getSdkSubscription().mnc

            override val simState: SimStateStat
                get() = simStateStat

            override val slotIndex: Int
                get() = sdkBridge.getSdkSubscription().slotIndex

            override val subscriptionId: Int
                get() = sdkBridge.getSdkSubscription().subscriptionId

            override val tintColor: Int
                get() = sdkBridge.getSdkSubscription().tintColor
        }

    }

}
