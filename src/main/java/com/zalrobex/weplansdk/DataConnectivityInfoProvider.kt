/*
 * Publishes the active data connection (transport plus capabilities) as an event source.
 * startMonitoring registers one tracker for each of cellular, wifi and ethernet with the hardware
 * repository. Each tracker writes its own entry into the shared dataByTransport map. It then
 * recomputes the active entry as the first non-unknown value and publishes it when it differs from
 * the last published data. Trackers reach the provider's map, findActiveData and publishStatus
 * directly, so all state lives in the provider.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.weplansdk.ConnectivityInfo.NetworkCapabilities2
import com.zalrobex.weplansdk.ConnectivityInfo.UnknownConnectivityInfo

internal class DataConnectivityInfoProvider(private val context: Context) :
    AbstractEventSource<ConnectivityInfo>() {

    /**
     * Plain class with no equals override, so two instances with identical transport and
     * capabilities still compare unequal.
     */
    private class DataConnectivityInfo(
        override val transport: TransportType,
        override val capabilities: NetworkCapabilities2
    ) : ConnectivityInfo {

        override fun toString(): String {

            return """
                ConnectivityInfo: 
                 - Transport: $transport
                 - DownStreamBandwidth: ${capabilities.downstreamBandwidth}, UpStreamBandwidth: ${capabilities.upstreamBandwidth}
                 - Capabilities: [${capabilities.subscriptions.joinToString { it.name }}]""".trimIndent()
        }
    }

    private val transports = listOf(
        TransportType.Cellular,
        TransportType.Wifi,
        TransportType.Ethernet
    )

    /**
     * Resolved on first use, so building the provider does not touch the repository.
     */
    private val connectivityRepositoryLazy =
        lazy { context.repositoryProvider().getHardwareRepository() }

    private val connectivityRepository: ConnectivityTracker get() = connectivityRepositoryLazy.value

    private val capabilityListeners = mutableListOf<ConnectivityListener>()

    private fun createTracker(
        transport: TransportType,
        currentDataConnectivityInfo: ConnectivityInfo?
    ) =
        TransportConnectivityTracker(
            transport,
            currentDataConnectivityInfo,
            this
        )

    /**
     * One entry per tracked transport. Entries are never null: a missing connection is stored as
     * UnknownConnectivityInfo.
     */
    private val dataByTransport = HashMap<TransportType, ConnectivityInfo>()

    override val source: SdkEventType = SdkEventType.DataConnectivityInfo

    /**
     * Reads the repository's live state instead of dataByTransport, so it can differ from what the
     * trackers last published.
     */
    override fun getCurrentData(): ConnectivityInfo = connectivityRepository.connectivityState

    init {
        // Every transport starts unknown, so findActiveData returns null until some tracker stores
        // real data.
        transports.forEach { dataByTransport[it] = UnknownConnectivityInfo }
    }

    override fun startMonitoring() {
        // One snapshot is shared by all trackers, so only the tracker whose transport matches it
        // starts with known capabilities.
        val currentDataConnectivityInfo = connectivityRepository.connectivityState

        transports.forEach {
            val capabilityTracker = createTracker(it, currentDataConnectivityInfo)
            connectivityRepository.listen(capabilityTracker, it)
            capabilityListeners.add(capabilityTracker)
        }
    }

    override fun stopMonitoring() {
        capabilityListeners.forEach { connectivityRepository.addListener(it) }
        // Clearing the list means a later startMonitoring builds fresh trackers instead of adding
        // duplicates.
        capabilityListeners.clear()
    }

    private fun findActiveData(): ConnectivityInfo? {
        // Iterates a HashMap, whose order is not the order of transports, so if two transports
        // hold data either may be chosen.
        return dataByTransport.values.find {
            it != UnknownConnectivityInfo
        }
    }

    private class TransportConnectivityTracker(
        private val transport: TransportType,
        private val currentDataConnectivityInfo: ConnectivityInfo?,
        private val provider: DataConnectivityInfoProvider
    ) : ConnectivityListener {
        private var available: Boolean = false

        /**
         * Seeded only when the snapshot's transport equals this tracker's. available is still
         * false, so nothing is published until availability turns true.
         */
        private var capabilities: NetworkCapabilities2? =
            if (transport == currentDataConnectivityInfo?.transport) currentDataConnectivityInfo?.capabilities else null

        override fun onAvailabilityChanged(available: Boolean) {
            this.available = available

            if (!available) {
                // Dropping capabilities on loss makes createData return null, so this transport's
                // entry goes back to unknown.
                capabilities = null
            }

            updateData()
        }

        override fun onDataConnectivityCapabilities(dataConnectivityCapabilities: NetworkCapabilities2) {
            val previous = capabilities

            // A null previous value counts as a change, so the first capabilities received always
            // trigger an update once available.
            val isEquals = previous?.isEquivalent(dataConnectivityCapabilities) ?: false

            // Stored even while unavailable, so a later onAvailabilityChanged(true) publishes
            // them.
            capabilities = dataConnectivityCapabilities

            if (!available) {
                // Do nothing
                return
            }

            if (!isEquals) {
                updateData()
            }
        }

        private fun updateData() {
            val data = createData(available, capabilities)
            provider.dataByTransport[transport] = data ?: UnknownConnectivityInfo

            val active = provider.findActiveData() ?: UnknownConnectivityInfo
            val current = provider.getData()

            // Compared with the last published value. Because DataConnectivityInfo uses reference
            // equality, every update that yields new data republishes, even when the values are
            // unchanged.
            if (current != active) {
                provider.publishStatus(active)
            }
        }

        private fun createData(
            available: Boolean,
            capabilities: NetworkCapabilities2?
        ): DataConnectivityInfo? {

            // Returns data only when capabilities are known and the transport is available.
            // Otherwise it returns null.
            return capabilities?.let {
                return if (available) {
                    DataConnectivityInfo(transport, it)
                } else null
            }
        }
    }

}
