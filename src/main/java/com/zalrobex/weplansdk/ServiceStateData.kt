package com.zalrobex.weplansdk

import android.telephony.ServiceState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Read-only view of a ServiceState. Every value is computed on first read and then cached for the
 * life of this instance.
 */
internal class ServiceStateData(private val serviceState: ServiceState) : CellCoverageInfo {

    /**
     * Built only when a value that needs it is first read.
     */
    private val signalStrength by lazy { ServiceStateWrapper(this.serviceState) }

    /**
     * ServiceState.getDuplexMode exists from Android Pie, so older versions report Unknown.
     */
    private val duplexModeLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            DuplexType.get(this.serviceState.duplexMode)
        } else {
            DuplexType.Unknown
        }
    }

    private val channelLazy = lazy { signalStrength.getChannelNumber() }

    private val cellsLazy = lazy { signalStrength.getCells() }

    private val dataCoverageLazy = lazy { CoverageState.get(signalStrength.getDataRegState()) }

    /**
     * From Android S the service state value is not consulted: the technology comes only from
     * primaryCell. Before S, primaryCell is used only when the service state reports Unknown.
     */
    private val dataRadioTechnologyLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            primaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            RadioTechnology.get(this.serviceState.getDataRilRadioTechnology()).let { radioTech ->
                if (radioTech != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) return@let radioTech

                // Service state reports no technology: use the one of the registered cell
                primaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            }
        }
    }

    private val voiceCoverageLazy = lazy { CoverageState.get(signalStrength.voiceRegState) }

    /**
     * Same rule as the data technology, but with secondaryCell.
     */
    private val voiceRadioTechnologyLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            secondaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            RadioTechnology.get(this.serviceState.getVoiceRilRadioTechnology()).let { radioTech ->
                if (radioTech != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) return@let radioTech

                // Service state reports no technology: use the one of the registered cell
                secondaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            }
        }
    }

    /**
     * Cell bandwidths are read only from Android Pie. Older versions yield an empty list, never
     * null.
     */
    private val cellBandwidthsLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            this.serviceState.cellBandwidths.toList()
        } else {
            emptyList()
        }
    }

    private val carrierAggregationLazy = lazy { signalStrength.isEmergencyOnly() }

    private val voiceRoamingStatusLazy = lazy { RoamingType.get(signalStrength.getVoiceRoamingType()) }

    private val dataRoamingStatusLazy = lazy { RoamingType.get(signalStrength.getDataRoamingType()) }

    private val carrierAggregationEnabledLazy = lazy { signalStrength.isRoaming() ?: super.isCarrierAggregationEnabled }

    private val nrStateLazy = lazy { SignalLevel.get(signalStrength.getNrStatus()) }

    /**
     * Reads of these values run the lazy above once and return the cached result afterwards.
     */
    private val cellBandwidthsValue by cellBandwidthsLazy
    private val carrierAggregationValue by carrierAggregationEnabledLazy

    private val channelNumber by channelLazy
    private val cellsValue by cellsLazy
    private val dataCoverageValue by dataCoverageLazy
    private val dataRadioTechnologyValue by dataRadioTechnologyLazy
    private val dataRoamingStatusValue by dataRoamingStatusLazy
    private val duplexModeValue by duplexModeLazy
    private val nrStateValue by nrStateLazy
    private val voiceCoverageValue by voiceCoverageLazy
    private val voiceRadioTechnologyValue by voiceRadioTechnologyLazy
    private val voiceRoamingStatusValue by voiceRoamingStatusLazy

    override val dataRoamingStatus: RoamingType
        get() = dataRoamingStatusValue

    override val voiceCoverageStatus: CoverageState
        get() = voiceCoverageValue

    override val cellBandwidths2: List<Int>
        get() = cellBandwidthsValue

    override val dataCoverageStatus: CoverageState
        get() = dataCoverageValue

    override val cells: List<CellSnapshot>
        get() = cellsValue

    override val channel: Int
        get() = channelNumber

    override val dataRadioTechnology: RadioTechnology
        get() = dataRadioTechnologyValue

    override val duplexMode: DuplexType
        get() = duplexModeValue

    override val voiceRadioTechnology: RadioTechnology
        get() = voiceRadioTechnologyValue

    override val voiceRoamingStatus: RoamingType
        get() = voiceRoamingStatusValue

    override val isCarrierAggregationEnabled: Boolean
        get() = carrierAggregationValue

    override val nrStatus: SignalLevel
        get() = nrStateValue
}
