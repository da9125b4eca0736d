/*
 * Adds type, ASU, level and source to a cell signal, and serialises it with one shared Gson, built
 * lazily, that knows the signal classes of NR, LTE, WCDMA, GSM and CDMA. Both directions pick the
 * concrete class from the cell type's primary entry, so JSON written for one type must be read
 * back with that same type.
 */
package com.zalrobex.weplansdk

import com.google.gson.Gson

interface CellSignal2 : CellSignal {
    val type: CellType
    override val cellType: CellType
        get() = type
    val asuLevel: Int
    override val dbm: Int
    val level: Int
    val source: SignalSourceType2
    val signalClass: Class<out CellSignal2>
        get() = type.primary.signalClazz

    fun toJsonString(): String {
        // Passing the concrete class makes Gson serialise with that type rather than one inferred
        // from the value.
        return gson.toJson(this, type.primary.signalClazz)
    }

    object EmptyCellSignal : CellSignal2 {
        override val type: CellType
            get() = CellType.UNKNOWN
        /**
         * EmptyCellSignal uses fixed placeholder values for ASU, dBm and level.
         */
        override val asuLevel: Int
            get() = Int.MAX_VALUE
        override val dbm: Int
            get() = Int.MAX_VALUE
        override val level: Int
            get() = 99
        override val source: SignalSourceType2
            get() = SignalSourceType2.Unknown
    }

    companion object CellSignalSerializer {
        private val gsonLazy: Lazy<Gson> = lazy {
            SerializerFactory.createGson(
                listOf(
                    CellType.NR.primary.signalClazz,
                    CellType.LTE.primary.signalClazz,
                    CellType.WCDMA.primary.signalClazz,
                    CellType.GSM.primary.signalClazz,
                    CellType.CDMA.primary.signalClazz
                )
            )
        }

        private val gson: Gson
            get() = gsonLazy.value

        fun fromJson(
            cellType: CellType,
            cellSignalStrength: String?
        ): CellSignal2? {
            // UNKNOWN yields null without parsing; for other types a null string also makes Gson
            // return null.
            return when (cellType) {
                CellType.UNKNOWN -> {
                    null
                }
                else -> {
                    gson.fromJson(cellSignalStrength, cellType.primary.signalClazz)
                }
            }
        }
    }
}
