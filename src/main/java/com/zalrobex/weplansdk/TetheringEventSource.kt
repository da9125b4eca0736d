/*
 * Publishes tethering status events by registering a callback with a syncable repository on start
 * and removing it on stop.
 */
package com.zalrobex.weplansdk

class TetheringEventSource(
    private val tetheringRepository: SyncableRepository
) : AbstractEventSource<TetheringType>() {

    /**
     * Lazy, so start and stop both pass one identical lambda instance; each call publishes the
     * repository's current tethering status.
     */
    private val callback: () -> Unit by lazy {
        {
            publishStatus(tetheringRepository.tetheringStatus)
        }
    }

    override fun startMonitoring() {
        tetheringRepository.sync(callback)
    }

    override fun stopMonitoring() {
        tetheringRepository.stop(callback)
    }

    override val source: SdkEventType = SdkEventType.Tethering

}
