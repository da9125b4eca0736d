/*
 * Describes a SIM slot's cell connection state at a date, and includes a fixed instance for when
 * the state is not known.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface CellConnectionInfo {
    val date: WeplanDate
    val cellConnectionStatus: SimSlotType
    val isRegistered: Boolean
    val isUnknown: Boolean
        get() = cellConnectionStatus == SimSlotType.Unknown
    /**
     * Its date is epoch 0, rebuilt on each access, and its Unknown status makes isUnknown true.
     */
    object UnknownCellConnectionInfo: CellConnectionInfo {
        override val date: WeplanDate
            get() = WeplanDate(0L)
        override val cellConnectionStatus: SimSlotType = SimSlotType.Unknown
        override val isRegistered: Boolean = false
    }
}
