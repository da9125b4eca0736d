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
     * Built once, on first access, from the events of sdkEvent at that moment, so every call to
     * getEvents returns the same list.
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

    /**
     * Wraps the data of a single SIM. The service state and SIM info are created on first use and
     * then reused.
     */
    class ServiceStateSimEventStat(
        private val sdkBridge: SdkDataBridge
    ): SimEventStat<ServiceStateStat> {

        /**
         * Mapped once, on the first getEvent call. It uses the subscription id and cell identity
         * of this same bridge, so all three describe one SIM.
         */
        private val serviceState: ServiceStateStat by lazy {
            ServiceStateStatMapper.toSimServiceStateStat(
                sdkBridge,
                sdkBridge.getSimInfo().getSubscriptionId(),
                sdkBridge.getCellIdentity()
            )
        }


        private val simStat: SimStat by lazy { SdkSimStat(sdkBridge) }
        override fun getEvent(): ServiceStateStat = serviceState

        override fun getDate(): WeplanDate = sdkBridge.date

        override fun getSimInfo(): SimStat = simStat

        override fun toString(): String {
            return sdkBridge.toString()
        }

        class SdkSimStat(private val sdkBridge: SdkDataBridge): SimStat {

            /**
             * Parsed once when the object is built. The other getters read through to the bridge
             * on every call.
             */
            private val simStateStat: SimStateStat =
                SimStateStat.parseFromAndroid(sdkBridge.getSimInfo().getSimState().value)

            override fun getCarrierName(): String {
                return sdkBridge.getSimInfo().getCarrierName()
            }

            override fun getCountryIso(): String {
                return sdkBridge.getSimInfo().getCountryIso()
            }

            override fun getDisplayName(): String {
                return sdkBridge.getSimInfo().getDisplayName()
            }

            override fun getMcc(): Int {
                return sdkBridge.getSimInfo().getMcc()
            }

            override fun getMnc(): Int {
                return sdkBridge.getSimInfo().getMnc()
            }

            override fun getSimState(): SimStateStat {
                return simStateStat
            }

            override fun getSlotIndex(): Int {
                return sdkBridge.getSimInfo().getSlotIndex()
            }

            override fun getSubscriptionId(): Int {
                return sdkBridge.getSimInfo().getSubscriptionId()
            }

            override fun getTintColor(): Int {
                return sdkBridge.getSimInfo().getTintColor()
            }
        }

    }

}
