package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

interface ContextSnapshot : GeoReferencedEvent {
    val callStatus: CallStatus

    /**
     * When this is null, cellSdk is also null, and only the location can geo-reference the
     * snapshot.
     */
    val cellEnvironment: CellEnvironment?

    val cellSdk: Cell<CellIdentity2, CellSignal>?
        get() = cellEnvironment?.primaryCell

    val connection: ConnectionType

    val dataConnectivity: ConnectivityInfo

    val deviceSnapshot: DeviceSnapshot

    /**
     * Current device [LocationReadable]
     */
    val location: LocationReadable?

    val mobility: DetectedActivityType

    /**
     * Sdk status of the running process
     */
    val processStatusInfo: ProcessStatusInfo

    /**
     * Screen State when Snapshot was taken.
     */
    val screenState: ScreenState

    /**
     * Service State when Snapshot was taken.
     */
    val serviceState: ServiceState2

    /**
     * WifiData snapshot when this event was taken.
     */
    val wifiData: WifiScanResult

    /**
     * Returns true when the active subscription is the DATA subscription.
     */
    val isDataSubscription: Boolean

    // A valid location is enough; without one, a valid cell identity still geo-references the snapshot
    override val isGeoReferenced: Boolean
        // A null location, cell environment or identity counts as invalid, never as a match.
        get() = location?.isValid == true || cellSdk?.identity?.isValid == true

}
