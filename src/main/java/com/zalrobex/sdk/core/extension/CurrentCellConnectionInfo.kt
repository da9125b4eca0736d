/*
 * An immutable CellConnectionInfo snapshot of registration state, SIM slot status and date;
 * isRegistered only exposes the private flag, and toString prints all three fields in braces.
 */
package com.zalrobex.sdk.core.extension

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.SimSlotType

internal class CurrentCellConnectionInfo(
    private val registered: Boolean,
    override val cellConnectionStatus: SimSlotType,
    override val date: WeplanDate
) : CellConnectionInfo {

    override val isRegistered: Boolean
        get() = registered

    override fun toString(): String {
        return "{isRegistered:$registered, " +
                "cellConnectionStatus:${cellConnectionStatus.name}, " +
                "date: $date}"
    }
}
