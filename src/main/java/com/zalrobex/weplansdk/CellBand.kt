package com.zalrobex.weplansdk

/**
 * An E-UTRA band (3GPP TS 36.101): its number, duplex mode, downlink width in MHz and the EARFCNs
 * it was found from.
 */
class CellBand(val bandNumber: Int, val duplexMode: DuplexType, val bandwidth: Int, val channels: List<Int>) {

    companion object {
        val BAND_UNKNOWN = CellBand(-1, DuplexType.Unknown, 0, emptyList())

        // Band number, first and last downlink EARFCN
        private val RANGES = intArrayOf(
            1, 0, 599, 2, 600, 1199, 3, 1200, 1949, 4, 1950, 2399, 5, 2400, 2649, 6, 2650, 2749,
            7, 2750, 3449, 8, 3450, 3799, 9, 3800, 4149, 10, 4150, 4749, 11, 4750, 4949, 12, 5010, 5179,
            13, 5180, 5279, 14, 5280, 5379, 17, 5730, 5849, 18, 5850, 5999, 19, 6000, 6149, 20, 6150, 6449,
            21, 6450, 6599, 22, 6600, 7399, 23, 7500, 7699, 24, 7700, 8039, 25, 8040, 8689, 26, 8690, 9039,
            27, 9040, 9209, 28, 9210, 9659, 29, 9660, 9769, 30, 9770, 9869, 31, 9870, 9919, 32, 9920, 10359,
            33, 36000, 36199, 34, 36200, 36349, 35, 36350, 36949, 36, 36950, 37549, 37, 37550, 37749,
            38, 37750, 38249, 39, 38250, 38649, 40, 38650, 39649, 41, 39650, 41589, 42, 41590, 43589,
            43, 43590, 45589, 44, 45590, 46589, 45, 46590, 46789, 46, 46790, 54539, 47, 54540, 55239,
            48, 55240, 56739, 65, 65536, 66435, 66, 66436, 67335, 67, 67336, 67535, 68, 67536, 67835,
            69, 67836, 68335, 70, 68336, 68585, 71, 68586, 68935
        )

        private fun at(i: Int, channels: List<Int>): CellBand {
            val band = RANGES[i]
            val duplex = when (band) {
                in 33..48 -> DuplexType.TDD
                29, 32, 67, 69 -> DuplexType.SDL
                else -> DuplexType.FDD
            }
            return CellBand(band, duplex, (RANGES[i + 2] - RANGES[i + 1] + 1) / 10, channels)
        }

        /** The band whose downlink range holds the EARFCN; BAND_UNKNOWN when none does. */
        fun fromEarfcn(earfcn: Int): CellBand =
            (RANGES.indices step 3).firstOrNull { earfcn in RANGES[it + 1]..RANGES[it + 2] }
                ?.let { at(it, listOf(earfcn)) } ?: BAND_UNKNOWN

        /** The band with this number; BAND_UNKNOWN when the number is not listed. */
        fun from(bandNumber: Int): CellBand =
            (RANGES.indices step 3).firstOrNull { RANGES[it] == bandNumber }?.let { at(it, emptyList()) } ?: BAND_UNKNOWN
    }
}
