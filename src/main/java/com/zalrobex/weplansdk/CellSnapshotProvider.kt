/*
 * Supplies PingRepositoryBase with the KPI list and the per-subscription generators for cell
 * location snapshots. One cell data repository is shared by the base class and every
 * LocationCellAcquisitionController built here.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CellSnapshotProvider(
    private val context: Context,
    private val locationCellRepository: CellDataDefinition = context.repositoryProvider().getCellDataDefinition()
) : PingRepositoryBase<CellProvider, CellLocationSnapshot>(context, locationCellRepository) {

    /**
     * The list is filled once, at construction, by copying from SdkDataSources, so later calls to
     * getKpiList are not seen.
     */
    private val sources: MutableList<TriggerEvent<*>> = mutableListOf<TriggerEvent<*>>().apply {
        addAll(SdkDataSources.getKpiList(context))
    }

    override val kpiList: List<TriggerEvent<*>>
        get() = sources

    override fun hasMultiSim(): Boolean = true

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository
    ): Subscriber<CellLocationSnapshot> {
        // Each call builds a new controller for the given subscription and telephony repository.
        return LocationCellAcquisitionController(
            sdkSubscription,
            telephonyRepository,
            locationCellRepository,
            context.repositoryProvider(),
            context.getDataConnectivityRepository()
        )
    }

}
