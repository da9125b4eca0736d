package com.zalrobex.weplansdk

interface CdmaSignalData: CellSignal {
    val cdmaDbm: Int
    val cdmaEcio: Int
    val cdmaLevel: Int
    val evdoDbm: Int
    val evdoEcio: Int
    val evdoLevel: Int
    val evdoSnr: Int

    object CdmaSignalHelper {
        /**
         * Always CDMA, whatever the signal fields hold.
         */
        fun CdmaSignalData.getType(): CellType {
            return CellType.CDMA
        }
    }

}
