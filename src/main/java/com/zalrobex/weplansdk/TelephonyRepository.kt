/*
 * Reads cell data from the device's telephony layer and assembles a cell environment: a primary
 * cell, an optional fallback cell built from a SIM signal and operator codes, and lists of
 * secondary and neighbour cells. CellEnvironmentHelper holds the shared logic as functions that
 * take the repository, so implementations can delegate to it. StatTelephonyRepository wraps a
 * lazily created TelephonyCellDataSource, converts its cells, environment and service-state
 * callbacks into stat-layer types, and keeps one wrapper listener per registered stat listener.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.extension.getNeighbours
import java.util.concurrent.CountDownLatch
import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.repository.sdk.telephony.PhoneStateFlagsStat
import com.zalrobex.sdk.stats.resources.repository.telephony.SdkPhoneListenerStat
import com.zalrobex.sdk.stats.resources.repository.telephony.TelephonyRepositoryStat

interface TelephonyRepository {
    val networkOperatorInfo: NetworkOperatorInfo2
    fun addListener(listener: PhoneStateListener2, phoneStateFlags: List<TelephonyEventKind>)
    fun removeListener(listener: PhoneStateListener2)
    fun getCells(): List<Cell<CellIdentity2, CellSignal2>>
    fun getCells(callback: (List<Cell<CellIdentity2, CellSignal2>>) -> Unit)
    val availableSims: List<CellSignal2>
    val activeSubscription: CoverageType
    fun getCellIdentity(): CellIdentity2?

    fun getCellEnvironment(): CellEnvironment?

    fun getNeighbouringCells(): List<SecondaryCell<CellData, CellSignal>>

    object CellEnvironmentHelper {
        // Returns null only when the list has no best cell and no fallback can be built. The
        // secondary fields of the result depend on the primary cell's type.
        fun getCellEnvironment(repository: TelephonyRepository): CellEnvironment? {
            val cells = repository.getCells()
            val primaryCell = repository.findBestCellOrFallback(cells) ?: return null
            val cellEnvironment = CellEnvironmentImpl(
                primaryCell = primaryCell,
                primaryFallbackCell = repository.fallbackIfNotCellInfo(primaryCell)
            )
            // UNKNOWN, CDMA, GSM, WCDMA and NR get no secondary cells; LTE additionally gets the
            // registered cells with 5G coverage; any other type leaves both lists empty.
            when (primaryCell.type) {
                CellType.UNKNOWN, CellType.CDMA, CellType.GSM, CellType.WCDMA, CellType.NR -> {
                    // Neighbours are the cells whose identity is not valid and that are not
                    // registered.
                    cellEnvironment.setSecondaryCells(
                        secondaryCells = emptyList(),
                        neighbourCells = repository.getUnregisteredCells(cells)
                    )
                }
                CellType.LTE -> {
                    cellEnvironment.setSecondaryCells(
                        secondaryCells = repository.filterCells(cells, CoverageType.COVERAGE_5G, registered = true),
                        neighbourCells = repository.getUnregisteredCells(cells)
                    )
                }
                else -> {
                    // nothing to do
                }
            }
            return cellEnvironment
        }

        // Blocks the calling thread, with no timeout, until the callback has delivered a list; the
        // latch also makes the list assigned in the callback visible to this thread.
        fun getCellsSync(repository: TelephonyRepository): List<Cell<CellIdentity2, CellSignal2>> {
            val latch = CountDownLatch(1)
            var cells = listOf<Cell<CellIdentity2, CellSignal2>>()
            repository.getCells {
                cells = it
                latch.countDown()
            }
            latch.await()
            return cells
        }

        fun getNeighbours(repository: TelephonyRepository): List<SecondaryCell<CellData, CellSignal>> {
            return repository.getCells().getNeighbours()
        }

        // Prefers a cell built from the repository's current identity and the given signal; when
        // there is no identity or the built cell is Cell.Unknown, it falls back to a cell made
        // from the signal and operator codes.
        private fun getFallbackCell(repository: TelephonyRepository, signal: CellSignal2): Cell<CellIdentity2, CellSignal>? {
            val cellIdentity = repository.getCellIdentity()
            var fallbackCell: Cell<CellIdentity2, CellSignal>? = if (cellIdentity != null) {
                Cell.create(cellIdentity, signal)
            } else {
                null
            }

            if (fallbackCell is Cell.Unknown) {
                fallbackCell = createCellFor(repository, signal)
            }

            return fallbackCell ?: createCellFor(repository, signal)
        }

        // Returns the source itself when its identity did not come from CellInfo; when it did,
        // returns a cell built from the active subscription's signal, which can be null.
        private fun TelephonyRepository.fallbackIfNotCellInfo(
            source: Cell<CellIdentity2, CellSignal>
        ): Cell<CellIdentity2, CellSignal>? {
            return source
                .takeIf { isNotCellInfo(it) }
                ?: getFallbackCell()
        }

        // The no-argument getFallbackCell is the extension below, which first needs a SIM signal
        // for the active subscription.
        private fun TelephonyRepository.findBestCellOrFallback(
            cells: List<Cell<CellIdentity2, CellSignal2>>
        ): Cell<CellIdentity2, CellSignal>? {
            return cells.findBestCell() ?: getFallbackCell()
        }

        // A cell counts as unregistered here only if its identity is also not valid.
        private fun TelephonyRepository.getUnregisteredCells(
            cells: List<Cell<CellIdentity2, CellSignal2>>
        ): List<Cell<CellIdentity2, CellSignal2>> {
            return cells.filter { !it.identity.isValid && !it.getConnectionInfo().isRegistered }
        }

        private fun TelephonyRepository.isNotCellInfo(source: Cell<CellIdentity2, CellSignal>): Boolean {
            return source.identity.source != SignalSourceType.CellInfo
        }

        // Keeps cells whose registration flag equals registered and whose type maps to the given
        // coverage type.
        private fun TelephonyRepository.filterCells(
            cells: List<Cell<CellIdentity2, CellSignal2>>,
            coverageType: CoverageType,
            registered: Boolean
        ): List<Cell<CellIdentity2, CellSignal2>> {
            return cells.filter { it.getConnectionInfo().isRegistered == registered && it.type.coverageType == coverageType }
        }

        private fun TelephonyRepository.getFallbackCell(): Cell<CellIdentity2, CellSignal>? {
            // Without a signal for the active subscription no fallback cell is possible, so null
            // is returned.
            val signal: CellSignal2 = getFallbackSignal() ?: return null
            return getFallbackCell(this, signal)
        }

        private fun TelephonyRepository.getFallbackSignal(): CellSignal2? {
            return findSignalByType(type = activeSubscription)
        }

        // Picks the first available SIM signal whose type maps to the given coverage type, or null
        // if none does.
        private fun TelephonyRepository.findSignalByType(type: CoverageType): CellSignal2? {
            return availableSims.find { it.type.coverageType == type }
        }

        // Each operator code prefers the network value, then the SIM value, then 0; for example a
        // null network MCC with a SIM MCC of 5 yields 5, and both null yields 0.
        private fun createCellFor(
            repository: TelephonyRepository,
            signal: CellSignal2
        ): Cell<CellIdentity2, CellSignal>? {
            val networkInfo = repository.networkOperatorInfo
            val mcc = networkInfo.mcc ?: networkInfo.simMcc ?: 0
            val mnc = networkInfo.mnc ?: networkInfo.simMnc ?: 0
            return signal.createCell(
                mcc,
                mnc,
                networkInfo.networkOperatorName
            )
        }
    }

    /**
     * Holds the environment built by getCellEnvironment; the secondary and neighbour lists start
     * empty.
     */
    private class CellEnvironmentImpl(
        override val primaryCell: Cell<CellIdentity2, CellSignal>,
        override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>?
    ) : CellEnvironment {
        override val secondaryCellList = mutableListOf<Cell<CellIdentity2, CellSignal2>>()
        override val secondaryNeighbourList = mutableListOf<Cell<CellIdentity2, CellSignal2>>()

        /**
         * Replaces the contents of both lists rather than appending, so repeated calls leave only
         * the latest cells.
         */
        fun setSecondaryCells(secondaryCells: List<Cell<CellIdentity2, CellSignal2>>, neighbourCells: List<Cell<CellIdentity2, CellSignal2>>) {
            secondaryCellList.clear()
            secondaryNeighbourList.clear()

            secondaryCellList.addAll(secondaryCells)
            secondaryNeighbourList.addAll(neighbourCells)
        }
    }
}

class StatTelephonyRepository(
    context: Context, private val serviceDetector: CellStatusInfo
) : TelephonyRepositoryStat {

    /**
     * The data source is created on first use, not when this repository is constructed.
     */
    private val telephonyProvider = lazy {
        TelephonyCellDataSource(
            context = context,
            serviceDetector = serviceDetector
        )
    }

    /**
     * Maps each stat listener to the wrapper registered with the data source, so unlisten can
     * remove the same wrapper later.
     */
    private val listenerMap = hashMapOf<SdkPhoneListenerStat, PhoneStateListener2>()

    private val telephonyProviderValue get() = telephonyProvider.value

    override val cells: List<CellStat<CellIdentityStat, CellSignalStat>>
        get() = telephonyProviderValue.getCells().map { it.toCellStat() }

    override fun getCells(callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit) {
        telephonyProviderValue.getCells { callback(it.map { cell -> cell.toCellStat() }) }
    }

    override val cellEnvironment: CellEnvironmentStat?
        get() = telephonyProviderValue.getCellEnvironment()?.toCellEnvironmentStat()

    override val subscriptionId: Int?
        get() = serviceDetector.getSubscriptionId()

    /**
     * A repeated call with the same listener reuses its existing wrapper and adds it again with
     * the new flags.
     */
    override fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>) {
        listenerMap.getOrPut(listener) { createListener(listener) }.let {
            telephonyProviderValue.addListener(
                listener = it,
                phoneStateFlags = phoneStateFlags.toPhoneStateFlags()
            )
        }
    }

    /**
     * A listener that was never registered is ignored; otherwise the wrapper is dropped from the
     * map and removed from the data source.
     */
    override fun unlisten(listener: SdkPhoneListenerStat) {
        listenerMap[listener]?.let {
            listenerMap.remove(listener)
            telephonyProviderValue.removeListener(listener = it)
        }
    }

    /**
     * The wrapper overrides only onServiceStateChanged2 and forwards the state, converted with its
     * own cellIdentity, to the stat listener.
     */
    private fun createListener(listener: SdkPhoneListenerStat): PhoneStateListener2 =
        object : PhoneStateListener2 {
            override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
                listener.onServiceStateStat(
                    serviceState.toServiceStateStat(
                        serviceState.cellIdentity
                    )
                )
            }
        }

    /**
     * The when has no else branch, so it compiles only while ServiceState is the only
     * PhoneStateFlagsStat value; adding a value needs a mapping here.
     */
    private fun List<PhoneStateFlagsStat>.toPhoneStateFlags(): List<TelephonyEventKind> {
        return this.map {
            when (it) {
                PhoneStateFlagsStat.ServiceState -> TelephonyEventKind.ExtendedServiceState
            }
        }
    }
}
