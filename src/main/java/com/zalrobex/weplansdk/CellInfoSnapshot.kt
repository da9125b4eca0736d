/*
 * Bundles a cell, the call status and a date as one snapshot. EmptyCellInfo stands for having no
 * snapshot, answering Cell.Unknown and CallStatus.Unknown.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.date.WeplanDate

interface CellInfoSnapshot {

    fun getCell() : Cell<CellIdentity2, CellSignal>
    fun getCallStatus() : CallStatus
    fun getDate() : WeplanDate

    object EmptyCellInfo : CellInfoSnapshot {
        override fun getCell(): Cell<CellIdentity2, CellSignal> = Cell.Unknown

        override fun getCallStatus(): CallStatus = CallStatus.Unknown

        /**
         * Builds a new WeplanDate with the no-argument constructor on every call.
         */
        override fun getDate(): WeplanDate = WeplanDate()
    }

}
