/*
 * Describes the device's cell coverage from a list of cell snapshots, a primary cell and
 * per-domain coverage states. Defaults holds the fallback bodies. Data and voice coverage each
 * pass their CoverageState and radio technology into one mapping, which upgrades LTE to 5G when
 * nrState is Connected. Cell lookups search the list in order, and the primary-cell helpers fall
 * back to Empty, None or false when there is no primary cell.
 */
package com.zalrobex.weplansdk

interface CellCoverageInfo : ServiceState2 {
    val cells: List<CellSnapshot4>
    val cellNetworkSnapshot: NetworkSnapshot4
    val primaryCell: CellSnapshot4?
    val isPrimaryCellRegistered: Boolean
    val cellIdentity: CellIdentity2?
    override val voiceCoverage: CoverageType
    val voiceCoverageStatus: CoverageState
    override val dataCoverage: CoverageType
    val dataCoverageStatus: CoverageState
    override val nrState: CoverageStatus
    override fun isCarrierAggregationEnabled(): Boolean

    object Defaults {
        @JvmStatic
        fun getCellIdentity(info: CellCoverageInfo): CellIdentity2? {
            // Returns the first non-null identity in list order; null when the list is empty or no
            // cell has one.
            return info.cells.map { it.cellIdentity }.firstOrNull { it != null }
        }

        private fun getCoverage(info: CellCoverageInfo, state: CoverageState, radioTechnology: RadioTechnology): CoverageType {
            // The NR flag comes from info.nrState, not from the primary cell's nrState used by
            // getNrStateOrDefault.
            return toCoverage(info, state, radioTechnology, info.nrState == CoverageStatus.Connected)
        }

        // With coverage on, LTE is reported as 5G when NR is connected
        private fun toCoverage(info: CellCoverageInfo, state: CoverageState, radioTechnology: RadioTechnology, nrConnected: Boolean): CoverageType {
            // Only COVERAGE_ON depends on the radio technology; e.g. LTE_CA with NR Connected
            // gives COVERAGE_5G, without it COVERAGE_4G, and any other technology uses its
            // networkType's coverage. Every other state maps to the CoverageType of the same name.
            return when (state) {
                CoverageState.COVERAGE_ON -> when (radioTechnology) {
                    RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE, RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE_CA ->
                        if (nrConnected) CoverageType.COVERAGE_5G else CoverageType.COVERAGE_4G
                    else -> radioTechnology.networkType.coverage
                }
                CoverageState.COVERAGE_NULL -> CoverageType.COVERAGE_NULL
                CoverageState.COVERAGE_LIMITED -> CoverageType.COVERAGE_LIMITED
                CoverageState.COVERAGE_OFF -> CoverageType.COVERAGE_OFF
                CoverageState.COVERAGE_UNKNOWN -> CoverageType.COVERAGE_UNKNOWN
                CoverageState.COVERAGE_SIM_UNAVAILABLE -> CoverageType.COVERAGE_SIM_UNAVAILABLE
            }
        }

        private fun getCellByDomain(info: CellCoverageInfo, domain: SwitchType): CellSnapshot4? {
            // Picks the first WWAN cell configured for the given switch domain; null if none
            // matches.
            return info.cells.firstOrNull { it.cellStatus == NetworkKind.WWAN && it.cellConfig == domain }
        }

        @JvmStatic
        fun getDataCoverage(info: CellCoverageInfo): CoverageType {
            return getCoverage(info, info.dataCoverageStatus, info.dataRadioTechnology)
        }

        @JvmStatic
        fun getPsCell(info: CellCoverageInfo): CellSnapshot4? = getCellByDomain(info, SwitchType.PS)

        @JvmStatic
        fun getCellNetworkSnapshot(info: CellCoverageInfo): NetworkSnapshot4 {
            // Falls back to Empty when there is no primary cell or it has no signal.
            return info.primaryCell?.cellSignal ?: NetworkSnapshot4.Empty
        }

        @JvmStatic
        fun getNrStateOrDefault(info: CellCoverageInfo): CoverageStatus {
            return info.primaryCell?.nrState ?: CoverageStatus.None
        }

        @JvmStatic
        fun getVoiceCoverage(info: CellCoverageInfo): CoverageType {
            return getCoverage(info, info.voiceCoverageStatus, info.voiceRadioTechnology)
        }

        @JvmStatic
        fun getCsCell(info: CellCoverageInfo): CellSnapshot4? = getCellByDomain(info, SwitchType.CS)

        @JvmStatic
        fun hasCoverage(info: CellCoverageInfo): Boolean {
            // Only COVERAGE_ON counts; limited coverage on both domains still returns false.
            return info.dataCoverageStatus == CoverageState.COVERAGE_ON || info.voiceCoverageStatus == CoverageState.COVERAGE_ON
        }

        @JvmStatic
        fun isRegistered(info: CellCoverageInfo): Boolean = info.primaryCell?.isRegistered ?: false

        @JvmStatic
        fun isUnknown(info: CellCoverageInfo): Boolean = ServiceState2.CellConnectionStatusDefaults.isUnknownDefault(info)

        @JvmStatic
        fun toJsonString(info: CellCoverageInfo): String = ServiceState2.CellConnectionStatusDefaults.toJsonStringDefault(info)
    }
}
