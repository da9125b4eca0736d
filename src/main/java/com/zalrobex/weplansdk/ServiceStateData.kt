/*
 * Adapts a platform ServiceState to CellCoverageInfo. Each reported value is computed on first
 * read through a Kotlin lazy and then cached, so an instance keeps the values from its first
 * reads. Most values come from one ServiceStateWrapper built over the same ServiceState. Duplex
 * mode and bandwidths are read from the ServiceState directly, and only on Pie or later. Radio
 * technologies fall back to the registered cell, and the members at the end delegate to
 * CellCoverageInfo.Defaults with this instance.
 */
package com.zalrobex.weplansdk

import android.telephony.ServiceState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal class ServiceStateData(private val serviceState: ServiceState) : CellCoverageInfo {

    /**
     * Created on first use and shared by most lazies below, so the ServiceState is wrapped once
     * per instance.
     */
    private val signalStrength by lazy { ServiceStateWrapper(this.serviceState) }

    /**
     * ServiceState.getDuplexMode exists only from Pie, so older releases report
     * DuplexType.Unknown.
     */
    private val duplexModeLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            DuplexType.fromValue(this.serviceState.duplexMode)
        } else {
            DuplexType.Unknown
        }
    }

    private val channelLazy = lazy { signalStrength.getChannelNumber() }

    private val cellsLazy = lazy { signalStrength.cells }

    private val dataCoverageLazy = lazy { CoverageState.fromCode(signalStrength.dataRegState) }

    /**
     * From S on, ServiceState's own data technology is not read at all, and the primary (PS)
     * cell's technology is used. Before S, the ServiceState value wins unless it maps to unknown.
     * Either way, no cell gives RIL_RADIO_TECHNOLOGY_UNKNOWN.
     */
    private val dataRadioTechnologyLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            primaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            RadioTechnology.fromValue(this.serviceState.rilDataRadioTechnology).let { radioTech ->
                if (radioTech != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) return@let radioTech

                // Service state reports no technology: use the one of the registered cell
                primaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            }
        }
    }

    private val voiceCoverageLazy = lazy { CoverageState.fromCode(signalStrength.voiceRegState) }

    /**
     * Same rule as the data technology, but using the CS cell chosen by
     * CellCoverageInfo.Defaults.getCsCell.
     */
    private val voiceRadioTechnologyLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            CellCoverageInfo.Defaults.getCsCell(this)?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            RadioTechnology.fromValue(this.serviceState.rilVoiceRadioTechnology).let { radioTech ->
                if (radioTech != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) return@let radioTech

                // Service state reports no technology: use the one of the registered cell
                CellCoverageInfo.Defaults.getCsCell(this)?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
            }
        }
    }

    /**
     * The bandwidth array is copied into a list. Before Pie the list is empty, which also makes
     * the carrier aggregation fallback below false.
     */
    private val cellBandwidthsLazy = lazy {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            this.serviceState.cellBandwidths.toList()
        } else {
            emptyList()
        }
    }

    private val carrierAggregationLazy = lazy { signalStrength.isEmergencyOnly() }

    private val voiceRoamingStatusLazy = lazy { RoamingType.fromAndroidValue(signalStrength.voiceRoamingType) }

    private val dataRoamingStatusLazy = lazy { RoamingType.fromAndroidValue(signalStrength.dataRoamingType) }

    /**
     * isOptIn wins when it is not null; otherwise aggregation is assumed when more than one
     * bandwidth is reported. For example, bandwidths [20000, 10000] give true, while one entry or
     * none gives false.
     */
    private val carrierAggregationEnabledLazy = lazy { signalStrength.isOptIn() ?: (cellBandwidthsValue.size > 1) }

    private val nrStateLazy = lazy { SignalLevel.fromValue(signalStrength.dataNetworkType) }

    /**
     * These delegated properties read the lazies above, so each underlying value is computed once
     * per instance.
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

    override val dataRoaming: RoamingType
        get() = dataRoamingStatusValue

    override val voiceCoverageStatus: CoverageState
        get() = voiceCoverageValue

    override val carrierChannels: List<Int>
        get() = cellBandwidthsValue

    override val dataCoverageStatus: CoverageState
        get() = dataCoverageValue

    override val cells: List<CellSnapshot4>
        get() = cellsValue

    override val channel: Int
        get() = channelNumber

    override val dataRadioTechnology: RadioTechnology
        get() = dataRadioTechnologyValue

    override val duplexMode: DuplexType
        get() = duplexModeValue

    override val voiceRadioTechnology: RadioTechnology
        get() = voiceRadioTechnologyValue

    override val voiceRoaming: RoamingType
        get() = voiceRoamingStatusValue

    override fun isCarrierAggregationEnabled(): Boolean = carrierAggregationValue

    override val signalLevel: SignalLevel
        get() = nrStateValue

    /**
     * sensor is always Unknown. The getters after it are not cached and recompute through Defaults
     * on every read, using the cached values above.
     */
    override val sensor: Sensor get() = Sensor.Unknown
    override val primaryCell: CellSnapshot4? get() = CellCoverageInfo.Defaults.getPsCell(this)
    override val cellNetworkSnapshot: NetworkSnapshot4 get() = CellCoverageInfo.Defaults.getCellNetworkSnapshot(this)
    override val isPrimaryCellRegistered: Boolean get() = CellCoverageInfo.Defaults.isRegistered(this)
    override val cellIdentity: CellIdentity2? get() = CellCoverageInfo.Defaults.getCellIdentity(this)
    override val voiceCoverage: CoverageType get() = CellCoverageInfo.Defaults.getVoiceCoverage(this)
    override val dataCoverage: CoverageType get() = CellCoverageInfo.Defaults.getDataCoverage(this)
    override val nrState: CoverageStatus get() = CellCoverageInfo.Defaults.getNrStateOrDefault(this)
    override fun isUnknown(): Boolean = CellCoverageInfo.Defaults.isUnknown(this)
    override fun toJsonString(): String = CellCoverageInfo.Defaults.toJsonString(this)
}
