/*
 * Builds snapshots from a shared data-source object and sends them to registered listeners, each
 * with this producer's subscription. emitSnapshot takes a fresh context snapshot, tags it with the
 * last trigger set, passes it to a factory the caller supplies, and notifies every listener with
 * the result. The trigger starts as Unknown and keeps whatever setTrigger last stored.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

abstract class SnapshotProducer<SNAPSHOT : CellEventSource>(
    private val subscription: SdkSubscription,
    repositoryProvider: RepositoryProvider,
    eventDetectorProvider: EventHub,
    telephonyRepository: TelephonyRepository,
    private val eventualDataRepository: SdkDataSources = SdkDataSources(
        repositoryProvider,
        eventDetectorProvider,
        telephonyRepository,
        subscription
    )
) : Subscriber<SNAPSHOT> {
    private var trigger = Trigger.Unknown
    private val listeners = mutableListOf<SnapshotListener2<SNAPSHOT>>()

    override fun addSnapshotListener(snapshotListener: SnapshotListener2<SNAPSHOT>) {
        // A duplicate registration is ignored, so each listener gets each snapshot once.
        if (!listeners.contains(snapshotListener)) {
            listeners.add(snapshotListener)
        }
    }

    open fun isReady(): Boolean {
        return eventualDataRepository.isLocalModeAllowed()
    }

    fun notifyListeners(snapshot: SNAPSHOT) {
        listeners.forEach {
            it.onSnapshot(snapshot, subscription)
        }
    }

    fun emitSnapshot(getSnapshot: (CellEventSource) -> (SNAPSHOT)) {
        notifyListeners(getSnapshot(TriggerSnapshot(trigger, eventualDataRepository.createSnapshot())))
    }

    override fun setTrigger(trigger: Trigger) {
        this.trigger = trigger
    }

    fun getSnapshot2(): ContextSnapshot {
        return eventualDataRepository.createSnapshot()
    }


    open fun getEventualState(): NetworkGeneration {
        return eventualDataRepository.getNetworkType()
    }

    /**
     * Delegates all ContextSnapshot members to the wrapped snapshot and adds only the trigger.
     */
    private class TriggerSnapshot(
        override val trigger: Trigger,
        private val snapshot: ContextSnapshot
    ): CellEventSource, ContextSnapshot by snapshot

}
