/*
 * Describes the cells around the device: one primary cell, an optional fallback cell, and lists of
 * secondary cells and neighbours. EmptyCellEnvironment supplies the contents when nothing is
 * known, and Describer turns any instance into JSON through a shared serializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

interface CellEnvironment {
    val primaryCell: Cell<CellIdentity2, CellSignal>
    val primaryFallbackCell: Cell<CellIdentity2, CellSignal>?
    val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>
    val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>

    /**
     * Used when no cell data exists: the primary is Cell.Unknown, there is no fallback, and both
     * lists are empty.
     */
    object EmptyCellEnvironment : CellEnvironment {
        override val primaryCell: Cell<CellIdentity2, CellSignal>
            get() = Cell.Unknown
        override val primaryFallbackCell: Cell<CellIdentity2, CellSignal>?
            get() = null

        override val secondaryCellList: List<Cell<CellIdentity2, CellSignal>>
            get() = emptyList()

        override val secondaryNeighbourList: List<Cell<CellIdentity2, CellSignal>>
            get() = emptyList()
    }

    object Describer {
        fun describe(cellEnvironment: CellEnvironment): String {
            return CellEnvironment.repository.toJson(cellEnvironment)
        }
    }

    companion object {
        /**
         * The serializer is built on the first describe call and reused by every later call.
         */
        private val repositoryLazy by lazy { SerializerFactory.createSerializer(CellEnvironment::class.java) }

        private val repository: JsonConverter<CellEnvironment>
            get() = repositoryLazy

    }
}
