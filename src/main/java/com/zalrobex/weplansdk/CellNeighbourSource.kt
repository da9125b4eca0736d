/*
 * Describes a cell source with identity, neighbour and signal data, plus default helpers: both SDK
 * version values come from SdkInfo2.DEFAULT whatever source is passed, and identity validity is
 * false when cellIdentity is null.
 */
package com.zalrobex.weplansdk

interface CellNeighbourSource: SdkInfo2 {
    val cellId: Long
    val connectionType: ConnectionType
    val cellType: CellType
    val cellIdentity: CellIdentity2?
    val neighbours: List<AppTrafficSnapshot>
    val cellSignalStrengths: DataCollection<AppTrafficSnapshot>
    val providerIpRange: String
    val granularity: Int

    object Defaults {
        fun getSdkVersion(source: CellNeighbourSource): Int {
            return SdkInfo2.DEFAULT.sdkVersion
        }

        fun getSdkVersionName(source: CellNeighbourSource): String {
            return SdkInfo2.DEFAULT.sdkVersionName
        }

        fun isCellIdentityValid(source: CellNeighbourSource): Boolean {
            return source.cellIdentity?.isValid ?: false
        }
    }

}
